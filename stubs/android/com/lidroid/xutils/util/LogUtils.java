package com.lidroid.xutils.util;

import android.util.Log;

/** Stand-in for xUtils 2's LogUtils: logs to android.util.Log (stubs/android, not the real library). */
public class LogUtils {
    private static final String TAG = "xUtils";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
