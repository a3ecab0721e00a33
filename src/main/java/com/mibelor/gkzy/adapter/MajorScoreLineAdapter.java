package com.mibelor.gkzy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.MajorScoreLine;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * One school's score line for the major per row: school, year, lowest and average score.
 */
public class MajorScoreLineAdapter extends BaseAdapter {
    private ArrayList<MajorScoreLine> list;

    public MajorScoreLineAdapter(ArrayList<MajorScoreLine> list) {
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
        TableViewHolder holder;
        if (convertView == null) {
            holder = new TableViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_major_table, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (TableViewHolder) convertView.getTag();
        }
        MajorScoreLine info = list.get(position);
        holder.col1.setText(info.schoolName);
        holder.col2.setText(info.scoreYear);
        holder.col3.setText("" + info.scoreMin);
        holder.col4.setText("" + info.scoreAvg);
        return convertView;
    }

    /** The four cells of layout item_major_table. */
    static class TableViewHolder {
        @ViewInject(R.id.item_col1)
        TextView col1;
        @ViewInject(R.id.item_col2)
        TextView col2;
        @ViewInject(R.id.item_col3)
        TextView col3;
        @ViewInject(R.id.item_col4)
        TextView col4;
    }
}
