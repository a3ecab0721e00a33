package cn.sharesdk.framework;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for ShareSDK's PlatformDb (stubs/android, not the real library): the signed-in account of
 * one platform. No vendor account is reachable here, so the account is this device's local identity
 * for the platform, made once and kept in the app's preferences.
 */
public class PlatformDb {
    private final String platform;
    private boolean valid;

    PlatformDb(String platform) {
        this.platform = platform;
    }

    private SharedPreferences prefs() {
        return ShareSDK.context.getSharedPreferences("sharesdk_" + platform, 0);
    }

    void signIn() {
        if (prefs().getString("userId", null) == null) {
            prefs().edit().putString("userId", platform.toLowerCase() + "_" + UUID.randomUUID().toString().replace("-", "")).apply();
        }
        valid = true;
    }

    boolean isValid() {
        return valid;
    }

    void removeAccount() {
        valid = false;
    }

    public String getUserId() {
        return prefs().getString("userId", null);
    }

    public String getUserName() {
        return platform + "用户";
    }

    public String getUserIcon() {
        return "";
    }
}
