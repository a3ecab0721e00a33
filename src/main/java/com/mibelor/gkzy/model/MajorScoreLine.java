package com.mibelor.gkzy.model;

public class MajorScoreLine {

    /**
     * professionName : 金融学
     * scoreProfId : 202917520772
     * proTypeName : 经济学类
     * list : null
     * enrollment : 302
     * scoreMin : 604
     * provScore : null
     * province : 43
     * scoreYear : 2017
     * provinceName : 湖南
     * batch : 3A
     * batchName : 普通批次
     * fenke : 1
     * twoProTypeName : 金融学类
     * profCode : 020301
     * fenkeName : 或（文科）
     * scoreAvg : 604
     * updateTime : null
     * schoolName : 中南大学
     * schoolCode : S000010
     * addTime : 1490983949000
     * plan_enrollment : 295
     */

    public String professionName;
    /**
     * scoreProfId is a String. 202917520772 is larger than any int can hold.
     */
    public String scoreProfId;
    public String proTypeName;
    /**
     * list and provScore are typed Object. Their samples are null, so no element type is fixed.
     */
    public Object list;
    public int enrollment;
    public int scoreMin;
    public Object provScore;
    public String province;
    public String scoreYear;
    public String provinceName;
    public String batch;
    public String batchName;
    public int fenke;
    public String twoProTypeName;
    public String profCode;
    public String fenkeName;
    public int scoreAvg;
    public String updateTime;
    public String schoolName;
    public String schoolCode;
    public long addTime;
    public int plan_enrollment;
}
