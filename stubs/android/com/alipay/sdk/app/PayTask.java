package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (stubs/android, not the real SDK): no payment is made; it
 * answers every order with {@link #resultStatus}, "6001" (cancelled by the user) unless a test
 * sets it.
 */
public class PayTask {
    /** The answer to every order; only tests change it. "9000" would mean paid. */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call (run it off the main thread); returns resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户取消");
        return result;
    }
}
