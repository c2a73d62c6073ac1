// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.EMConnectionListener).
package com.hyphenate;

/** Connection state of the IM client; the in-memory client "connects" on login. */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
