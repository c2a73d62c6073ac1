/*
 * Receives the new-message broadcast and only aborts it, so receivers of lower priority in an
 * ordered broadcast never get it.
 */
package com.telrero.patient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 消息广播接收者
 *
 */
public class NewMessageBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {



        // 记得把广播给终结掉
        abortBroadcast();
    }
}
