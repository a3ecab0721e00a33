/*
 * Starts a screen by its class with extras from a bundle, then plays the app's slide animation
 * when the caller is an activity.
 */
package com.mibelor.gkzy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibelor.gkzy.R;

/**
 * Opens a screen from any context (an adapter's or a dialog's), with the app's slide transition.
 */
public class IntentUtil {
    public static void openActivity(Context context, Class<?> cla) {
        openActivity(context, cla, new Bundle());
    }

    public static void openActivity(Context context, Class<?> cla, Bundle bundle) {
        Intent intent = new Intent(context, cla);
        intent.putExtras(bundle);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity, and throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        slide(context);
    }

    /**
     * Requires an activity context: the cast below throws ClassCastException otherwise, and the
     * result comes back to that activity's onActivityResult.
     */
    public static void openActivityForResult(Context context, Class<?> cla, int requestCode, Bundle bundle) {
        Intent intent = new Intent(context, cla);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
        slide(context);
    }

    /**
     * overridePendingTransition applies to the start just made, so it must come after
     * startActivity; other contexts keep the default animation.
     */
    private static void slide(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.screen_right_in, R.anim.screen_left_out);
        }
    }
}
