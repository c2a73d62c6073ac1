// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.push.EMPushType).
package com.hyphenate.push;

/** Push channel through which the IM server reaches the device. */
public enum EMPushType {
    NORMAL, FCM, MIPUSH, HMSPUSH, MEIZUPUSH, OPPOPUSH, VIVOPUSH
}
