// Stand-in for Huawei HMS Push (com.huawei.hms.push.HmsMessageService): the real service is driven by
// HMS Core on Huawei phones. This is an empty Service whose onNewToken subclasses override.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base service that receives HMS push tokens; nothing calls it here except tests or subclasses. */
public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called with a new push token. */
    public void onNewToken(String token) {
    }
}
