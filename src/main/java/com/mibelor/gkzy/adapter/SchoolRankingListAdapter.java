/*
 * Lists ranked schools in item_school_list rows. bind turns a SchoolListInfo into five display
 * strings, and SchoolHolder.show puts them on the views and loads the logo. RowsAdapter.getView
 * fills the holder's fields by annotation injection before show is first called.
 */
package com.mibelor.gkzy.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.SchoolListInfo;

import java.util.ArrayList;

/** One ranked school per row: logo, name, province, place and its kind (本科/专科, type, 211/985). */
public class SchoolRankingListAdapter extends RowsAdapter<SchoolListInfo, SchoolRankingListAdapter.SchoolHolder> {
    public SchoolRankingListAdapter(ArrayList<SchoolListInfo> list) {
        super(list, R.layout.item_school_list);
    }

    @Override
    SchoolHolder newHolder() {
        return new SchoolHolder();
    }

    @Override
    void bind(SchoolHolder holder, SchoolListInfo info, int position) {
        // The kind text is bxtype, two spaces, then type, with the 211/985 mark added only when
        // schoolZmxx is non-empty. For the ranking, 5 gives "NO.5".
        holder.show(info.schoolLogurl, info.schoolName, info.provinceName, "NO." + info.ramnking,
                info.schoolBxtypeName + "  " + info.schoolTypeName + (TextUtils.isEmpty(info.schoolZmxx) ? "" : "  " + info.schoolZmxx));
    }

    /** The views of item_school_list but its collect control, which stays hidden. */
    static class SchoolHolder {
        @ViewInject(R.id.item_school_img)
        SelectableRoundedImageView img;
        @ViewInject(R.id.item_school_name)
        TextView name;
        @ViewInject(R.id.item_school_province)
        TextView province;
        @ViewInject(R.id.item_school_ranking)
        TextView ranking;
        @ViewInject(R.id.item_school_subject)
        TextView subject;

        void show(String logo, String name, String province, String ranking, String subject) {
            // The logo is scaled to fit the view, and a failed load shows school_default_logo
            // instead.
            Glide.with(img.getContext()).load(logo).asBitmap().fitCenter().error(R.mipmap.school_default_logo).into(img);
            this.name.setText(name);
            this.province.setText(province);
            this.ranking.setText(ranking);
            this.subject.setText(subject);
        }
    }
}
