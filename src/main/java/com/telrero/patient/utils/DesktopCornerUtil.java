package com.telrero.patient.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

/**
 * Unread count on the launcher icon. init keeps the app's package and launcher activity; the
 * count is sent to the launcher in the ways launchers accept it: the badge broadcast
 * (Samsung, LG, HTC, Sony and others), the Huawei/Honor launcher's badge provider, and on other
 * launchers nothing happens (stock Android shows a dot from the notifications instead). The app
 * clears the count whenever it comes to the foreground.
 */
public class DesktopCornerUtil {
    private static final String TAG = "DesktopCornerUtil";
    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    private static final Uri HUAWEI_BADGE_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    private static Context appContext;
    private static String packageName;
    private static String launcherClassName;
    private static int badgeCount;

    /**
     * @param packageName       the app's package
     * @param launcherClassName full name of the LAUNCHER activity
     */
    public static void init(String packageName, String launcherClassName, Context context) {
        DesktopCornerUtil.packageName = packageName;
        DesktopCornerUtil.launcherClassName = launcherClassName;
        DesktopCornerUtil.appContext = context != null ? context.getApplicationContext() : null;
    }

    /** Sets the count to 0 and removes the badge. */
    public static void clearBadgeNumber() {
        setBadgeNumber(0);
    }

    private static synchronized void setBadgeNumber(int count) {
        badgeCount = Math.max(0, count);
        if (appContext == null || packageName == null || launcherClassName == null) {
            return;
        }
        sendBadgeBroadcast(badgeCount);
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            setHuaweiBadge(badgeCount);
        }
    }

    private static void sendBadgeBroadcast(int count) {
        try {
            Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", packageName);
            intent.putExtra("badge_count_class_name", launcherClassName);
            appContext.sendBroadcast(intent);
        } catch (RuntimeException e) {
            Log.d(TAG, "badge broadcast not supported", e);
        }
    }

    private static void setHuaweiBadge(int count) {
        try {
            Bundle extras = new Bundle();
            extras.putString("package", packageName);
            extras.putString("class", launcherClassName);
            extras.putInt("badgenumber", count);
            ContentResolver resolver = appContext.getContentResolver();
            resolver.call(HUAWEI_BADGE_URI, "change_badge", null, extras);
        } catch (Exception e) {
            Log.d(TAG, "Huawei badge not supported", e);
        }
    }
}
