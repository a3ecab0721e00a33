/*
 * Sets up app-wide services once per process: it publishes itself as the singleton, configures
 * NoHttp with 20-second timeouts and long-lived disk cookies, initializes JPush and then stops
 * push, loads the saved user, and initializes ShareSDK. The saved user arrives through the dbData
 * callback, which parses the stored JSON into UserInfo.
 */
package com.mibelor.gkzy;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.mibelor.gkzy.db.DBUtil;
import com.mibelor.gkzy.db.GetDbData;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.model.UserInfo;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.cookie.CookieStoreListener;
import com.yolanda.nohttp.cookie.DiskCookieStore;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;

public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * Returns null until onCreate has run, since the field is set only there.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the init steps below, and anything they call, can already reach
        // getInstance.
        instance = this;
        initNohttp();
        initJPsh();
        initUser();
        initShareSdk();
    }

    private void initUser() {
        // dbData is a field initializer, so it already exists when onCreate reaches this call.
        DBUtil.getData("userInfo", this.dbData);
    }

    private void initNohttp() {
        NoHttp.initialize(this);
        // Both timeouts are in milliseconds, so 20000 is 20 seconds.
        NoHttp.setDefaultConnectTimeout(20000);
        NoHttp.setDefaultReadTimeout(20000);
        CookieManager cookieManager = NoHttp.getDefaultCookieManager();
        DiskCookieStore cookieStore = (DiskCookieStore) cookieManager.getCookieStore();
        cookieStore.setCookieStoreListener(new CookieStoreListener() {
            // Saved cookies are kept as long as possible
            @Override
            public void onSaveCookie(URI uri, HttpCookie cookie) {
                // Integer.MAX_VALUE seconds is about 68 years.
                cookie.setMaxAge(Integer.MAX_VALUE);
            }

            @Override
            public void onRemoveCookie(URI uri, HttpCookie cookie) {
            }
        });
    }

    private void initShareSdk() {
        ShareSDK.initSDK(this);
    }

    private void initJPsh() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Push is stopped right after init, so push delivery is off after startup.
        JPushInterface.stopPush(this);
    }

    // Restores the stored user from the local database
    GetDbData dbData = new GetDbData() {
        @Override
        public void getData(String data) {
            Log.e("User------------------", "" + data);
            try {
                // Null or empty data leaves UserInfo as it is; malformed JSON is caught and
                // printed.
                if (!TextUtils.isEmpty(data)) {
                    UserInfo.getInsance().setUserInfo(GsonHelp.getJsonData(data, UserInfo.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
