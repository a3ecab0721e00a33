/*
 * Lets the user pick one of two ShareSDK platforms in a dialog, then shares the app name and the
 * current user's invitation code there. The outcome (done, error or cancel) shows as a toast on
 * the activity that opened the dialog. The dialog's item position picks the platform from
 * PLATFORMS, so the labels and the platform names must stay in the same order.
 */
package com.mibelor.gkzy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.UserInfo;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** Shares the user's invitation code to WeChat or QQ through ShareSDK. */
public class ShareUtils {
    private static final ShareUtils instance = new ShareUtils();
    /**
     * Indexed by the dialog item tapped: 0 is WeChat friends, 1 is QQ friends; reorder together
     * with the labels.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, QQ.NAME};

    public static ShareUtils getInstance() {
        return instance;
    }

    /** Lets the user pick WeChat or QQ, then shares there. */
    public void showShareDialog(final Activity activity) {
        new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(new String[]{"微信好友", "QQ好友"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(activity, ShareSDK.getPlatform(PLATFORMS[which]));
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void share(final Activity activity, Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(activity.getString(R.string.app_name));
        // userCode is read from the UserInfo singleton at the moment of sharing; if it is null,
        // string joining puts the text "null" into the message.
        params.setText("我的邀请码：" + UserInfo.getInsance().userCode + "，注册时填写推荐码即可。");
        // Set before share() so that the reply of this share reaches this activity's toasts.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ToastUtil.showToast(activity, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ToastUtil.showToast(activity, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtil.showToast(activity, "取消分享");
            }
        });
        platform.share(params);
    }
}
