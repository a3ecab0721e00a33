package com.mibelor.gkzy.model;

public class EnrollPlanInfo {

    /**
     * planId : 951
     * province : 西藏
     * profCode : 830002
     * schoolCode : S000027
     * enrollment : 456
     * batch : 3A
     * stuNumber : 0
     * scoreYear : 2017
     * schoolCodeName : 中央财经大学
     * profCodeName : 金融学(专)类
     * batchName : 普通批次
     * fanke : 0
     * fankeName : 或（理科）
     * updateTime : null
     * addTime : 1546399908000
     */

    public String planId;
    public String province;
    public String profCode;
    public String schoolCode;
    /**
     * enrollment is a String although the sample is 456. stuNumber is an int.
     */
    public String enrollment;
    public String batch;
    public int stuNumber;
    public String scoreYear;
    public String schoolCodeName;
    public String profCodeName;
    public String batchName;
    /**
     * Spelled fanke to match the sample key, unlike fenke elsewhere.
     */
    public int fanke;
    public String fankeName;
    /**
     * updateTime is typed Object, and its sample value is null.
     */
    public Object updateTime;
    public long addTime;

}
