package com.mibelor.gkzy.adapter;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.MajorSelectedInfo;

import java.util.ArrayList;

/**
 * The grid of the majors chosen for a school row of the manual table, one cell a slot.
 */
public class MajorSelectedItemAdapter extends RowsAdapter<MajorSelectedInfo, VolunteerMajorAdapter.ViewHolder> {

    public MajorSelectedItemAdapter(ArrayList<MajorSelectedInfo> list) {
        super(list, R.layout.item_volunteer_major);
    }

    @Override
    VolunteerMajorAdapter.ViewHolder newHolder() {
        return new VolunteerMajorAdapter.ViewHolder();
    }

    @Override
    void bind(VolunteerMajorAdapter.ViewHolder holder, MajorSelectedInfo info, int position) {
        holder.name.setText(info.name);
    }
}
