package com.mibelor.gkzy.utils;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The one SweetAlert dialog shown at a time. The type is SweetAlertDialog's: 1 error, 2 success
 * (with its confirm button), 5 progress.
 */
public class ProgressDialogUtil {
    private static final ProgressDialogUtil instance = new ProgressDialogUtil();
    private SweetAlertDialog dialog;

    public static ProgressDialogUtil getInstance() {
        return instance;
    }

    public void showtPD(Context context, String msg, int type) {
        dismiss();
        dialog = new SweetAlertDialog(context, type).setTitleText(msg);
        dialog.setCancelable(type != SweetAlertDialog.PROGRESS_TYPE);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public SweetAlertDialog getDialog() {
        return dialog;
    }
}
