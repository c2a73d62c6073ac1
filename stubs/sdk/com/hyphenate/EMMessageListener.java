// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.EMMessageListener).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/** Told by the in-memory chat manager, on the main thread, of the messages other users sent to the logged-in one. */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
