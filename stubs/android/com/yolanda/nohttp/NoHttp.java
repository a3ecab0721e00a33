package com.yolanda.nohttp;

import android.app.Application;
import android.text.TextUtils;

import com.yolanda.nohttp.cookie.DiskCookieStore;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for NoHttp's NoHttp: global settings and factories; requests go through
 * HttpURLConnection with the default timeouts and cookie manager (stubs/android, not the real library).
 */
public class NoHttp {
    private static int connectTimeout = 10000;
    private static int readTimeout = 10000;
    private static CookieManager cookieManager;

    /** Sets up the cookie manager, whose store persists in the application's SharedPreferences. */
    public static void initialize(Application application) {
        cookieManager = new CookieManager(new DiskCookieStore(application), CookiePolicy.ACCEPT_ALL);
    }

    public static void setDefaultConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    public static void setDefaultReadTimeout(int millis) {
        readTimeout = millis;
    }

    public static CookieManager getDefaultCookieManager() {
        return cookieManager;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method);
    }

    /** isRange (resuming a partial file) is not supported: a download always starts from the first byte. */
    public static DownloadRequest createDownloadRequest(String url, RequestMethod method, String fileFolder,
            String fileName, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, method, fileFolder, fileName, isDeleteOld);
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    /** For the queues: a connection with the default timeouts and the stored cookies for url. */
    public static HttpURLConnection openConnection(String url, RequestMethod method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method.name());
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        List<String> cookies = cookieManager.get(URI.create(url),
                Collections.<String, List<String>>emptyMap()).get("Cookie");
        if (cookies != null && !cookies.isEmpty()) {
            conn.setRequestProperty("Cookie", TextUtils.join("; ", cookies));
        }
        return conn;
    }

    /** For the queues: stores the Set-Cookie replies of an answered connection. */
    public static void saveCookies(HttpURLConnection conn) throws IOException {
        cookieManager.put(URI.create(conn.getURL().toString()), conn.getHeaderFields());
    }
}
