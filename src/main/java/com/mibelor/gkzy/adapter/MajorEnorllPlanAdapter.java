/*
 * Reuses MajorScoreLineAdapter's four-cell table row to list a major's enrollment plan, one school
 * per row.
 */
package com.mibelor.gkzy.adapter;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.EnrollPlanInfo;

import java.util.ArrayList;

/**
 * One school's plan for the major per row: school, batch, year and planned number of students.
 */
public class MajorEnorllPlanAdapter extends RowsAdapter<EnrollPlanInfo, MajorScoreLineAdapter.TableViewHolder> {

    public MajorEnorllPlanAdapter(ArrayList<EnrollPlanInfo> list) {
        super(list, R.layout.item_major_table);
    }

    @Override
    MajorScoreLineAdapter.TableViewHolder newHolder() {
        return new MajorScoreLineAdapter.TableViewHolder();
    }

    @Override
    void bind(MajorScoreLineAdapter.TableViewHolder holder, EnrollPlanInfo info, int position) {
        holder.col1.setText(info.schoolCodeName);
        holder.col2.setText(info.batchName);
        // scoreYear is passed in as it is, while stuNumber is turned into text by the empty-string
        // prefix.
        holder.col3.setText(info.scoreYear);
        holder.col4.setText("" + info.stuNumber);
    }
}
