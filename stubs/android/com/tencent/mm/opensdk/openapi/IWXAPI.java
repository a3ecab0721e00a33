package com.tencent.mm.opensdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's IWXAPI (stubs/android, not the real SDK): no payment is made;
 * each request is answered on the main thread with {@link #errCode}, ERR_USER_CANCEL unless a
 * test sets it. The real SDK answers through the app's WXPayEntryActivity; here the handler is
 * passed with the request.
 */
public class IWXAPI {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;
    /** The answer to every request; only tests change it. ERR_OK would mean paid. */
    public static int errCode = ERR_USER_CANCEL;

    /** Receives the answer to a request. */
    public interface IWXAPIEventHandler {
        void onResp(int errCode);
    }

    public boolean registerApp(String appId) {
        return true;
    }

    public boolean sendReq(PayReq req, final IWXAPIEventHandler handler) {
        final int answer = errCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onResp(answer);
            }
        });
        return true;
    }
}
