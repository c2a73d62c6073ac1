package com.telrero.patient.im;

import android.app.Activity;

import com.hyphenate.util.EMLog;

/**
 * Registers the device for Huawei HMS push so the IM server can reach it while the app is closed.
 * On a phone with HMS Core the token would be handed to EMClient.sendHMSPushTokenToServer (as
 * HMSPushService does with tokens HMS sends later).
 * <p>
 * The HMS Push library is not part of this build, so getHMSToken finds HMS missing, logs it and
 * reports no token; the IM works without vendor push.
 */
public class HMSPushHelper {
    private static final String TAG = "HMSPushHelper";
    /** Entry class of the HMS push token API. */
    private static final String HMS_INSTANCE_ID = "com.huawei.hms.aaid.HmsInstanceId";

    private static final HMSPushHelper INSTANCE = new HMSPushHelper();

    private HMSPushHelper() {
    }

    public static HMSPushHelper getInstance() {
        return INSTANCE;
    }

    public void getHMSToken(Activity activity) {
        if (!isHmsPushAvailable()) {
            EMLog.d(TAG, "HMS push is not available; no HMS token");
            return;
        }
        EMLog.d(TAG, "HMS push library found, but this build has no HMS integration; no HMS token");
    }

    private static boolean isHmsPushAvailable() {
        try {
            Class.forName(HMS_INSTANCE_ID);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
