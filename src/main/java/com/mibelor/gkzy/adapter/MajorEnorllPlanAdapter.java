package com.mibelor.gkzy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.EnrollPlanInfo;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;

/**
 * One school's plan for the major per row: school, batch, year and planned number of students.
 */
public class MajorEnorllPlanAdapter extends BaseAdapter {
    private ArrayList<EnrollPlanInfo> list;

    public MajorEnorllPlanAdapter(ArrayList<EnrollPlanInfo> list) {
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
        MajorScoreLineAdapter.TableViewHolder holder;
        if (convertView == null) {
            holder = new MajorScoreLineAdapter.TableViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_major_table, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MajorScoreLineAdapter.TableViewHolder) convertView.getTag();
        }
        EnrollPlanInfo info = list.get(position);
        holder.col1.setText(info.schoolCodeName);
        holder.col2.setText(info.batchName);
        holder.col3.setText(info.scoreYear);
        holder.col4.setText("" + info.stuNumber);
        return convertView;
    }
}
