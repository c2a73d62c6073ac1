// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.chat.EMTextMessageBody).
package com.hyphenate.chat;

/** Body of a text message. */
public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
