/*
 * Binds VoluntaryChooseSchoolInfo items into item_voluntary_school rows. The nested ViewHolder is
 * also used by MajorSelectedAdapter, so changing its views or ids changes both lists.
 */
package com.mibelor.gkzy.adapter;

import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.VoluntaryChooseSchoolInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * The schools a volunteer row can take: name, province, lowest score and admission chance (the
 * row layout also serves MajorSelectedAdapter).
 */
public class VoluntarySchoolAdapter extends RowsAdapter<VoluntaryChooseSchoolInfo, VoluntarySchoolAdapter.ViewHolder> {

    public VoluntarySchoolAdapter(ArrayList<VoluntaryChooseSchoolInfo> list) {
        super(list, R.layout.item_voluntary_school);
    }

    @Override
    ViewHolder newHolder() {
        return new ViewHolder();
    }

    @Override
    void bind(ViewHolder holder, VoluntaryChooseSchoolInfo info, int position) {
        holder.name.setText(info.name);
        // Here the second line shows the province, where MajorSelectedAdapter puts the places and
        // wage.
        holder.info.setText(info.province);
        // Example: score 560 gives "最低分：560", and gailv is appended as given.
        holder.score.setText("最低分：" + info.score);
        holder.gailv.setText("录取概率：" + info.gailv);
    }

    /**
     * Each field is injected by id from the row view in RowsAdapter.getView.
     */
    static class ViewHolder {
        @ViewInject(R.id.item_voluntary_name)
        TextView name;
        @ViewInject(R.id.item_voluntary_info)
        TextView info;
        @ViewInject(R.id.item_voluntary_score)
        TextView score;
        @ViewInject(R.id.item_voluntary_gailv)
        TextView gailv;
    }
}
