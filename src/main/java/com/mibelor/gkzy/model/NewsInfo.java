package com.mibelor.gkzy.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsInfo implements Serializable {

    /**
     * id : 0042a36e-2bd4-490c-804c-ae0d049e8fa0
     * title : 2018广西艺考动态汇总 各批次常规统考科目、文化考试居多
     * menu : 6
     * parent : 355664c1-913d-419d-ab09-6eaa43a1cc41
     * lastedittime : 1528547154000
     * imageUrl : 新闻默认图片
     * status : 1
     * creattime : 1528547154000
     */

    public String id;
    public String title;
    public String content;
    public String menu;
    public String parent;
    /**
     * lastedittime and creattime are Strings, holding digit sequences in the samples.
     */
    public String lastedittime;
    public String imageUrl;
    public String status;
    public String creattime;

    //类别展示
    public ArrayList<NewsInfo> rows;
}
