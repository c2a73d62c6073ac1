/*
 * Reads the headset plug broadcast's state and microphone extras and only logs whether a headset
 * is plugged in and whether it has a microphone.
 */
package com.telrero.patient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.util.EMLog;

public class HeadsetReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        boolean state = intent.getIntExtra("state", 0) != 0;

        String name = intent.getStringExtra("name");
        boolean hasMicrophone = intent.getIntExtra("microphone", 0) != 0;

        EMLog.d("HeadsetReceiver",  String.format("耳机插入: %b, 有麦克风: %b", state, hasMicrophone));

    }
}
