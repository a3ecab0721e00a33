package com.yolanda.nohttp.rest;

/** Stand-in for NoHttp's CacheMode: when a request may fall back on a cached body (stubs/android, not the real library). */
public enum CacheMode {
    /** A failed request gets the last successful body for the same method, URL and params, if any. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
