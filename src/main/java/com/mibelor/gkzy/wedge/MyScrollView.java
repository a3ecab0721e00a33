/*
 * A ScrollView that passes each scroll position change on to one optional listener.
 */
package com.mibelor.gkzy.wedge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll to a listener.
 */
public class MyScrollView extends ScrollView {
    /**
     * Only one listener is kept: setting another replaces it, and null stops the reports.
     */
    private ScrollChangedListener listener;

    public interface ScrollChangedListener {
        void onScrollChangedListener(int l, int t, int oldl, int oldt);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(ScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so the view's own handling is done before the listener gets the new (l,
        // t) and old (oldl, oldt) offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChangedListener(l, t, oldl, oldt);
        }
    }
}
