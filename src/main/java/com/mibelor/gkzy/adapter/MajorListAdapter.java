package com.mibelor.gkzy.adapter;

import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.MajorListInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * One major per row: its name, its category and subcategory, its length of study.
 */
public class MajorListAdapter extends RowsAdapter<MajorListInfo, MajorListAdapter.MajorViewHolder> {

    public MajorListAdapter(ArrayList<MajorListInfo> list) {
        super(list, R.layout.item_major);
    }

    @Override
    MajorViewHolder newHolder() {
        return new MajorViewHolder();
    }

    @Override
    void bind(MajorViewHolder holder, MajorListInfo info, int position) {
        holder.name.setText(info.profName);
        holder.info.setText(info.profTypeName + " · " + info.profTwoTypeName);
        holder.right.setText(info.fixedYear);
    }

    /** The views of layout item_major, shared by the major rows of several lists. */
    static class MajorViewHolder {
        @ViewInject(R.id.item_major_name)
        TextView name;
        @ViewInject(R.id.item_major_info)
        TextView info;
        @ViewInject(R.id.item_major_right)
        TextView right;
    }
}
