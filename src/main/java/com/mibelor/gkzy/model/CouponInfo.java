package com.mibelor.gkzy.model;

import java.io.Serializable;

public class CouponInfo implements Serializable{

    /**
     * btjId : bdb2ea58-e0d0-4367-bad1-1df94352df78
     * ticketCode : abcd123
     * ticketName : 测试优惠券
     * ticketAmount : 30
     * ticketYxq : 7
     * isSy : 1
     * useTime : 1551315515000
     * addTime : 1551315515000
     * endTime : 1551917552000
     * isSyName : 未使用
     */

    public String btjId;
    public String ticketCode;
    public String ticketName;
    /**
     * ticketAmount is a double, so exact money comparisons can be off by rounding.
     */
    public double ticketAmount;
    public int ticketYxq;
    public int isSy;
    public String userId;
    public String ticketUserId;
    public String useTime;
    public String addTime;
    /**
     * endTime is a long, while useTime and addTime are Strings, though the samples show the same
     * numeric form for all three.
     */
    public long endTime;
    public String isSyName;
}
