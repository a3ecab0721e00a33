/*
 * Serializable record that joins goods fields (amount, code, description, name) with a student's
 * admission fields for one school and profession.
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;

public class CollegeInQueryResultInfo implements Serializable {

    public int fenke;
    /**
     * The amount is a double, so it carries floating-point rounding.
     */
    public double goodAmount;
    public String goodCode;
    public String goodDesc;
    public String goodName;
    public String xszkzh;//学生报名考生号
    public String schoolCode;
    public String schoolName;
    public String score;
    public String sendDate;//抛档服从日期
    public String profName;
    public String profCode;
    public String admissionNoteNo;//录取通知书号
    public String idCard;//身份证后六位
    public String admissionYear;//年份
    /**
     * The ranking is an int, while score is kept as a String.
     */
    public int provRanking;
}
