package com.yolanda.nohttp.rest;

/** Stand-in for NoHttp's Response: the body of a reply (stubs/android, not the real library). */
public class Response<T> {
    private final T result;

    Response(T result) {
        this.result = result;
    }

    /** The body on success; on failure the error body, or null when no reply came. */
    public T get() {
        return result;
    }
}
