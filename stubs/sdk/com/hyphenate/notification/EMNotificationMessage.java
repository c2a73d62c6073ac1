// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.notification.EMNotificationMessage).
package com.hyphenate.notification;

/** A push notification delivered to {@link com.hyphenate.notification.core.EMNotificationIntentReceiver}. */
public class EMNotificationMessage {

    private final int notificationNotifyId;
    private final String extras;

    /**
     * @param notificationNotifyId id of the shown notification
     * @param extras               the custom payload, a JSON object as a string (may be null)
     */
    public EMNotificationMessage(int notificationNotifyId, String extras) {
        this.notificationNotifyId = notificationNotifyId;
        this.extras = extras;
    }

    public String getExtras() {
        return extras;
    }

    public int getNotificationNotifyId() {
        return notificationNotifyId;
    }

    @Override
    public String toString() {
        return "EMNotificationMessage{notificationNotifyId=" + notificationNotifyId + ", extras=" + extras + "}";
    }
}
