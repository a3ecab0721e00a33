/*
 * Lists filter conditions from either a String array or an ArrayList of strings, one per
 * constructor, and highlights the row chosen through setPosition. Every read checks which source
 * is set. When exactly one is set, it gives the size and the values; when both or neither are set,
 * the count is 0 and getItem returns an empty string.
 */
package com.mibelor.gkzy.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

//筛选学校条件
public class SchoolListConditionAdapter extends BaseAdapter {

    private String[] list;
    private ArrayList<String> arrayList;
    public SchoolListConditionAdapter(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }
    /**
     * Java runs this initializer in both constructors whatever its place in the file; -1 matches
     * no row, so nothing is highlighted until setPosition is called.
     */
    private int position = -1;

    public void setPosition(int position) {
        this.position = position;
        // Redraws the visible rows at once so the highlight moves to the new index.
        notifyDataSetChanged();
    }

    public SchoolListConditionAdapter(String[] list) {
        this.list = list;
    }
    @Override
    public int getCount() {

        if(list == null && arrayList != null) {
            return arrayList.size();
        } else if(list != null && arrayList == null){
            return list.length;
        }
        return 0;

    }

    @Override
    public Object getItem(int position) {

        if(list == null && arrayList != null) {
            return arrayList.get(position);
        } else if(list != null && arrayList == null){
            return list[position];
        }
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if(convertView == null) {

            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_condition_school, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        Resources res = parent.getResources();
        // 选中项高亮
        if(this.position ==  position) {

            holder.tv.setTextColor(res.getColor(R.color.yellow_half));
        } else {

            holder.tv.setTextColor(res.getColor(R.color.color_666666));
        }
        // Uses the same source check as getCount, so a row is only requested when exactly one
        // source is set.
        if(list == null && arrayList != null) {
            holder.tv.setText(arrayList.get(position));
        } else if(list != null && arrayList == null){
            holder.tv.setText(list[position]);
        }
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.item_condition_tv)
        TextView tv;
    }
}
