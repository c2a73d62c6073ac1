// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.util.EMLog): logs to android.util.Log.
package com.hyphenate.util;

import android.util.Log;

/** IM SDK logger. */
public class EMLog {

    private EMLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
