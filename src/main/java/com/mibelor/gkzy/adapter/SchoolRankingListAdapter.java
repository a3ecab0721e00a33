package com.mibelor.gkzy.adapter;

import android.text.TextUtils;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.SchoolListInfo;

import java.util.ArrayList;

/** One ranked school per row: logo, name, province, place and its kind (本科/专科, type, 211/985). */
public class SchoolRankingListAdapter extends RowAdapter<SchoolListInfo> {
    public SchoolRankingListAdapter(ArrayList<SchoolListInfo> list) {
        super(list, R.layout.item_school_list, R.id.item_school_img, R.id.item_school_name, R.id.item_school_province,
                R.id.item_school_ranking, R.id.item_school_subject);
    }

    @Override
    Object[] cells(SchoolListInfo info) {
        return new Object[]{info.schoolLogurl, info.schoolName, info.provinceName, "NO." + info.ramnking,
                info.schoolBxtypeName + "  " + info.schoolTypeName + (TextUtils.isEmpty(info.schoolZmxx) ? "" : "  " + info.schoolZmxx)};
    }
}
