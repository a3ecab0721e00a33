package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for NoHttp's Request: URL, method and params of a request run by RequestQueue; the
 * reply body is a String (stubs/android, not the real library).
 */
public class Request<T> {
    final String url;
    final RequestMethod method;
    /** Values are String, Integer or File; a later add of a key replaces the earlier value. */
    final Map<String, Object> params = new LinkedHashMap<String, Object>();
    CacheMode cacheMode;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        params.put(key, value);
    }

    public void add(String key, int value) {
        params.put(key, value);
    }

    /** Makes a POST multipart/form-data. */
    public void add(String key, File file) {
        params.put(key, file);
    }

    /** Kept for the call form: the sign is only for cancelling by sign, which this stand-in lacks. */
    public void setCancelSign(Object sign) {
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    boolean hasFile() {
        for (Object value : params.values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }

    /** The non-File params as application/x-www-form-urlencoded UTF-8; a null value is sent empty. */
    String encodedParams() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() instanceof File) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue().toString(), "UTF-8"));
        }
        return sb.toString();
    }
}
