/*
 * Sends requests through one shared NoHttp request queue, created once inside a lazily built
 * singleton. A caller gets the instance through getInstance and then calls doPostData. That method
 * can show a busy dialog, tags the request with its what value, sets its cache fallback, and hands
 * it to net. net checks connectivity before it queues anything. Responses arrive on the listener
 * the caller supplied. Closing the dialog on a normal response is left to that listener.
 */
package com.mibelor.gkzy.http;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mibelor.gkzy.utils.ProgressDialogUtil;
import com.mibelor.gkzy.utils.ToastUtil;
import com.mibelor.gkzy.utils.Utils;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

public class HttpUtilManager {
	private static HttpUtilManager instance;
	private RequestQueue requestQueue;

	/**
	 * The constructor is private, so getInstance is the only way to get the queue.
	 */
	private HttpUtilManager(){
		requestQueue = NoHttp.newRequestQueue();
	}

	public static HttpUtilManager getInstance() {
		// Double-checked lazy creation: the outer test skips locking once the instance exists, and
		// the inner test stops two threads that both passed the outer test from building two
		// instances.
		if (instance == null) {
			synchronized (HttpUtilManager.class) {
				if (instance == null) {
					instance = new HttpUtilManager();
				}
			}
		}
		return instance;
	}

	public void doPostData(Context context, boolean isShowDialog, int what, Request request, OnResponseListener onResponseListener) {
		if (isShowDialog) {
			ProgressDialogUtil.getInstance().showtPD(context, "Loading...", SweetAlertDialog.PROGRESS_TYPE);
		}
		// The what value becomes the request's cancel sign, so the same number both identifies the
		// response and lets the queue cancel this request.
		request.setCancelSign(what);
		// The network is tried first, and a cached response is read only when the network request
		// fails.
		request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
		net(context,what,request,onResponseListener);
	}
	private void net(Context context, int what, Request request, OnResponseListener onResponseListener) {
		// With no connection the busy dialog is closed and a toast is shown. The request is never
		// queued, so onResponseListener gets no callback at all.
		if (!Utils.isNetworkConnected(context)) {
			ProgressDialogUtil.getInstance().dismiss();
			ToastUtil.showToast(context, "手机无网络，请检查网络连接!");
		} else {
			requestQueue.add(what, request, onResponseListener);
			// Logger setup runs only on the queued branch, so it has no effect until the first
			// request is actually sent.
			Logger.setTag("NoHttpSample");
			Logger.setDebug(true); // 开启NoHttp的调试模式
		}

	}

    /**
     * Exposes the single shared queue so callers can act on queued requests directly, for example
     * cancel them.
     */
    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
