// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.chat.EMImageMessageBody).
package com.hyphenate.chat;

/** Body of an image message. */
public class EMImageMessageBody extends EMFileMessageBody {

    private final boolean sendOriginalImage;

    EMImageMessageBody(String imagePath, boolean sendOriginalImage) {
        super(imagePath);
        this.sendOriginalImage = sendOriginalImage;
    }

    @Override
    public String toString() {
        return "image:" + getLocalUrl() + (sendOriginalImage ? " (original)" : "");
    }
}
