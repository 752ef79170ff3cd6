package com.garbebex.zytpacket.ui.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens of the ZYT bind and activate flow so a later screen can close earlier
 * ones by class.
 */
public class ZytAppManager {

    private static final ZytAppManager ins = new ZytAppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ZytAppManager getIns() {
        return ins;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void finishActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(cls)) {
                activities.remove(i);
                activity.finish();
            }
        }
    }
}
