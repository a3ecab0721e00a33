/*
 * Builds an Alipay order string from the constructor arguments. On payV2 it runs the SDK pay task
 * on a new thread, then posts the outcome to the main looper to show a toast and call the
 * listener. The listener may be set any time before the result is posted, because it is read only
 * at that point.
 */
package com.mibelor.gkzy.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.mibelor.gkzy.interfaces.PayCompleteListener;
import com.mibelor.gkzy.utils.ToastUtil;

import java.util.Map;

/** Alipay app pay of an order: the pay task runs off the main thread, the listener hears the outcome on it. */
public class AlipayUtils {
    private Activity activity;
    private String orderInfo;
    private PayCompleteListener listener;

    public AlipayUtils(Activity activity, String indentNo, double amount, String goodName, String goodDesc) {
        this.activity = activity;
        // amount is a double, so 10 becomes "total_amount=10.0" and 12.5 becomes
        // "total_amount=12.5".
        orderInfo = "out_trade_no=" + indentNo + "&total_amount=" + amount + "&subject=" + goodName + "&body=" + goodDesc;
    }

    public void setOnPayCompaleteListener(PayCompleteListener listener) {
        this.listener = listener;
    }

    public void payV2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus "9000" counts as paid. Any other status, or a missing
                        // one, calls onFailed.
                        boolean paid = "9000".equals(result.get("resultStatus"));
                        ToastUtil.showToast(activity, paid ? "支付成功" : "支付未完成");
                        if (listener != null) {
                            if (paid) {
                                listener.onSuccess();
                            } else {
                                listener.onFailed();
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
