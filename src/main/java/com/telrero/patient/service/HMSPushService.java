/*
 * Receives new push tokens from Huawei's HMS messaging service and passes each non-empty one to
 * the Hyphenate chat client for sending to its server; a null or empty token is only logged as a
 * failure.
 */
package com.telrero.patient.service;

import com.huawei.hms.push.HmsMessageService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;

public class HMSPushService extends HmsMessageService {
    private static final String TAG = "HWHMSPush";

    @Override
    public void onNewToken(String token) {
        if (token != null && !token.equals("")) {
            EMLog.d(TAG, "service register huawei hms push token success token:" + token);
            EMClient.getInstance().sendHMSPushTokenToServer(token);
        } else {
            EMLog.e(TAG, "service register huawei hms push token fail!");
        }
    }
}
