// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.chat.EMVoiceMessageBody).
package com.hyphenate.chat;

/** Body of a voice message. */
public class EMVoiceMessageBody extends EMFileMessageBody {

    private final int length;

    EMVoiceMessageBody(String voicePath, int length) {
        super(voicePath);
        this.length = length;
    }

    /** The length given when the message was created (the app passes milliseconds). */
    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "voice:" + getLocalUrl() + ",length:" + length;
    }
}
