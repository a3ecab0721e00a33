/*
 * Serializable plain data holder for a set of score values, together with their ids, year and
 * timestamps.
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;

public class ScoreInfo implements Serializable {

    public String scoreId  , userId , updateTime , scoreYear;
    public int   scoreAll ,  dili , huaxue , lishi , shengwu , shuxue , wuli , yinyu , yuwen , zhengzhi , fenke ,  scoreType  , zonghe;
    public long addTime;
}
