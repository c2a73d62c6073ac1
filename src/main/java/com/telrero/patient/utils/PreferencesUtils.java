package com.telrero.patient.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrero.patient.base.BaseApplication;

/**
 * Application-wide key/value settings that are not tied to the logged-in user: the request
 * address ("request_ip"), the IM app key ("hx_appkey"), the server RSA public key ("rsa_key")
 * and per-doctor chat session ids. They live in the app's default preferences file, apart from
 * the SharedPreferenceUtil file, so signing out does not clear them.
 */
public class PreferencesUtils {
    private static PreferencesUtils instance;
    private final SharedPreferences saveInfo;

    private PreferencesUtils(Context context) {
        saveInfo = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesUtils getInstance() {
        if (instance == null) {
            instance = new PreferencesUtils(BaseApplication.getAppContext());
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return saveInfo.getString(key, defaultValue);
    }

    /**
     * Written with commit(), so the value is on disk when this returns (DebugActivity ends the
     * process shortly after saving).
     */
    public boolean putString(String key, String value) {
        return saveInfo.edit().putString(key, value).commit();
    }
}
