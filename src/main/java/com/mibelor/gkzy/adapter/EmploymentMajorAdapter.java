package com.mibelor.gkzy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.WatchEmpSelecteMajorlInfo;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;

/**
 * One major per row with where its graduates work and its employment rate.
 */
public class EmploymentMajorAdapter extends BaseAdapter {
    private ArrayList<WatchEmpSelecteMajorlInfo> list;

    public EmploymentMajorAdapter(ArrayList<WatchEmpSelecteMajorlInfo> list) {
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
        WatchEmpSelecteMajorlInfo info = list.get(position);
        holder.name.setText(info.profName);
        holder.info.setText(info.profTypeName + " · 就业方向：" + info.employmentTypeName);
        holder.right.setText("就业率" + info.empProporition + "%");
        return convertView;
    }
}
