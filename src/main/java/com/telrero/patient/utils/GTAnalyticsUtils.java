package com.telrero.patient.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * App usage events (start-up, login). There is no analytics service: the events are written to
 * the local log (tag "GTAnalytics") only.
 */
public class GTAnalyticsUtils {
    private static final String TAG = "GTAnalytics";
    private static boolean initialized;

    /** Called once from the application after the user agreed to the privacy terms. */
    public static synchronized void applicationInit(Application application) {
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        Log.i(TAG, "event app_start version=" + Utils.getVersionName(application));
    }

    /** The user is logged in and the home screen has its data. */
    public static void loginEvent(Context context) {
        if (context == null) {
            return;
        }
        Log.i(TAG, "event login");
    }
}
