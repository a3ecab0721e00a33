/*
 * Builds and shows the app's dialogs through one shared static Dialog field. showDialog and
 * popConfig inflate a layout into a window centred on screen. holderConfig binds the title,
 * content and button texts through xUtils injection. The show*Pop methods attach click handlers
 * that notify an IDialogBtnClickListener, or open the login or order screen, and then close the
 * dialog. Every builder overwrites pop, so dismissPop and getPop reach only the latest dialog.
 * Most builders call dismissPop first, but showDialog and showPayPop do not close an earlier
 * dialog.
 */
package com.mibelor.gkzy.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.activity.LoginActivity;
import com.mibelor.gkzy.activity.OrderDetailActivity;
import com.mibelor.gkzy.interfaces.IDialogBtnClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DialogUtils {

    /**
     * The dialog shown most recently by any method here; it is null until the first dialog is
     * shown.
     */
    static Dialog pop;

    /**
     * ViewUtils.inject fills these fields from the view ids; each show method reads only the
     * fields that belong to its own layout.
     */
    static class ViewHolder {

        @ViewInject(R.id.dialog_title)
        TextView title;
        @ViewInject(R.id.dialog_content)
        TextView content;
        @ViewInject(R.id.dialog_submit)
        TextView submit;
        @ViewInject(R.id.dialog_cancle)
        TextView cancle;
        @ViewInject(R.id.dialog_alipay)
        TextView alipay;
        @ViewInject(R.id.dialog_weipay)
        TextView weipay;
        @ViewInject(R.id.combo_title)
        TextView comboTitle;
        @ViewInject(R.id.combo_content)
        TextView comboContent;
        @ViewInject(R.id.combo_vip)
        TextView comboVip;
        @ViewInject(R.id.combo_by_time)
        TextView comboByTime;
        @ViewInject(R.id.combo_cancle)
        TextView comboCancle;

    }


    /**
     * Inflates with a null parent, so the root's layout params are dropped and the size comes from
     * popConfig. The result is a centred dialog that closes on an outside touch.
     */
    public static View showDialog(Context context, int layoutId, int anim) {
        View v = LayoutInflater.from(context).inflate(layoutId, null);
        v.setBackgroundResource(R.drawable.shap_rectangle_bg);

        // An anim of 0 here means no animation is set.
        popConfig(context, v, anim, Gravity.CENTER, true);

        return v;
    }

    private static void popConfig(Context context, View v, int anim, int grivity, boolean outSide) {
        // Replaces pop without dismissing the previous dialog.
        pop = new Dialog(context, R.style.CustomDialog);
        pop.setContentView(v);

        pop.setCanceledOnTouchOutside(outSide);
        Window window = pop.getWindow();
        // A value of 0 skips this call and leaves the style's own animations.
        if (anim != 0) {
            window.setWindowAnimations(anim);
        }

        window.setGravity(grivity);
        WindowManager.LayoutParams p = window.getAttributes();
        // Height comes from the screen width, not its height: with SCREEN_W at 1080 the window is
        // 864 by 360 px. SCREEN_W is read at show time, so it must already be set.
        p.height = BaseActivity.SCREEN_W / 3;
        p.width = (int) (BaseActivity.SCREEN_W * 0.8);
        window.setAttributes(p);

        // The dialog is shown before this returns, so callers attach their click listeners to a
        // dialog that is already visible.
        pop.show();
    }

    /**
     * Injects a fresh holder and sets only the four generic fields. The layout must contain
     * dialog_title, dialog_content, dialog_submit and dialog_cancle, as dialog_custom is used
     * here.
     */
    private static ViewHolder holderConfig(View v, String title, String content, String submitStr, String cancleStr) {
        ViewHolder holder = new ViewHolder();
        ViewUtils.inject(holder, v);


        holder.title.setText(title);
        holder.content.setText(content);
        holder.submit.setText(submitStr);
        holder.cancle.setText(cancleStr);

        return holder;
    }

    /**
     * 开通VIP 弹出框
     * */
    public static void showVipPop(Context context, String title, String content, String submitStr, String cancleStr , String type ,final IDialogBtnClickListener dialogBtnClickListener) {
        // Closes any current dialog, then builds the combo dialog inline rather than through
        // popConfig, so its height wraps the content.
        dismissPop();
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_open_combo, null);
        v.setBackgroundResource(R.drawable.shap_rectangle_bg);
        pop = new Dialog(context, R.style.CustomDialog);
        pop.setContentView(v);

        pop.setCanceledOnTouchOutside(true);
        Window window = pop.getWindow();
        window.setWindowAnimations(0);

        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 80% of screen width, e.g. 864 px when SCREEN_W is 1080.
        p.width = (int) (BaseActivity.SCREEN_W * 0.8);
        window.setAttributes(p);

        pop.show();

        final ViewHolder holder = new ViewHolder();
        ViewUtils.inject(holder, v);

        holder.comboTitle.setText(title);
        holder.comboContent.setText(content);
        holder.comboVip.setText(submitStr);
        // The second button shows the type text and reports onCancel(0), so the listener tells the
        // two actions apart by which method is called, not by the argument.
        holder.comboByTime.setText(type);
        holder.comboCancle.setText(cancleStr);

        holder.comboVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogBtnClickListener != null) {
                    // Both action buttons pass 0, and the listener is called before the dialog
                    // closes.
                    dialogBtnClickListener.onConfirm(0);
                }
                dismissPop();
            }
        });

        holder.comboByTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogBtnClickListener != null) {
                    dialogBtnClickListener.onCancel(0);
                }
                dismissPop();
            }
        });

        holder.comboCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This plain cancel button closes the dialog without calling the listener.
                dismissPop();
            }
        });
    }

    /**
     * 登入 弹出框
     * */
    public static void showLoginPop(final Context context, String title, String content, String submitStr, String cancleStr) {
        dismissPop();
        View v = showDialog(context, R.layout.dialog_custom, 0);
        // The holder sets all four texts; both buttons end by calling dismissPop, and only submit
        // opens a screen first.
        ViewHolder holder = holderConfig(v, title, content, submitStr, cancleStr);

        //返回
        holder.cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               dismissPop();
            }
        });
        //登入
        holder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openActivity(context, LoginActivity.class);
                dismissPop();
            }
        });
    }

    /**
     * 先登入后开通VIP 弹出框
     * */
    public static void showOnlyLoginPop(final Context context, String title, String content, String submitStr, String cancleStr ) {
        // Uses the same layout as showLoginPop, but submit goes to the order screen instead of the
        // login screen.
        dismissPop();
        View v = showDialog(context, R.layout.dialog_custom, 0);
        ViewHolder holder = holderConfig(v, title, content, submitStr, cancleStr);

        //返回
        holder.cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismissPop();
            }
        });
        //跳到订单界面
        holder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The extra uses the key "OrderDetailActivity" with the value "VIP0"; a change
                // here must match what that screen reads.
                bundle.putString("OrderDetailActivity", "VIP0");
                IntentUtil.openActivity(context, OrderDetailActivity.class , bundle);
                dismissPop();
            }
        });
    }


    /*
    *  选择支付类型弹出框
    *
    * */
    public static void showPayPop(final Context context,  final IDialogBtnClickListener dialogBtnClickListener) {
        // Does not close an existing dialog first. It builds a full-width sheet at the bottom of
        // the screen, with the CustomDialogAnim animation and a wrapped height.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
        v.setBackgroundResource(R.drawable.shap_rectangle_bg);
        pop = new Dialog(context, R.style.CustomDialog);
        pop.setContentView(v);

        pop.setCanceledOnTouchOutside(true);
        Window window = pop.getWindow();
        window.setWindowAnimations(R.style.CustomDialogAnim);

        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = BaseActivity.SCREEN_W;
        window.setAttributes(p);

        pop.show();

        // Only alipay, weipay and cancle are used here; title and content are not set.
        final ViewHolder holder = new ViewHolder();
        ViewUtils.inject(holder, v);

        //支付宝支付
        holder.alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Alipay reports onCancel(0) and WeChat Pay reports onConfirm(0), so in this
                // dialog the two listener methods stand for payment channels rather than yes and
                // no.
                if (dialogBtnClickListener != null) {
                    dialogBtnClickListener.onCancel(0);
                }
                dismissPop();
            }
        });
        //微信支付
        holder.weipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogBtnClickListener != null) {
                    dialogBtnClickListener.onConfirm(0);
                }
                dismissPop();
            }
        });
        //关闭
        holder.cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing relies on dialog_pay having a dialog_cancle view; it does not notify the
                // listener.
                dismissPop();
            }
        });
    }











    /**关闭弹出框（若存在）*/
    public static void dismissPop() {
        // pop is not cleared here, so getPop still returns the closed dialog afterwards, and
        // calling this again dismisses it again.
        if (pop != null) {
            pop.dismiss();


        }
    }

    /**获取当前弹出框*/
    public static Dialog getPop() {
        // Returns the latest dialog, or null before any has been shown; DownloadApkUtils calls it
        // right after showDialog to make the download dialog non-cancelable.
        return pop;
    }
}
