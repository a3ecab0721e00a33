package com.yolanda.nohttp;

import android.util.Log;

/** Stand-in for NoHttp's Logger: the queues' log, written to android.util.Log in debug mode (stubs/android, not the real library). */
public class Logger {
    private static String tag = "NoHttp";
    private static boolean debug;

    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg, Throwable e) {
        if (debug) {
            Log.e(tag, msg, e);
        }
    }
}
