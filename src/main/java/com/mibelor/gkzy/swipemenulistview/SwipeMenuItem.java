/*
 * Holds the settings of one swipe-menu button and turns them into a centred TextView with newView,
 * which SwipeMenuListView calls each time it builds a row's menu.
 */
package com.mibelor.gkzy.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** One button of a row's swipe menu: its title, title size (sp) and colour, and width (px). */
public class SwipeMenuItem {
    private final Context context;
    private int width;
    /**
     * setTextSize with a plain number takes sp, so this default is 14 sp.
     */
    private int titleSize = 14;
    private String title;
    /**
     * Left unset, the colour is 0, which as ARGB is fully transparent.
     */
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    TextView newView() {
        TextView view = new TextView(context);
        view.setText(title);
        view.setTextSize(titleSize);
        view.setTextColor(titleColor);
        view.setGravity(Gravity.CENTER);
        view.setWidth(width);
        return view;
    }
}
