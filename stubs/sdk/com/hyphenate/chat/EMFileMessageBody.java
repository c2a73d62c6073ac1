// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.chat.EMFileMessageBody): common part of the
// image and voice bodies. There is no file server here: once a message is sent, its remote URL is the
// local file path, so a history view can still show or play it.
package com.hyphenate.chat;

/** Body of a message that carries a file. */
public abstract class EMFileMessageBody extends EMMessageBody {

    private final String localUrl;
    private String remoteUrl;

    EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    /** Path of the file on this device. */
    public String getLocalUrl() {
        return localUrl;
    }

    /** Where the file can be downloaded from; null until the message has been sent. */
    public String getRemoteUrl() {
        return remoteUrl;
    }

    @Override
    void onSent() {
        if (remoteUrl == null) {
            remoteUrl = localUrl;
        }
    }
}
