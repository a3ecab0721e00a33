package com.mibelor.gkzy.model;

public class MajorTypeInfo {

    /**
     * profTypeName : 哲学
     * profType : 01
     * familyType : 哲学
     * profLevel : 01
     */

    public String profTypeName;
    public String profType;
    public String familyType;
    /**
     * profLevel is a String here, sample "01", but an int in MajorDetail.
     */
    public String profLevel;
}
