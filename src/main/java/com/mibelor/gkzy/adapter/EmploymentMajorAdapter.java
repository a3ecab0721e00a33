/*
 * Fills the shared major row layout item_major and its MajorListAdapter holder from employment
 * data instead of a major list.
 */
package com.mibelor.gkzy.adapter;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.WatchEmpSelecteMajorlInfo;

import java.util.ArrayList;

/**
 * One major per row with where its graduates work and its employment rate.
 */
public class EmploymentMajorAdapter extends RowsAdapter<WatchEmpSelecteMajorlInfo, MajorListAdapter.MajorViewHolder> {

    public EmploymentMajorAdapter(ArrayList<WatchEmpSelecteMajorlInfo> list) {
        super(list, R.layout.item_major);
    }

    @Override
    MajorListAdapter.MajorViewHolder newHolder() {
        return new MajorListAdapter.MajorViewHolder();
    }

    @Override
    void bind(MajorListAdapter.MajorViewHolder holder, WatchEmpSelecteMajorlInfo info, int position) {
        holder.name.setText(info.profName);
        // The subtitle joins the category and the employment direction with a middle dot.
        holder.info.setText(info.profTypeName + " · 就业方向：" + info.employmentTypeName);
        // An empProporition of 85 reads 就业率85%; the value is shown as given, with no rounding.
        holder.right.setText("就业率" + info.empProporition + "%");
    }
}
