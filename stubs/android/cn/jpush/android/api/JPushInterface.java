package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for JPush's JPushInterface: the push service lives on the vendor's servers, so this only
 * logs the calls in debug mode (stubs/android, not the real library).
 */
public class JPushInterface {
    private static final String TAG = "JPush";
    private static boolean debug;

    public static void setDebugMode(boolean debug) {
        JPushInterface.debug = debug;
    }

    public static void init(Context context) {
        if (debug) {
            Log.d(TAG, "init");
        }
    }

    public static void stopPush(Context context) {
        if (debug) {
            Log.d(TAG, "stopPush");
        }
    }

    public static void resumePush(Context context) {
        if (debug) {
            Log.d(TAG, "resumePush");
        }
    }

    /** Binds the alias to this device; the callback answers 0, success. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (debug) {
            Log.d(TAG, "setAlias " + alias);
        }
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
