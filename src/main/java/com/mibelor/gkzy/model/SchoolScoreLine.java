/*
 * Plain data holder for one school's score record; public fields only, and unlike most sibling
 * models it is not Serializable.
 */
package com.mibelor.gkzy.model;

public class SchoolScoreLine{

    public String  schScoreId , schoolCode  ,schoolName , province , provinceName , batch , batchName, scoreYear , fenkeName;
    public int scoreMin , scoreAvg , enrollment , scoreProLine , fenke ;
    public Object updateTime ;
    public long addTime ;

}
