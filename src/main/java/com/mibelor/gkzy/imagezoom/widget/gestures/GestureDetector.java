/*
 * Contract for a touch gesture detector: it takes MotionEvents, reports whether a scale gesture is
 * in progress, and forwards results to an OnGestureListener.
 */
package com.mibelor.gkzy.imagezoom.widget.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);
}
