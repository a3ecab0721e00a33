/*
 * Binds NewsInfo items to item_exam_strategy rows through a two-view holder.
 */
package com.mibelor.gkzy.adapter;

import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.NewsInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * News rows: the title and the time it was published.
 */
public class ExamStrategyAdapter extends RowsAdapter<NewsInfo, ExamStrategyAdapter.ViewHolder> {

    /**
     * Title and time views of item_exam_strategy, matched by id via ViewInject.
     */
    static class ViewHolder {
        @ViewInject(R.id.item_news_title)
        TextView title;
        @ViewInject(R.id.item_news_time)
        TextView time;
    }

    public ExamStrategyAdapter(ArrayList<NewsInfo> list) {
        super(list, R.layout.item_exam_strategy);
    }

    @Override
    ViewHolder newHolder() {
        return new ViewHolder();
    }

    @Override
    void bind(ViewHolder holder, NewsInfo info, int position) {
        holder.title.setText(info.title);
        // creattime is shown as received, with no date formatting.
        holder.time.setText(info.creattime);
    }
}
