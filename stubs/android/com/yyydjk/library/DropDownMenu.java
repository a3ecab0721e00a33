package com.yyydjk.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DropDownMenu library (stubs/android, not the real library): a row of tabs
 * over the content; a tap on a tab drops its panel over the content, a second tap or closeMenu()
 * folds it.
 */
public class DropDownMenu extends LinearLayout {
    /** The tabs' titles, in the order they were given. */
    public List<TextView> textViews = new ArrayList<>();
    private final List<View> panels = new ArrayList<>();
    private int current = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        LinearLayout tabs = new LinearLayout(getContext());
        FrameLayout container = new FrameLayout(getContext());
        container.addView(contentView, new FrameLayout.LayoutParams(-1, -1));
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current == index) {
                        closeMenu();
                    } else {
                        open(index);
                    }
                }
            });
            tabs.addView(tab, new LayoutParams(0, -2, 1));
            textViews.add(tab);
            View panel = popupViews.get(i);
            panel.setVisibility(GONE);
            panel.setBackgroundColor(0xFFFFFFFF);
            container.addView(panel, new FrameLayout.LayoutParams(-1, -2));
            panels.add(panel);
        }
        addView(tabs, new LayoutParams(-1, -2));
        addView(container, new LayoutParams(-1, -1));
    }

    private void open(int index) {
        closeMenu();
        current = index;
        panels.get(index).setVisibility(VISIBLE);
        textViews.get(index).setTextColor(0xFFEACC20);
    }

    /** Sets the title of the tab whose panel is open. */
    public void setTabText(String text) {
        if (current >= 0) {
            textViews.get(current).setText(text);
        }
    }

    public void closeMenu() {
        if (current >= 0) {
            panels.get(current).setVisibility(GONE);
            textViews.get(current).setTextColor(0xFF333333);
            current = -1;
        }
    }
}
