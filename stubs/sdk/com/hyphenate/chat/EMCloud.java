// Not part of the Hyphenate/Easemob IM SDK: the stand-in's side of the Easemob IM cloud, through which another
// user (a test playing the pharmacist) sends messages to the user logged in to the in-memory client. Each message
// is stored in the conversation with its sender and handed to the chat manager's message listeners on the main
// thread, as the SDK hands on what the cloud delivers. There is no file server: an image or voice is downloaded
// from the path that the sender gives.
package com.hyphenate.chat;

/** Messages from other users to the logged-in user. */
public final class EMCloud {

    private EMCloud() {
    }

    public static EMMessage sendText(String from, String content) {
        return deliver(EMMessage.Type.TXT, new EMTextMessageBody(content), from);
    }

    public static EMMessage sendImage(String from, String imagePath) {
        return deliver(EMMessage.Type.IMAGE, new EMImageMessageBody(imagePath, false), from);
    }

    /** @param length the length stored in the voice body (the app reads milliseconds) */
    public static EMMessage sendVoice(String from, String voicePath, int length) {
        return deliver(EMMessage.Type.VOICE, new EMVoiceMessageBody(voicePath, length), from);
    }

    private static EMMessage deliver(EMMessage.Type type, EMMessageBody body, String from) {
        EMMessage message = new EMMessage(type, body, from, EMClient.getInstance().getCurrentUser());
        EMClient.getInstance().chatManager().receive(message);
        return message;
    }
}
