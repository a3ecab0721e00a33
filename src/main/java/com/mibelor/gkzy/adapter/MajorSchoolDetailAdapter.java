package com.mibelor.gkzy.adapter;

import com.mibelor.gkzy.model.MajorSchoolDetailInfo;

import java.util.ArrayList;

/** A school's score line per major: major, year, lowest and average score. */
public class MajorSchoolDetailAdapter extends TableAdapter<MajorSchoolDetailInfo> {
    public MajorSchoolDetailAdapter(ArrayList<MajorSchoolDetailInfo> list) {
        super(list);
    }

    @Override
    Object[] cells(MajorSchoolDetailInfo info) {
        return new Object[]{info.professionName, info.scoreYear, info.scoreMin, info.scoreAvg};
    }
}
