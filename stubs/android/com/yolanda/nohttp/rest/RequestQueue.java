package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for NoHttp's RequestQueue: runs requests over HttpURLConnection on three background
 * threads and calls the listener on the main thread: onStart, then onSucceed (2xx) or onFailed,
 * then onFinish (stubs/android, not the real library).
 */
public class RequestQueue {
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NoHttp-request");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Last successful body by method, URL and params, for CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE. */
    private final Map<String, String> cache = Collections.synchronizedMap(new HashMap<String, String>());
    /** Bumped by cancelAll: a request added under an older value delivers nothing more. */
    private volatile int generation;

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        final int gen = generation;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                post(gen, new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                perform(gen, what, request, listener);
            }
        });
    }

    public void cancelAll() {
        generation++;
    }

    /** Runs the request on the calling thread, then posts its result and onFinish. */
    @SuppressWarnings("unchecked")
    private <T> void perform(int gen, final int what, Request<T> request, final OnResponseListener<T> listener) {
        String body = null;
        boolean ok = false;
        String cacheKey = null;
        try {
            cacheKey = request.method + " " + request.url + "?" + request.encodedParams();
            Logger.d(cacheKey);
            HttpURLConnection conn = send(request);
            int code = conn.getResponseCode();
            NoHttp.saveCookies(conn);
            ok = code / 100 == 2;
            body = read(ok ? conn.getInputStream() : conn.getErrorStream());
            conn.disconnect();
            Logger.d(code + " " + body);
        } catch (Exception e) {
            Logger.e(request.url, e);
        }
        if (request.cacheMode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE && cacheKey != null) {
            if (ok) {
                // This cache lives only in this queue's memory, so a new queue or a restarted
                // process starts empty; NoHttp keeps its cache in a database.
                cache.put(cacheKey, body);
            } else if (cache.containsKey(cacheKey)) {
                body = cache.get(cacheKey);
                ok = true;
            }
        }
        final Response<T> response = new Response<T>((T) body);
        final boolean succeeded = ok;
        post(gen, new Runnable() {
            @Override
            public void run() {
                if (succeeded) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
            }
        });
        post(gen, new Runnable() {
            @Override
            public void run() {
                listener.onFinish(what);
            }
        });
    }

    /** GET puts the params in the query; POST sends them urlencoded, or multipart when one is a File. */
    private static HttpURLConnection send(Request<?> request) throws IOException {
        String query = request.encodedParams();
        if (request.method == RequestMethod.GET) {
            String url = query.isEmpty() ? request.url
                    : request.url + (request.url.contains("?") ? "&" : "?") + query;
            return NoHttp.openConnection(url, request.method);
        }
        HttpURLConnection conn = NoHttp.openConnection(request.url, request.method);
        conn.setDoOutput(true);
        if (!request.hasFile()) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(query.getBytes("UTF-8"));
            out.close();
            return conn;
        }
        String boundary = "NoHttpBoundary" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (Map.Entry<String, Object> param : request.params.entrySet()) {
            Object value = param.getValue();
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"";
            if (value instanceof File) {
                File file = (File) value;
                out.write((head + "; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // The app posts new File("") as a placeholder: a file that isn't there goes as an empty part.
                if (file.isFile()) {
                    copy(new FileInputStream(file), out);
                }
            } else {
                out.write((head + "\r\n\r\n" + (value == null ? "" : value)).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        return conn;
    }

    /** The stream as UTF-8 text, or null for no stream. */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(in, bytes);
        // The body is always decoded as UTF-8 here; NoHttp's StringRequest takes the charset from
        // the reply's Content-Type header.
        return bytes.toString("UTF-8");
    }

    /** Copies and closes in. */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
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
