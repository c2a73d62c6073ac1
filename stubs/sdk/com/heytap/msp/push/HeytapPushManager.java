// Stand-in for the OPPO/Heytap push SDK (com.heytap.msp.push.HeytapPushManager): the real one needs an
// OPPO phone's push service. init does nothing.
package com.heytap.msp.push;

import android.content.Context;

/** OPPO push entry point; no push service is available here. */
public class HeytapPushManager {

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean needLog) {
    }
}
