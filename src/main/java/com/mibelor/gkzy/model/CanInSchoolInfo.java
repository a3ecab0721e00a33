package com.mibelor.gkzy.model;

import java.io.Serializable;

public class CanInSchoolInfo implements Serializable{

    /**
     * batch : 1A
     * type : wentuo
     * baodi : 0.6110%
     * chongji : 0.1451%
     * wentuo : 1.0000%
     * wentuoNumber : 2475
     * chongjiNumber : 588
     * baodiNumber : 2475
     */

    public String batch;
    public String type;
    /**
     * baodi, chongji and wentuo hold percent text such as "0.6110%", not numbers. The three Number
     * fields are ints.
     */
    public String baodi;
    public String chongji;
    public String wentuo;
    public int wentuoNumber;
    public int chongjiNumber;
    public int baodiNumber;
}
