package com.telrero.patient.utils;

import android.util.Log;

/**
 * Debug log switch for the app. Logging is on until init(false) turns it off (BaseApplication
 * does so at start-up). Long messages, such as whole response bodies, are split into chunks that
 * fit one logcat line.
 */
public class LogUtil {
    private static final String TAG = "TelreroPatient";
    private static final int MAX_CHUNK = 3000;
    private static boolean isDebug = true;

    public static void init(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        if (!isDebug) {
            return;
        }
        String text = String.valueOf(msg);
        for (int start = 0; start < text.length(); start += MAX_CHUNK) {
            Log.d(TAG, text.substring(start, Math.min(text.length(), start + MAX_CHUNK)));
        }
        if (text.length() == 0) {
            Log.d(TAG, text);
        }
    }

    /**
     * @param tr may be null; when given, its stack trace follows the message.
     */
    public static void e(String msg, Throwable tr) {
        if (!isDebug) {
            return;
        }
        String text = String.valueOf(msg);
        int start = 0;
        while (start + MAX_CHUNK < text.length()) {
            Log.e(TAG, text.substring(start, start + MAX_CHUNK));
            start += MAX_CHUNK;
        }
        if (tr != null) {
            Log.e(TAG, text.substring(start), tr);
        } else {
            Log.e(TAG, text.substring(start));
        }
    }
}
