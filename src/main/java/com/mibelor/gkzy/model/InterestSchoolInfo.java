package com.mibelor.gkzy.model;

import java.io.Serializable;

public class InterestSchoolInfo implements Serializable {
    /**
     * Every field is a String, including percentages like "20%" and scores like "643". Convert
     * them before doing any arithmetic.
     */
    public String type;
    public String score;
    public String pici;
    public String subject;
    public String voNumber;

    public String cityCode;
    public String employmentAability;
    public String schoolAdvanced;
    public String schoolEnvironment;
    public String schoolAddress;
    public String volName;

    /**
     * type : chongji
     * score : 643
     * pici : 普通批次
     * subject : 理科
     * voNumber : 0.1086%
     * cityCode : 330000
     * employmentAability : 20%
     * schoolAdvanced : 30%
     * schoolEnvironment : 33%
     * schoolAddress : 75%
     * volName : 浙江大学
     */


}
