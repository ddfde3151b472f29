/*
 * Process-wide singleton that records activities in a map keyed by their hashCode, holding each
 * one through a WeakReference so the registry itself does not keep a destroyed activity in memory.
 */
package com.ralmenix.lxj.ui.activity.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Description：[以弱引用记录已创建的Activity]
 */
public class ActivityRegistry {

    private static ActivityRegistry instance = new ActivityRegistry();
    private HashMap<Integer, WeakReference<Activity>> activities = new HashMap<Integer, WeakReference<Activity>>(10);

    private ActivityRegistry() {
    }

    public static ActivityRegistry getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        // Two activities with the same hashCode share a key, so the later one replaces the
        // earlier.
        activities.put(activity.hashCode(), new WeakReference<Activity>(activity));
    }

    public void unregister(Activity activity) {
        activities.remove(Integer.valueOf(activity.hashCode()));
    }
}
