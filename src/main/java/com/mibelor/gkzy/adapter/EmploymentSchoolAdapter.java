/*
 * Fills the school row layout item_school_list through SchoolRankingListAdapter's holder, passing
 * logo, name, province, rank and wage to its show method.
 */
package com.mibelor.gkzy.adapter;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.WatchMajorSelecteSchoolInfo;

import java.util.ArrayList;

/** One school per row with its graduates' monthly wage: logo, name, province, overall rank, wage. */
public class EmploymentSchoolAdapter extends RowsAdapter<WatchMajorSelecteSchoolInfo, SchoolRankingListAdapter.SchoolHolder> {
    public EmploymentSchoolAdapter(ArrayList<WatchMajorSelecteSchoolInfo> list) {
        super(list, R.layout.item_school_list);
    }

    @Override
    SchoolRankingListAdapter.SchoolHolder newHolder() {
        return new SchoolRankingListAdapter.SchoolHolder();
    }

    @Override
    void bind(SchoolRankingListAdapter.SchoolHolder holder, WatchMajorSelecteSchoolInfo info, int position) {
        // A schoolZhpm of 0 is shown as NO.— rather than NO.0, while 12 gives NO.12; a wage of
        // 6000 reads 毕业生平均月薪：6000元.
        holder.show(info.schoolLogurl, info.schoolName, info.provinceName, "NO." + (info.schoolZhpm == 0 ? "—" : info.schoolZhpm),
                "毕业生平均月薪：" + info.wage + "元");
    }
}
