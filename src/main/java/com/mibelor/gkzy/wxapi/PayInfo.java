package com.mibelor.gkzy.wxapi;

/**
 * The order created by the server (PAY): number, amount due after coupons, goods; for WeChat pay
 * also the app-pay parameters.
 */
public class PayInfo {
    public String indentNo;
    public double amount;
    public String goodName;
    public String goodDesc;
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
