/*
 * Serializable set of contact text for display: two phone entries, QQ and WeChat entries, and a
 * free info string. All fields are Strings.
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;

public class AboutUsInfo implements Serializable{

    /**
     * phone1 : 1-1
     * phone2 : 2-2
     * qqZixun : 3-3
     * weixinZixun : 4-4
     * qqZhidao : 5-5
     * weixinGzh : 6-6
     * info : 7-7
     */
    public String phone1;
    public String phone2;
    public String qqZixun;
    public String weixinZixun;
    public String qqZhidao;
    public String weixinGzh;
    public String info;
}
