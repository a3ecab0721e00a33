package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

/** Stand-in for NoHttp's DownloadListener: a download's callbacks, on the main thread (stubs/android, not the real library). */
public interface DownloadListener {
    void onDownloadError(int what, Exception exception);

    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /** progress is in percent, fileCount the bytes written so far. */
    void onProgress(int what, int progress, long fileCount);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
