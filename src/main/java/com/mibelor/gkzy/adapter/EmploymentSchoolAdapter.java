package com.mibelor.gkzy.adapter;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.WatchMajorSelecteSchoolInfo;

import java.util.ArrayList;

/** One school per row with its graduates' monthly wage: logo, name, province, overall rank, wage. */
public class EmploymentSchoolAdapter extends RowAdapter<WatchMajorSelecteSchoolInfo> {
    public EmploymentSchoolAdapter(ArrayList<WatchMajorSelecteSchoolInfo> list) {
        super(list, R.layout.item_school_list, R.id.item_school_img, R.id.item_school_name, R.id.item_school_province,
                R.id.item_school_ranking, R.id.item_school_subject);
    }

    @Override
    Object[] cells(WatchMajorSelecteSchoolInfo info) {
        return new Object[]{info.schoolLogurl, info.schoolName, info.provinceName, "NO." + (info.schoolZhpm == 0 ? "—" : info.schoolZhpm),
                "毕业生平均月薪：" + info.wage + "元"};
    }
}
