package com.mibelor.gkzy.model;

import java.io.Serializable;

public class CanInSchoolScoreInfo implements Serializable{

    /**
     * province : 山东省
     * pici : 未定
     * subject : 历史+地理+应用题
     * ranking : 20000
     * voNumber : 往届
     * provinceCode : 370000
     * subjectCode : 4
     * score : 200
     */

    public String province;
    public String pici;
    public String subject;
    public int ranking;
    public String voNumber;
    /**
     * TAG is an ordinary public instance field, not a constant. provinceCode is a String, while
     * subjectCode is an int.
     */
    public String TAG;
    public String provinceCode;
    public int subjectCode;
    public int score;
}
