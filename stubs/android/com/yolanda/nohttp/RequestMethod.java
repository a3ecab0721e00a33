package com.yolanda.nohttp;

/** Stand-in for NoHttp's RequestMethod: the HTTP methods the app uses (stubs/android, not the real library). */
public enum RequestMethod {
    GET, POST
}
