package com.mibelor.gkzy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.NewsInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * News rows: the title and the time it was published.
 */
public class ExamStrategyAdapter extends BaseAdapter {

    class ViewHolder {
        @ViewInject(R.id.item_news_title)
        TextView title;
        @ViewInject(R.id.item_news_time)
        TextView time;
    }

    private ArrayList<NewsInfo> list;

    public ExamStrategyAdapter(ArrayList<NewsInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_strategy, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsInfo info = list.get(position);
        holder.title.setText(info.title);
        holder.time.setText(info.creattime);
        return convertView;
    }
}
