package com.mibelor.gkzy.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens in the order they were opened, so that a flow can close them together.
 */
public class SysApplication {
    private static final SysApplication instance = new SysApplication();
    private final List<Activity> activities = new ArrayList<>();

    public static SysApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Closes every screen above the first one, the home screen. */
    public void exit() {
        finishFrom(1);
    }

    /** Closes the two top screens (a register screen and the log-in screen under it). */
    public void exit2() {
        finishFrom(Math.max(0, activities.size() - 2));
    }

    public void exitAll() {
        finishFrom(0);
    }

    private void finishFrom(int index) {
        for (Activity activity : new ArrayList<>(activities.subList(Math.min(index, activities.size()), activities.size()))) {
            activity.finish();
        }
    }
}
