package com.ycl.tabview.library;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TabView (com.ycl.tabview.library; stubs/android, not the real library): a content
 * frame over a bottom bar of tabs. The chosen tab's fragment is shown in the frame through the
 * given FragmentManager and the others are hidden; its icon is the pressed one, the others the
 * normal one. The first tab is chosen at the start; each tap is reported to the listener.
 */
public class TabView extends LinearLayout {
    public interface OnTabChildClickListener {
        void onTabChildClick(int position, ImageView imageView, TextView textView);
    }

    private final FrameLayout content;
    private final LinearLayout bar;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> texts = new ArrayList<>();
    private List<TabViewChild> children;
    private FragmentManager manager;
    private OnTabChildClickListener listener;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        bar = new LinearLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabViewChild(List<TabViewChild> children, FragmentManager manager) {
        this.children = children;
        this.manager = manager;
        for (int i = 0; i < children.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 8, 0, 8);
            ImageView icon = new ImageView(getContext());
            TextView text = new TextView(getContext());
            text.setText(children.get(i).text);
            tab.addView(icon, new LayoutParams(64, 64));
            tab.addView(text);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) {
                        listener.onTabChildClick(position, icons.get(position), texts.get(position));
                    }
                }
            });
            icons.add(icon);
            texts.add(text);
            bar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(0);
    }

    public void setOnTabChildClickListener(OnTabChildClickListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < children.size(); i++) {
            TabViewChild child = children.get(i);
            Fragment fragment = child.fragment;
            if (i == position) {
                if (!fragment.isAdded()) {
                    transaction.add(content.getId(), fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            icons.get(i).setImageResource(i == position ? child.selIcon : child.unselIcon);
            texts.get(i).setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
