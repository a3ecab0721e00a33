/*
 * Serializable record of one generated school choice. It holds school and batch fields, six
 * numbered profCode and VolProfBean slots, admission-chance text, a nested school summary, and a
 * list of major strings. The slots are separate fields, not a list, so code that walks them must
 * name profCode1 through profCode6 and volProf1 through volProf6 one by one. Each nested type is
 * itself Serializable, which Java serialization of the outer object requires.
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AutoVoluntaryInfo implements Serializable{

    public String schoolCode;
    public String volName;
    public String volId;
    public String userId;
    public int volNumber;
    public int isTp;
    /**
     * Each profCodeN field pairs with the volProfN field right after it, for N from 1 to 6.
     */
    public String profCode1;
    public VolProfBean volProf1;
    public String profCode2;
    public VolProfBean volProf2;
    public String profCode3;
    public VolProfBean volProf3;
    public String profCode4;
    public VolProfBean volProf4;
    public String profCode5;
    public VolProfBean volProf5;
    public String profCode6;
    public VolProfBean volProf6;
    /**
     * addTime is numeric here, while updateTime is text, so the two timestamps must be handled
     * differently.
     */
    public long addTime;
    public String updateTime;
    public String batch;
    public String luqugailv;
    public SchoolScBean schoolSc;
    /**
     * major starts as an empty list, so it is non-null unless it is replaced with null later.
     */
    public ArrayList<String> major=new ArrayList<String>();
    public String volOrder;

    /**
     * Static nested class, so it can be created and serialized without an AutoVoluntaryInfo
     * instance.
     */
    public static class VolProfBean implements Serializable {

        public String schoolCode;
        public String profCode;
        public int enrollment;
        public String fenke;
        public String batch;
        public String profName;
        public String profTypeName;
        /**
         * tianbao, tuijian and shoucang are int fields in this bean.
         */
        public int tianbao;
        public int tuijian;
        public int shoucang;
        public int scoreMin;
        public String scoreYear;
        public String luqugailv;
        public String wage;
    }

    /**
     * Summary of one school's line for the choice. Unlike VolProfBean, its scoreMin and fenke are
     * ints, while luqugailv is percent text such as "2.2%".
     */
    public static class SchoolScBean implements Serializable {
        /**
         * scholCode : S000035
         * schoolName : 北京交通大学
         * scoreMin : 612
         * enrollment : 5195
         * province : 北京
         * batch : 1A
         * fenke : 1
         * scoreYear : 2018
         * provinceLq : 北京
         * luqugailv : 2.2%
         * schoolZmxx : 3454
         * shoucang : 0
         * schoolZhpm : 1251
         */

        public String schoolLogurl;
        public String scholCode;
        public String schoolName;
        public int scoreMin;
        public String province;
        public String batch;
        public int fenke;
        public String scoreYear;
        public String provinceLq;
        public String luqugailv;
        public String schoolZmxx;
        public int shoucang;
        public int schoolZhpm;
        public int enrollment;
    }

}
