/*
 * Shows each MajorSelectedInfo in an item_voluntary_school row by reusing VoluntarySchoolAdapter's
 * holder, so both adapters depend on the same four view ids.
 */
package com.mibelor.gkzy.adapter;

import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.MajorSelectedInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * A school's majors for a volunteer slot: name, last year's lowest score, places, wage and chance.
 */
public class MajorSelectedAdapter extends RowsAdapter<MajorSelectedInfo, VoluntarySchoolAdapter.ViewHolder> {

    public MajorSelectedAdapter(ArrayList<MajorSelectedInfo> list) {
        super(list, R.layout.item_voluntary_school);
    }

    @Override
    VoluntarySchoolAdapter.ViewHolder newHolder() {
        return new VoluntarySchoolAdapter.ViewHolder();
    }

    @Override
    void bind(VoluntarySchoolAdapter.ViewHolder holder, MajorSelectedInfo info, int position) {
        holder.name.setText(info.name);
        // Example: people 30 and wedge 6000 give "招生30人  月薪6000", with two spaces before 月薪.
        holder.info.setText("招生" + info.people + "人  月薪" + info.wedge);
        // Example: scoreYear 2018 and score 560 give "2018年最低分：560".
        holder.score.setText(info.scoreYear + "年最低分：" + info.score);
        holder.gailv.setText("录取概率：" + info.gailv);
    }
}
