/*
 * Plain data holder for one school's details; unlike SchoolListInfo, it stores schoolLsy as an int
 * and is not Serializable.
 */
package com.mibelor.gkzy.model;

public class WatchMajorSelecteSchoolInfo {
    public String schId  ,schoolCode  , schoolName , schoolLogurl ,schoolArea , schoolAreaName , province , provinceName  , schoolLevel , schoolLevelName  , schoolBxtypeName
            , schoolTypeName ,schoolLsyName , schoolXinchou ,  schoolZmxx , updateTime ;
    public int schoolType;
    public int schoolLsy;
    public int wage ;
    public int schoolBxtype;
    public long addTime;
    public int schoolZhpm ;
}
