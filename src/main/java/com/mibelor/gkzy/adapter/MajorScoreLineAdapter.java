/*
 * Shows a major's score lines as four-column table rows; its TableViewHolder is also used by
 * MajorEnorllPlanAdapter for the enrollment plan table.
 */
package com.mibelor.gkzy.adapter;

import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.MajorScoreLine;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * One school's score line for the major per row: school, year, lowest and average score.
 */
public class MajorScoreLineAdapter extends RowsAdapter<MajorScoreLine, MajorScoreLineAdapter.TableViewHolder> {

    public MajorScoreLineAdapter(ArrayList<MajorScoreLine> list) {
        super(list, R.layout.item_major_table);
    }

    @Override
    TableViewHolder newHolder() {
        return new TableViewHolder();
    }

    @Override
    void bind(TableViewHolder holder, MajorScoreLine info, int position) {
        holder.col1.setText(info.schoolName);
        holder.col2.setText(info.scoreYear);
        // The lowest and average scores are made text by prefixing an empty string, so 580 shows
        // as 580.
        holder.col3.setText("" + info.scoreMin);
        holder.col4.setText("" + info.scoreAvg);
    }

    /** The four cells of layout item_major_table. */
    static class TableViewHolder {
        /**
         * Each cell is matched to its id in item_major_table by its annotation.
         */
        @ViewInject(R.id.item_col1)
        TextView col1;
        @ViewInject(R.id.item_col2)
        TextView col2;
        @ViewInject(R.id.item_col3)
        TextView col3;
        @ViewInject(R.id.item_col4)
        TextView col4;
    }
}
