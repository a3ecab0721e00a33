package com.mibelor.gkzy.adapter;

import com.mibelor.gkzy.model.SchoolScoreLine;

import java.util.ArrayList;

/** A school's admission score line per row: year, batch, lowest and average score. */
public class SchoolLineAdapter extends TableAdapter<SchoolScoreLine> {
    public SchoolLineAdapter(ArrayList<SchoolScoreLine> list) {
        super(list);
    }

    @Override
    Object[] cells(SchoolScoreLine info) {
        return new Object[]{info.scoreYear, info.batchName, info.scoreMin, info.scoreAvg};
    }
}
