package com.ycl.tabview.library;

import android.support.v4.app.Fragment;

/**
 * Stand-in for TabViewChild of the TabView library (stubs/android, not the real library): one tab
 * of a TabView, its pressed and normal icons, its text and the fragment it shows.
 */
public class TabViewChild {
    final int selIcon, unselIcon;
    final String text;
    final Fragment fragment;

    public TabViewChild(int selIcon, int unselIcon, String text, Fragment fragment) {
        this.selIcon = selIcon;
        this.unselIcon = unselIcon;
        this.text = text;
        this.fragment = fragment;
    }
}
