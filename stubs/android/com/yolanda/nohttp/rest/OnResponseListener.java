package com.yolanda.nohttp.rest;

/** Stand-in for NoHttp's OnResponseListener: a request's callbacks, on the main thread (stubs/android, not the real library). */
public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
