/*
 * Binds CanInSchoolListInfo rows into school cards with a view holder kept in the row view's tag.
 * Each card shows admission probability, a year's lowest admission score, overall ranking,
 * enrollment count, name and province, and loads the school logo with Glide. The caller's list is
 * kept by reference, so changes show after notifyDataSetChanged.
 */
package com.mibelor.gkzy.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.CanInSchoolListInfo;
import com.joooonho.SelectableRoundedImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class CanInSchoolAdapter extends BaseAdapter {
    static class ViewHolder {
        @ViewInject(R.id.item_can_in_tab1)
        TextView tab1;
        @ViewInject(R.id.item_can_in_tab2)
        TextView tab2;
        @ViewInject(R.id.item_can_in_tab3)
        TextView tab3;
        @ViewInject(R.id.item_can_in_tab4)
        TextView tab4;
        @ViewInject(R.id.item_can_in_name)
        TextView name;
        @ViewInject(R.id.item_can_in_province)
        TextView province;

        @ViewInject(R.id.item_school_img)
        SelectableRoundedImageView img;
        @ViewInject(R.id.item_can_in_tag)
        ImageView tag;

    }

    private ArrayList<CanInSchoolListInfo> list;

    public CanInSchoolAdapter(ArrayList<CanInSchoolListInfo> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_can_in_school_list, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CanInSchoolListInfo info = list.get(position);
        // An empty probability shows a dash after the label.
        holder.tab1.setText("录取概率"+(TextUtils.isEmpty(info.luqugailv)?"—":info.luqugailv));
        // A minimum score of 0 counts as missing and shows a dash, e.g. scoreMin 0 gives the year,
        // the label and then "—".
        holder.tab2.setText(info.scoreYear+"年最低录取分"+(info.scoreMin==0?"—":info.scoreMin));
        // A ranking or enrollment of 0 shows only the label, with nothing after it.
        holder.tab3.setText("综合排名"+(info.schoolZhpm==0?"":info.schoolZhpm));

        holder.tab4.setText("招生人数"+(info.enrollment==0?"":info.enrollment));
        holder.name.setText(info.schoolName);
        holder.province.setText(info.province);
        // The logo loads as a bitmap; if loading fails, the default school logo is shown instead.
        Glide.with(parent.getContext()).load(info.schoolLogurl).asBitmap().error(R.mipmap.school_default_logo).into(holder.img);
        return convertView;
    }


}
