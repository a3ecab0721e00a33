package com.mibelor.gkzy.adapter;

import com.mibelor.gkzy.model.EnrollPlanInfo;

import java.util.ArrayList;

/** A school's enrollment plan per major: major, batch, year and planned places. */
public class EnorllPlanAdapter extends TableAdapter<EnrollPlanInfo> {
    public EnorllPlanAdapter(ArrayList<EnrollPlanInfo> list) {
        super(list);
    }

    @Override
    Object[] cells(EnrollPlanInfo info) {
        return new Object[]{info.profCodeName, info.batchName, info.scoreYear, info.stuNumber};
    }
}
