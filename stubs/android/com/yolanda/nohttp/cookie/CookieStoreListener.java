package com.yolanda.nohttp.cookie;

import java.net.HttpCookie;
import java.net.URI;

/** Stand-in for NoHttp's CookieStoreListener: told of cookies DiskCookieStore keeps or drops (stubs/android, not the real library). */
public interface CookieStoreListener {
    /** Called before the cookie is kept, so the cookie may still be changed (e.g. its max age). */
    void onSaveCookie(URI uri, HttpCookie cookie);

    void onRemoveCookie(URI uri, HttpCookie cookie);
}
