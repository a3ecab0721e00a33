package com.mibelor.gkzy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.MajorListInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * One major per row: its name, its category and subcategory, its length of study.
 */
public class MajorListAdapter extends BaseAdapter {
    private ArrayList<MajorListInfo> list;

    public MajorListAdapter(ArrayList<MajorListInfo> list) {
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
        MajorViewHolder holder;
        if (convertView == null) {
            holder = new MajorViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_major, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MajorViewHolder) convertView.getTag();
        }
        MajorListInfo info = list.get(position);
        holder.name.setText(info.profName);
        holder.info.setText(info.profTypeName + " · " + info.profTwoTypeName);
        holder.right.setText(info.fixedYear);
        return convertView;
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
