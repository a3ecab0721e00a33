/*
 * Non-Serializable school row for a list. It matches AutoVoluntaryInfo.SchoolScBean except that
 * fenke is a String here rather than an int.
 */
package com.mibelor.gkzy.model;

public class CanInSchoolListInfo {
    public String schoolLogurl;
    public String scholCode;
    public String schoolName;
    public int scoreMin;
    public int enrollment;
    public String province;
    public String batch;
    public String fenke;
    public String scoreYear;
    public String provinceLq;
    public String luqugailv;
    public String schoolZmxx;
    public int shoucang;
    public int schoolZhpm;
}
