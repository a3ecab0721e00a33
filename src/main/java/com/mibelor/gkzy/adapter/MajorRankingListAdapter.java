package com.mibelor.gkzy.adapter;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.MajorListInfo;

import java.util.ArrayList;

/**
 * One ranked major per row: its place and name, its category, and the average monthly wage the
 * ranking is by.
 */
public class MajorRankingListAdapter extends RowsAdapter<MajorListInfo, MajorListAdapter.MajorViewHolder> {

    public MajorRankingListAdapter(ArrayList<MajorListInfo> list) {
        super(list, R.layout.item_major);
    }

    @Override
    MajorListAdapter.MajorViewHolder newHolder() {
        return new MajorListAdapter.MajorViewHolder();
    }

    @Override
    void bind(MajorListAdapter.MajorViewHolder holder, MajorListInfo info, int position) {
        holder.name.setText(info.ranking + ". " + info.profName);
        holder.info.setText(info.profTypeName + " · " + info.profTwoTypeName);
        holder.right.setText("月薪" + info.wage);
    }
}
