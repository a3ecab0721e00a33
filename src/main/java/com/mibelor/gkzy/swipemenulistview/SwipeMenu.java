package com.mibelor.gkzy.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The menu items a swiped row of a SwipeMenuListView shows, in order. */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
