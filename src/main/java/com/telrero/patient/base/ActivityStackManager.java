package com.telrero.patient.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every open activity (pushed in onCreate, removed in onDestroy) so the app can close
 * all of them at once, e.g. on exit, re-login or a change of server address.
 */
public class ActivityStackManager {
    private static volatile ActivityStackManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getActivityStackManager() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the activity on top of the stack (once).
     */
    public synchronized void pushActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * Removes the activity from the stack without finishing it.
     */
    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every activity in the stack, top first, and empties the stack.
     */
    public void popAllActivity() {
        List<Activity> activities;
        synchronized (this) {
            activities = new ArrayList<>(activityStack);
            activityStack.clear();
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
