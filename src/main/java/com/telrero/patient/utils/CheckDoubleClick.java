package com.telrero.patient.utils;

import android.os.SystemClock;

/**
 * Guards click handlers against a second tap that arrives too soon.
 */
public class CheckDoubleClick {
    private static final long MIN_CLICK_INTERVAL = 800;
    private static long lastClickTime;

    /**
     * @return true when the previous accepted click was less than 800 ms ago; the caller should
     * then ignore this click
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
