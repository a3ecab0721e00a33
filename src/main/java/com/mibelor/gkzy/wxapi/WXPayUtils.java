/*
 * Turns the server's order into a WeChat app-pay request, registers the order's app id and sends
 * it. The reply code becomes a toast and, when the activity implements PayCompleteListener, an
 * onSuccess or onFailed call.
 */
package com.mibelor.gkzy.wxapi;

import android.app.Activity;

import com.mibelor.gkzy.interfaces.PayCompleteListener;
import com.mibelor.gkzy.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat app pay of an order; an activity that is a PayCompleteListener hears the outcome. */
public class WXPayUtils {
    private Activity activity;

    public WXPayUtils(Activity activity) {
        this.activity = activity;
    }

    public void pay(PayInfo info) {
        // The API is made and registered with the app id carried by the order on each payment, not
        // with a fixed id.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, info.appid);
        api.registerApp(info.appid);
        PayReq req = new PayReq();
        req.appId = info.appid;
        req.partnerId = info.partnerid;
        req.prepayId = info.prepayid;
        // Fixed package value of the WeChat app-pay request; the server's sign covers these
        // fields, so each must be passed on unchanged.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = info.noncestr;
        req.timeStamp = info.timestamp;
        req.sign = info.sign;
        api.sendReq(req, new IWXAPI.IWXAPIEventHandler() {
            @Override
            public void onResp(int errCode) {
                ToastUtil.showToast(activity, errCode == IWXAPI.ERR_OK ? "支付成功" : "支付未完成");
                // Every code other than ERR_OK counts as failure; an activity that is not a
                // listener only gets the toast.
                if (activity instanceof PayCompleteListener) {
                    if (errCode == IWXAPI.ERR_OK) {
                        ((PayCompleteListener) activity).onSuccess();
                    } else {
                        ((PayCompleteListener) activity).onFailed();
                    }
                }
            }
        });
    }
}
