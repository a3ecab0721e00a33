package com.mibelor.gkzy.model;

public class MajorSchoolDetailInfo {

    /**
     * scoreProfId : 202917520900
     * schoolCode : S000029
     * schoolName : 北京联合大学
     * profCode : 020101
     * professionName : 经济学
     * proTypeName : 经济学类
     * twoProTypeName : 经济学
     * fenke : 1
     * fenkeName : 或
     * scoreAvg : 694
     * enrollment : 10
     * scoreMin : 685
     * scoreYear : 2017
     * province : 36
     * provinceName : 北京
     * batch : 1A
     * batchName : 本科提前（AB）
     * updateTime : null
     * addTime : 1515572559000
     * plan_enrollment : 50
     */

    public String scoreProfId;
    public String schoolCode;
    public String schoolName;
    public String profCode;
    public String professionName;
    public String proTypeName;
    public String twoProTypeName;
    public int fenke;
    public String fenkeName;
    public int scoreAvg;
    public int enrollment;
    public int scoreMin;
    public String scoreYear;
    /**
     * province is a String code, sample "36", with the name kept in provinceName.
     */
    public String province;
    public String provinceName;
    public String batch;
    public String batchName;
    public String updateTime;
    public long addTime;
    /**
     * plan_enrollment keeps its sample key's underscore and is separate from enrollment.
     */
    public int plan_enrollment;
}
