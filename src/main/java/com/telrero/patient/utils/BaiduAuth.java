package com.telrero.patient.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Credentials of the Baidu speech synthesis (TTS) account used to read drug information aloud.
 * They are not part of the code: the app's manifest supplies them as application meta-data
 * "com.baidu.speech.APP_ID", "com.baidu.speech.API_KEY", "com.baidu.speech.SECRET_KEY" and,
 * for an offline licence, "com.baidu.speech.SN". A missing id, key or secret reads as "" (speech
 * then fails to authorise and the screens treat it as finished); a missing serial number reads
 * as null, which the screens take as "no serial number".
 */
public class BaiduAuth {
    private static final String META_APP_ID = "com.baidu.speech.APP_ID";
    private static final String META_API_KEY = "com.baidu.speech.API_KEY";
    private static final String META_SECRET_KEY = "com.baidu.speech.SECRET_KEY";
    private static final String META_SN = "com.baidu.speech.SN";

    private static volatile BaiduAuth instance;

    private final String appId;
    private final String appKey;
    private final String secretKey;
    private final String sn;

    private BaiduAuth(Context context) {
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (Exception ignore) {
            // No package information: every value stays unset.
        }
        appId = valueOf(metaData, META_APP_ID, "");
        appKey = valueOf(metaData, META_API_KEY, "");
        secretKey = valueOf(metaData, META_SECRET_KEY, "");
        sn = valueOf(metaData, META_SN, null);
    }

    public static BaiduAuth getInstance(Context context) {
        if (instance == null) {
            synchronized (BaiduAuth.class) {
                if (instance == null) {
                    instance = new BaiduAuth(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    /** @return the offline licence serial number, or null when none is configured */
    public String getSn() {
        return sn;
    }

    /** Meta-data values may be numbers (an app id often is), so any type is read as text. */
    private static String valueOf(Bundle metaData, String key, String fallback) {
        if (metaData == null || !metaData.containsKey(key) || metaData.get(key) == null) {
            return fallback;
        }
        String value = String.valueOf(metaData.get(key)).trim();
        return value.length() == 0 ? fallback : value;
    }
}
