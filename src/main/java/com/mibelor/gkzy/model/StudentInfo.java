/*
 * Serializable data holder for student details; it nests a UserInfo, so serializing a student also
 * serializes that user.
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;

public class StudentInfo implements Serializable{

    public String userId , xszkzh , xssj , xssg , xssl , xstz , xstc , fatherName , fatherMobile , momName , momMobile;
    public int vip , score , fenke , ramnking ,isDel , scoreOne , scoreTwo , scoreThree ;
    public Object  updateTime ;
    public long addTime;
    public UserInfo user ;
}
