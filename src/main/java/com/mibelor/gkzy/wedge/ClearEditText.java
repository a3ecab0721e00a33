package com.mibelor.gkzy.wedge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.mibelor.gkzy.R;

/**
 * An input field with a clear icon at its right end while it holds text; a tap on the icon
 * empties it.
 */
public class ClearEditText extends EditText {
    private final Drawable clearIcon;
    private boolean iconAllowed = true;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable icon = getResources().getDrawable(R.mipmap.clear_icon);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        icon.setBounds(0, 0, size, size);
        clearIcon = icon;
        setClearIconVisible(true);
    }

    /** Shows the icon only while it is allowed and there is text to clear. */
    public void setClearIconVisible(boolean visible) {
        iconAllowed = visible;
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible && length() > 0 ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called by the super constructor, before the icon exists.
        if (clearIcon != null) {
            setClearIconVisible(iconAllowed);
        }
    }
}
