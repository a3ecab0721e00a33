package com.mibelor.gkzy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.MajorListInfo;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;

/**
 * One ranked major per row: its place and name, its category, and the average monthly wage the
 * ranking is by.
 */
public class MajorRankingListAdapter extends BaseAdapter {
    private ArrayList<MajorListInfo> list;

    public MajorRankingListAdapter(ArrayList<MajorListInfo> list) {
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
        MajorListAdapter.MajorViewHolder holder;
        if (convertView == null) {
            holder = new MajorListAdapter.MajorViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_major, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MajorListAdapter.MajorViewHolder) convertView.getTag();
        }
        MajorListInfo info = list.get(position);
        holder.name.setText(info.ranking + ". " + info.profName);
        holder.info.setText(info.profTypeName + " · " + info.profTwoTypeName);
        holder.right.setText("月薪" + info.wage);
        return convertView;
    }
}
