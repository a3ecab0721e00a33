/*
 * Plain data holder for one school entry with public fields and no behaviour; it is Serializable,
 * and it can carry further entries of its own type.
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolListInfo implements Serializable{


    public String schId , schoolCode , schoolName , schoolLogurl , schoolArea , schoolAreaName , province , provinceName , schoolLevel
            , schoolLevelName , schoolTypeName , schoolBxType , schoolBxtypeName , schoolLsy , schoolLsyName , schoolXinchou  , schoolZmxx ;

    public int ramnking  ,  schoolZhpm , schoolType;

    public String  zhScore , ramnkingSchId , focusId , provinceX , schoolTypeX  , scoreYear;
    public long  addTime;
    public String updateTime , updateTimeX , bxTypeName;
    public int schoolBxtype ;

    /**
     * Nested entries of the same type; the list starts out empty rather than null, so it can be
     * read without being assigned first.
     */
    public ArrayList<SchoolListInfo>  rows = new ArrayList<SchoolListInfo>();
}
