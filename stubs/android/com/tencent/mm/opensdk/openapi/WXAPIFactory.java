package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/** Stand-in for the WeChat SDK's WXAPIFactory (stubs/android, not the real SDK). */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI();
    }
}
