/*
 * Serializable score record: int subject scores for yuwen, shuxue, zhonghe and yinyu, an int total
 * and ramnking, with fenke and addTime as text. The addTime sample uses the form "2019-03-20
 * 12:11:12".
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;

public class GradeInfo implements Serializable{

    /**
     * yuwen : 10
     * shuxue : 10
     * zhonghe : 10
     * fenke : 1
     * ramnking : 10
     * addTime : 2019-03-20 12:11:12
     * scoreAll : 20
     */

    public int yuwen;
    public int shuxue;
    public int zhonghe;
    public String studentName;
    public String xszkzh;
    public String fenke;
    public int ramnking;
    public String addTime;
    public int scoreAll;
    public int yinyu;
}
