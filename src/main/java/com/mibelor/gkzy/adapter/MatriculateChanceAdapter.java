package com.mibelor.gkzy.adapter;

import com.mibelor.gkzy.model.MatriculateChanceInfo;

import java.util.ArrayList;

/** The school's past score lines under an admission chance: year, batch, lowest and average score. */
public class MatriculateChanceAdapter extends TableAdapter<MatriculateChanceInfo.SchoolLineBean> {
    public MatriculateChanceAdapter(ArrayList<MatriculateChanceInfo.SchoolLineBean> list) {
        super(list);
    }

    @Override
    Object[] cells(MatriculateChanceInfo.SchoolLineBean info) {
        return new Object[]{info.scoreYear, info.batchName, info.scoreMin, info.scoreAvg};
    }
}
