package com.mibelor.gkzy.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.MajorListInfo;

import java.util.ArrayList;

/**
 * One major within reach per row: the major and its school with the school's logo, the admission
 * chance, the latest lowest score, the major's category and its places; laid out in
 * CanInSchoolAdapter's row and holder.
 */
public class CanInMajorAdapter extends RowsAdapter<MajorListInfo, CanInSchoolAdapter.ViewHolder> {

    public CanInMajorAdapter(ArrayList<MajorListInfo> list) {
        super(list, R.layout.item_can_in_school_list);
    }

    @Override
    CanInSchoolAdapter.ViewHolder newHolder() {
        return new CanInSchoolAdapter.ViewHolder();
    }

    @Override
    void bind(CanInSchoolAdapter.ViewHolder holder, MajorListInfo info, int position) {
        holder.name.setText(info.profName);
        holder.province.setText(info.schoolName);
        holder.tab1.setText("录取概率" + (TextUtils.isEmpty(info.luqugailv) ? "—" : info.luqugailv));
        holder.tab2.setText(info.scoreYear + "年最低录取分" + (info.scoreMin == 0 ? "—" : info.scoreMin));
        holder.tab3.setText(TextUtils.isEmpty(info.profTypeName) ? "" : info.profTypeName);
        holder.tab4.setText("招生人数" + (info.enrollment == 0 ? "" : info.enrollment));
        Glide.with(holder.img.getContext()).load(info.schoolLogurl).asBitmap().error(R.mipmap.school_default_logo).into(holder.img);
    }
}
