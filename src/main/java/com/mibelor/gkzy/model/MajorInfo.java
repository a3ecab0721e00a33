/*
 * Serializable tree node: a name and code, and list holds child MajorInfo nodes. A leaf keeps list
 * null unless it is set.
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MajorInfo implements Serializable{

    /**
     * name : 电气工程及其自动化
     * code : 080601
     */

    public String name;
    public String code;

    public ArrayList<MajorInfo> list;
}
