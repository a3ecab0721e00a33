package com.yolanda.nohttp.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for NoHttp's DiskCookieStore: a CookieStore kept in memory and in the app's
 * SharedPreferences, so cookies outlive the process; expired cookies are dropped (stubs/android, not
 * the real library). Cookies without an expiry are kept too.
 */
public class DiskCookieStore implements CookieStore {
    private final SharedPreferences prefs;
    /** By lower-case name|domain|path, which is how HttpCookie tells cookies apart. */
    private final Map<String, HttpCookie> cookies = new LinkedHashMap<String, HttpCookie>();
    private final Map<String, URI> uris = new HashMap<String, URI>();
    private CookieStoreListener listener;

    /** Loads the cookies saved earlier, leaving out those expired since. */
    public DiskCookieStore(Context context) {
        prefs = context.getSharedPreferences("nohttp_cookies", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> saved : prefs.getAll().entrySet()) {
            // uri, name, value, domain, path, version, secure, httpOnly, expiry (ms since the epoch, -1 for none)
            String[] f = ((String) saved.getValue()).split("\n", -1);
            long expiry = Long.parseLong(f[8]);
            if (expiry != -1 && expiry - now < 1000) {
                editor.remove(saved.getKey());
                continue;
            }
            HttpCookie cookie = new HttpCookie(f[1], f[2]);
            cookie.setDomain(f[3].isEmpty() ? null : f[3]);
            cookie.setPath(f[4].isEmpty() ? null : f[4]);
            cookie.setVersion(Integer.parseInt(f[5]));
            cookie.setSecure(Boolean.parseBoolean(f[6]));
            cookie.setHttpOnly(Boolean.parseBoolean(f[7]));
            cookie.setMaxAge(expiry == -1 ? -1 : (expiry - now) / 1000);
            cookies.put(saved.getKey(), cookie);
            uris.put(saved.getKey(), URI.create(f[0]));
        }
        editor.apply();
    }

    public synchronized void setCookieStoreListener(CookieStoreListener listener) {
        this.listener = listener;
    }

    /** An already expired cookie (e.g. Max-Age=0) removes the one it matches instead. */
    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        if (listener != null) {
            listener.onSaveCookie(uri, cookie);
        }
        String key = key(cookie);
        if (cookie.hasExpired()) {
            drop(key);
            return;
        }
        cookies.put(key, cookie);
        uris.put(key, uri);
        long expiry = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000;
        prefs.edit().putString(key, uri + "\n" + cookie.getName() + "\n" + cookie.getValue() + "\n"
                + (cookie.getDomain() == null ? "" : cookie.getDomain()) + "\n"
                + (cookie.getPath() == null ? "" : cookie.getPath()) + "\n" + cookie.getVersion() + "\n"
                + cookie.getSecure() + "\n" + cookie.isHttpOnly() + "\n" + expiry).apply();
    }

    /** The cookies whose domain matches the URI's host; CookieManager checks the path. */
    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        return live(uri.getHost());
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        return live(null);
    }

    @Override
    public synchronized List<URI> getURIs() {
        return new ArrayList<URI>(new LinkedHashSet<URI>(uris.values()));
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        return drop(key(cookie));
    }

    @Override
    public synchronized boolean removeAll() {
        boolean any = !cookies.isEmpty();
        for (String key : new ArrayList<String>(cookies.keySet())) {
            drop(key);
        }
        return any;
    }

    /** Unexpired cookies for host (all hosts if null), dropping the expired ones met. */
    private List<HttpCookie> live(String host) {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        for (String key : new ArrayList<String>(cookies.keySet())) {
            HttpCookie cookie = cookies.get(key);
            if (cookie.hasExpired()) {
                drop(key);
            } else if (host == null || HttpCookie.domainMatches(cookie.getDomain(), host)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private boolean drop(String key) {
        HttpCookie cookie = cookies.remove(key);
        if (cookie == null) {
            return false;
        }
        URI uri = uris.remove(key);
        prefs.edit().remove(key).apply();
        if (listener != null) {
            listener.onRemoveCookie(uri, cookie);
        }
        return true;
    }

    private static String key(HttpCookie cookie) {
        return (cookie.getName() + "|" + cookie.getDomain() + "|" + cookie.getPath()).toLowerCase();
    }
}
