package com.mibelor.gkzy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.MajorInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * One major type per row of a filter column; the row at position (-1 for none) is highlighted.
 */
public class MajorConditionAdapter extends BaseAdapter {
    private ArrayList<MajorInfo> list;
    private int position = -1;

    public MajorConditionAdapter(ArrayList<MajorInfo> list) {
        this.list = list;
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_condition_school, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setTextColor(parent.getResources().getColor(this.position == position ? R.color.yellow_half : R.color.color_666666));
        holder.tv.setText(list.get(position).name);
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.item_condition_tv)
        TextView tv;
    }
}
