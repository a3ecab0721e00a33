/*
 * Builds the app's storage folder paths on external storage once, when the class loads, by joining
 * folder names with the platform separator.
 */
package com.mibelor.gkzy.configs;

import android.os.Environment;

import java.io.File;

public class SDCardStoragePath
{
    private static final String DEFAULT_ROOT = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    public static final String DEFAULT_FOLDER_PATH = DEFAULT_ROOT
            + File.separator + "GaoKaoZhi";

    public static final String APK_FOLDER_PATH = DEFAULT_FOLDER_PATH
            + File.separator + "apk";

}
