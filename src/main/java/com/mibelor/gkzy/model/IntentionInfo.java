package com.mibelor.gkzy.model;

import java.io.Serializable;

/**
 * Serializable set of a user's yixiang preferences. Several are stored as a code plus a display
 * name, such as yixiangArea with yixiangAreaName, or yixiangZyml with yixiangZymlName.
 */
public class IntentionInfo implements Serializable{
    public String userId;

    public String yixiangArea;
    public String yixiangAreaName;

    public String yixiangSchool;
    public String yixiangSchoolType;
    public String yixiangSchoolTypeName;

    public String yixiangZymlName;
    public String yixiangZyml;

    /**
     * yixiangSex and yixiangYouxian are ints, while every other preference field is a String.
     */
    public int yixiangSex;
    public int yixiangYouxian;
    public String yixiangAreaNot;
    public String yixiangZy;
    public String yixiangZyNot;

    public String yixiangJyjzl;

    public String addTime;
    public String updateTime;
}
