/*
 * Serializable banner configuration: two ints, times and nnumber, and a list of entries, each with
 * an image URL, a link URL, a code and a name.
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;
import java.util.List;

public class BannerInfo  implements Serializable {

    /**
     * times : 1
     * nnumber : 3
     */

    public int times;
    public int nnumber;
    /**
     * Not initialized, so it stays null unless it is set.
     */
    public List<UrlListBean> urlList;

    public static class UrlListBean implements Serializable{

        /**
         * code : 1
         * name : 111111111111
         */

        public String imgUrl;
        public String advUrl;
        public String code;
        public String name;
    }
}
