// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.push.EMPushHelper): no vendor push channel
// exists here, so the listener is only kept and never receives an error.
package com.hyphenate.push;

/** Holds the push error listener. */
public class EMPushHelper {

    private static final EMPushHelper INSTANCE = new EMPushHelper();

    private volatile PushListener pushListener;

    private EMPushHelper() {
    }

    public static EMPushHelper getInstance() {
        return INSTANCE;
    }

    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }
}
