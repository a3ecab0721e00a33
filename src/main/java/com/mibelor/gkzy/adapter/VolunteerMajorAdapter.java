package com.mibelor.gkzy.adapter;

import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * The grid of a volunteer row's major names, one cell a slot ("" for an empty slot).
 */
public class VolunteerMajorAdapter extends RowsAdapter<String, VolunteerMajorAdapter.ViewHolder> {

    public VolunteerMajorAdapter(ArrayList<String> list) {
        super(list, R.layout.item_volunteer_major);
    }

    @Override
    ViewHolder newHolder() {
        return new ViewHolder();
    }

    @Override
    void bind(ViewHolder holder, String name, int position) {
        holder.name.setText(name);
    }

    static class ViewHolder {
        @ViewInject(R.id.item_volunteer_major_name)
        TextView name;
    }
}
