package com.telrero.patient.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.telrero.patient.base.BaseApplication;

import java.util.UUID;

/**
 * Device and app information (debug page, IM login report, launcher badge set-up).
 */
public class SystemUtil {
    private static final String KEY_DEVICE_ID = "hx_device_id";

    /**
     * @return the application package name
     */
    public static String getPackageName() {
        return BaseApplication.getAppContext().getPackageName();
    }

    /**
     * Equipment code sent with the IM login and logout reports. It is the Android ID; when the
     * system gives none, a random id is made once and kept in PreferencesUtils.
     */
    @SuppressLint("HardwareIds")
    public static String getHxDeviceId() {
        Context context = BaseApplication.getAppContext();
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // fall back to the stored id below
        }
        if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
            id = PreferencesUtils.getInstance().getString(KEY_DEVICE_ID, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                PreferencesUtils.getInstance().putString(KEY_DEVICE_ID, id);
            }
        }
        return id;
    }

    /**
     * @return the application label, or "" when it cannot be read
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return the versionName of this app, or "" when it cannot be read
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return screen width in pixels
     */
    public static int getScreenW(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * @return screen height in pixels
     */
    public static int getScreenH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * @return Android version, e.g. "10"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return device brand, e.g. "HUAWEI"
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * @return device model
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
