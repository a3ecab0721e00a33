package com.mibelor.gkzy.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.MajorListInfo;

import java.util.ArrayList;

/**
 * One major within reach per row: the major and its school with the school's logo, the admission
 * chance, the latest lowest score, the major's category and its places.
 */
public class CanInMajorAdapter extends RowsAdapter<MajorListInfo, CanInMajorAdapter.ViewHolder> {

    public CanInMajorAdapter(ArrayList<MajorListInfo> list) {
        super(list, R.layout.item_can_in_school_list);
    }

    @Override
    ViewHolder newHolder() {
        return new ViewHolder();
    }

    @Override
    void bind(ViewHolder holder, MajorListInfo info, int position) {
        holder.name.setText(info.profName);
        holder.school.setText(info.schoolName);
        holder.tab1.setText("录取概率" + (TextUtils.isEmpty(info.luqugailv) ? "—" : info.luqugailv));
        holder.tab2.setText(info.scoreYear + "年最低录取分" + (info.scoreMin == 0 ? "—" : info.scoreMin));
        holder.tab3.setText(TextUtils.isEmpty(info.profTypeName) ? "" : info.profTypeName);
        holder.tab4.setText("招生人数" + (info.enrollment == 0 ? "" : info.enrollment));
        Glide.with(holder.img.getContext()).load(info.schoolLogurl).asBitmap().error(R.mipmap.school_default_logo).into(holder.img);
    }

    static class ViewHolder {
        @ViewInject(R.id.item_can_in_name)
        TextView name;
        @ViewInject(R.id.item_can_in_province)
        TextView school;
        @ViewInject(R.id.item_can_in_tab1)
        TextView tab1;
        @ViewInject(R.id.item_can_in_tab2)
        TextView tab2;
        @ViewInject(R.id.item_can_in_tab3)
        TextView tab3;
        @ViewInject(R.id.item_can_in_tab4)
        TextView tab4;
        @ViewInject(R.id.item_school_img)
        SelectableRoundedImageView img;
    }
}
