/*
 * Plain data holder for one major's details; it is not Serializable, and both addTime and
 * updataTime are stored as strings.
 */
package com.mibelor.gkzy.model;

public class WatchEmpSelecteMajorlInfo {
    public String profId  ,   profCode ,  profName   , sameProf ,  ranking , proportion
            , introduce , profXincou , profTowtype , profTwoTypeName , profType , profTypeName  , info , fixedYear  , employmentTypeCode ,  employmentTypeName ,profTk ,  zhuyaosjhj, zgxk , subject , degree  , updataTime  ;
    public String addTime ;
    public int  rankXinChou  , profLevel , fenke , empProporition  ;
}
