/*
 * Serializable image entry for a school banner. It has full and small image URLs, and imgOrder
 * gives the display position as an int.
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;

public class SchoolBannerInfo implements Serializable{

    /**
     * schId : 142222e5-726e-42ac-9216-b9fc5f60114c
     * schoolCode : S000004
     * schoolName : 北京林业大学
     * imgOrder : 4
     * info : 1
     */

    public String schId;
    public String imgUrl;
    public String schoolCode;
    public String schoolName;
    public int imgOrder;
    public String imgSmallUrl;
    public String info;
    public String imgId;
}
