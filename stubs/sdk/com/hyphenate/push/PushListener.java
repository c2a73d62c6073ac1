// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.push.PushListener).
package com.hyphenate.push;

/** Told about errors of the vendor push channels. */
public abstract class PushListener {
    public abstract void onError(EMPushType pushType, long errorCode);
}
