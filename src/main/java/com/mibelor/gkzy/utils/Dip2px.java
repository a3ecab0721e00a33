/*
 * Converts dp to whole pixels by screen density, rounding to nearest: 10dp at density 1.5 gives
 * 15.
 */
package com.mibelor.gkzy.utils;

import android.content.Context;

public class Dip2px {
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
