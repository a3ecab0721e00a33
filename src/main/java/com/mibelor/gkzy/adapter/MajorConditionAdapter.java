/*
 * Shows one filter column of major types and colours the chosen row: setPosition stores the index
 * and redraws, and bind compares each row against it.
 */
package com.mibelor.gkzy.adapter;

import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.MajorInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * One major type per row of a filter column; the row at position (-1 for none) is highlighted.
 */
public class MajorConditionAdapter extends RowsAdapter<MajorInfo, MajorConditionAdapter.ViewHolder> {
    /**
     * Starts at -1, which matches no row, so nothing is highlighted until setPosition runs.
     */
    private int position = -1;

    public MajorConditionAdapter(ArrayList<MajorInfo> list) {
        super(list, R.layout.item_condition_school);
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    ViewHolder newHolder() {
        return new ViewHolder();
    }

    @Override
    void bind(ViewHolder holder, MajorInfo info, int position) {
        // this.position is the chosen row and the parameter is the row being bound; choosing 2
        // colours only row 2 yellow_half and every other row color_666666.
        holder.tv.setTextColor(holder.tv.getResources().getColor(this.position == position ? R.color.yellow_half : R.color.color_666666));
        holder.tv.setText(info.name);
    }

    static class ViewHolder {
        @ViewInject(R.id.item_condition_tv)
        TextView tv;
    }
}
