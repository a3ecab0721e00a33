/*
 * Non-Serializable admission-chance result for one school. It holds the school's identity,
 * luqugailv and yijian text, and a list of the school's score lines for several years and batches.
 */
package com.mibelor.gkzy.model;

import java.util.ArrayList;

public class MatriculateChanceInfo {
    public String schoolName;
    public String schoolLogurl;
    public String schoolCode;
    public String province;
    public String luqugailv;
    public String yijian;
    /**
     * The list is not initialized, so it is null unless it is set.
     */
    public ArrayList<SchoolLineBean> schoolLine;
    /**
     * Static nested class, so each score line can be created without a MatriculateChanceInfo
     * instance.
     */
    public static class SchoolLineBean {
        public String province;
        public int fenke;
        public int scoreMin;
        public String scoreYear;
        public String batch;
        public int enrollment;
        public String schScoreId;
        public String schoolCode;
        public String updateTime;
        public int scoreAvg;
        public String scoreProLine;
        public String provinceName;
        public String batchName;
        public String fenkeName;
        public String schoolName;
        /**
         * addTime is a long, while updateTime is text.
         */
        public long addTime;
    }


}
