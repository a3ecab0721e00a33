/*
 * Plain holder of a content string and a URL; no behaviour.
 */
package com.mibelor.gkzy.model;

public class ShareInfo {

    public String  content  ,url;
}
