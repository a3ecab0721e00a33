package com.yolanda.nohttp.download;

import com.yolanda.nohttp.RequestMethod;

import java.io.File;

/** Stand-in for NoHttp's DownloadRequest: what to fetch and the file to write (stubs/android, not the real library). */
public class DownloadRequest {
    final String url;
    final RequestMethod method;
    final File file;
    final boolean deleteOld;

    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName, boolean deleteOld) {
        this.url = url;
        this.method = method;
        this.file = new File(fileFolder, fileName);
        this.deleteOld = deleteOld;
    }
}
