package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Stand-in for NoHttp's DownloadQueue: streams each download to its file on a thread of its own,
 * with the listener called on the main thread (stubs/android, not the real library).
 */
public class DownloadQueue {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Bumped by cancelAll: a running download under an older value stops and reports onCancel. */
    private volatile int generation;

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        final int gen = generation;
        // Each add starts a new thread, so any number of downloads run at once, whereas NoHttp's
        // DownloadQueue runs downloads on a fixed pool of threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(gen, what, request, listener);
                } catch (final Exception e) {
                    post(gen, new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadError(what, e);
                        }
                    });
                }
            }
        }, "NoHttp-download").start();
    }

    public void cancelAll() {
        generation++;
    }

    private void download(int gen, final int what, DownloadRequest request, final DownloadListener listener)
            throws IOException {
        if (request.deleteOld) {
            request.file.delete();
        }
        request.file.getParentFile().mkdirs();
        HttpURLConnection conn = NoHttp.openConnection(request.url, request.method);
        int code = conn.getResponseCode();
        NoHttp.saveCookies(conn);
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code + " for " + request.url);
        }
        final long allCount = conn.getContentLengthLong();
        final Headers headers = new Headers();
        headers.putAll(conn.getHeaderFields());
        post(gen, new Runnable() {
            @Override
            public void run() {
                // isResume is always false and rangeSize always 0 here, because this stub never
                // resumes a partial file; NoHttp reports a resumed range when one is used.
                listener.onStart(what, false, 0, headers, allCount);
            }
        });
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(request.file);
        try {
            byte[] buffer = new byte[8192];
            long count = 0;
            int lastProgress = -1;
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (gen != generation) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancel(what);
                        }
                    });
                    return;
                }
                out.write(buffer, 0, n);
                count += n;
                final int progress = allCount > 0 ? (int) (count * 100 / allCount) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    final long fileCount = count;
                    post(gen, new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(what, progress, fileCount);
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        final String filePath = request.file.getAbsolutePath();
        post(gen, new Runnable() {
            @Override
            public void run() {
                listener.onFinish(what, filePath);
            }
        });
    }

    private void post(final int gen, final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation) {
                    callback.run();
                }
            }
        });
    }
}
