/*
 * Unlike most models here, it does not implement Serializable. addTime is a long and fenke an int,
 * while scoreProLine is text.
 */
package com.mibelor.gkzy.model;

/*录取结果查询界面录取省份批次分数线*/
public class BatchLineInfo{
    public String updateTime;
    public String batch;
    public String provScoreId;
    public String scoreProLine;
    public String province;
    public long addTime;
    public String scoreYear;
    public int fenke;
}
