// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.chat.EMMessageBody).
package com.hyphenate.chat;

/** Content of an {@link EMMessage}; cast to the body class that matches {@link EMMessage#getType()}. */
public abstract class EMMessageBody {

    EMMessageBody() {
    }

    /** Called by the in-memory chat manager once the message counts as delivered to the server. */
    void onSent() {
    }
}
