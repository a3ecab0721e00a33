package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for ShareSDK's ShareSDK: records the context given at start-up (stubs/android, not the real library). */
public class ShareSDK {
    static Context context;

    public static void initSDK(Context context) {
        ShareSDK.context = context;
    }
}
