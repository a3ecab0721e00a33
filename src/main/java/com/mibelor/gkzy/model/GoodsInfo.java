package com.mibelor.gkzy.model;

//商品信息
public class GoodsInfo {
    /**
     * goodAmount is a double. The other fields carry text only.
     */
    public double goodAmount;
    public String goodCode;//发送的编号
    public String goodDesc;//商品描述
    public String goodName;//商品名称
}
