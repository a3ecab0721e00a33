/*
 * Serializable version data; DownloadApkUtils appends the APK file name to appAddress.
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {

    public String appAddress , appContent ;
    public int appVersion ;
}
