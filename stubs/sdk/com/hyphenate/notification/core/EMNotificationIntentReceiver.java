// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.notification.core.EMNotificationIntentReceiver):
// a BroadcastReceiver base whose subclasses handle push notifications. The real SDK fills it from the
// Easemob push service; here a broadcast with one of the two actions below (extras EXTRA_NOTIFY_ID int and
// EXTRA_EXTRAS String) is turned into an EMNotificationMessage and passed to the matching method.
package com.hyphenate.notification.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.notification.EMNotificationMessage;

/** Receives push notifications; subclasses override the two callbacks. */
public class EMNotificationIntentReceiver extends BroadcastReceiver {

    /** A notification has arrived. */
    public static final String ACTION_MESSAGE_ARRIVED = "com.hyphenate.notification.MESSAGE_ARRIVED";
    /** The user tapped a notification. */
    public static final String ACTION_NOTIFICATION_CLICK = "com.hyphenate.notification.NOTIFICATION_CLICK";
    /** int: the notification id. */
    public static final String EXTRA_NOTIFY_ID = "notification_notify_id";
    /** String: the JSON payload. */
    public static final String EXTRA_EXTRAS = "extras";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        EMNotificationMessage message = new EMNotificationMessage(
                intent.getIntExtra(EXTRA_NOTIFY_ID, 0), intent.getStringExtra(EXTRA_EXTRAS));
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotifyMessageArrived(context, message);
        } else if (ACTION_NOTIFICATION_CLICK.equals(intent.getAction())) {
            onNotificationClick(context, message);
        }
    }

    /** A notification has arrived (before any tap). */
    public void onNotifyMessageArrived(Context context, EMNotificationMessage notificationMessage) {
    }

    /** The user tapped a notification. */
    public void onNotificationClick(Context context, EMNotificationMessage notificationMessage) {
    }
}
