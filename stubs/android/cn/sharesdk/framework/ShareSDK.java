package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for ShareSDK's ShareSDK: records the context given at start-up and hands out the QQ and WeChat platforms (stubs/android, not the real library). */
public class ShareSDK {
    static Context context;
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
        ShareSDK.context = context;
        platforms.clear();
    }

    /** The platform of that name, or null for one this stand-in lacks. */
    public static Platform getPlatform(String name) {
        if (!platforms.containsKey(name)) {
            platforms.put(name, QQ.NAME.equals(name) ? new QQ() : Wechat.NAME.equals(name) ? new Wechat() : null);
        }
        return platforms.get(name);
    }
}
