// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.chat.EMMessage): an in-memory chat message.
// Messages made by the create methods are "send" messages: from is the user logged in at creation time
// ("" when nobody is), to is the conversation id; EMCloud makes those that other users send. The send
// result reaches the status callback on the main thread, also when the callback is set after
// EMChatManager.sendMessage has been called.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** A chat message with a typed body and custom attributes. */
public class EMMessage {

    /** Kind of body. */
    public enum Type {
        TXT, IMAGE, VOICE
    }

    /** Error code of {@link HyphenateException} for an attribute that is missing or of another type. */
    private static final int ATTRIBUTE_NOT_FOUND = 500;

    private static final int STATE_CREATE = 0;
    private static final int STATE_INPROGRESS = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAIL = 3;

    private static final AtomicLong ID_SEQUENCE = new AtomicLong(System.currentTimeMillis() * 1000L);

    private final String msgId;
    private final Type type;
    private final EMMessageBody body;
    private final String from;
    private final String to;
    private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
    private long msgTime;
    private boolean unread;

    private EMCallBack statusCallback;
    private int state = STATE_CREATE;
    private int errorCode;
    private String errorMessage;
    private boolean resultReported;

    private EMMessage(Type type, EMMessageBody body, String to) {
        this(type, body, EMClient.getInstance().getCurrentUser(), to);
    }

    EMMessage(Type type, EMMessageBody body, String from, String to) {
        this.msgId = String.valueOf(ID_SEQUENCE.incrementAndGet());
        this.type = type;
        this.body = body;
        this.from = from != null ? from : "";
        this.to = to;
        this.msgTime = System.currentTimeMillis();
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), username);
    }

    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String username) {
        return new EMMessage(Type.IMAGE, new EMImageMessageBody(imagePath, sendOriginalImage), username);
    }

    /** @param timeLength the length stored in the voice body (the app passes milliseconds) */
    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        return new EMMessage(Type.VOICE, new EMVoiceMessageBody(filePath, timeLength), username);
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public synchronized long getMsgTime() {
        return msgTime;
    }

    public synchronized void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public synchronized void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public synchronized void setAttribute(String attribute, int value) {
        attributes.put(attribute, value);
    }

    public synchronized void setAttribute(String attribute, long value) {
        attributes.put(attribute, value);
    }

    public synchronized void setAttribute(String attribute, boolean value) {
        attributes.put(attribute, value);
    }

    public synchronized void setAttribute(String attribute, JSONObject value) {
        attributes.put(attribute, value);
    }

    /**
     * A String attribute (a JSONObject attribute is returned as its JSON text).
     *
     * @throws HyphenateException when the attribute is not set or is a number or boolean
     */
    public synchronized String getStringAttribute(String attribute) throws HyphenateException {
        if (!attributes.containsKey(attribute)) {
            throw new HyphenateException(ATTRIBUTE_NOT_FOUND, "attribute " + attribute + " not found");
        }
        Object value = attributes.get(attribute);
        if (value == null || value instanceof String) {
            return (String) value;
        }
        if (value instanceof JSONObject) {
            return value.toString();
        }
        throw new HyphenateException(ATTRIBUTE_NOT_FOUND, "attribute " + attribute + " is not a string");
    }

    /**
     * Callback for the send result. If the send has already finished and its result was not yet
     * reported, the result is posted to this callback.
     */
    public void setMessageStatusCallback(final EMCallBack callback) {
        boolean reportNow;
        synchronized (this) {
            statusCallback = callback;
            reportNow = callback != null && !resultReported && (state == STATE_SUCCESS || state == STATE_FAIL);
            if (reportNow) {
                resultReported = true;
            }
        }
        if (reportNow) {
            EMClient.postToMain(new Runnable() {
                @Override
                public void run() {
                    report(callback);
                }
            });
        }
    }

    // ---- used by EMChatManager / EMConversation ----

    synchronized void markInProgress() {
        state = STATE_INPROGRESS;
        resultReported = false;
    }

    /** Called on the main thread when the send has finished. */
    void finishSend(boolean success, int code, String message) {
        EMCallBack callback;
        synchronized (this) {
            if (success) {
                body.onSent();
            }
            state = success ? STATE_SUCCESS : STATE_FAIL;
            errorCode = code;
            errorMessage = message;
            callback = statusCallback;
            if (callback != null) {
                resultReported = true;
            }
        }
        if (callback != null) {
            report(callback);
        }
    }

    /** A message from another user has arrived: its file is on the server (sent by that user) and it is unread. */
    synchronized void markReceived() {
        body.onSent();
        unread = true;
    }

    synchronized boolean isUnread() {
        return unread;
    }

    synchronized void setUnread(boolean unread) {
        this.unread = unread;
    }

    private void report(EMCallBack callback) {
        int result;
        int code;
        String message;
        synchronized (this) {
            result = state;
            code = errorCode;
            message = errorMessage;
        }
        if (result == STATE_SUCCESS) {
            callback.onSuccess();
        } else {
            callback.onError(code, message);
        }
    }

    @Override
    public String toString() {
        return "EMMessage{msgId=" + msgId + ", type=" + type + ", from=" + from + ", to=" + to
                + ", msgTime=" + getMsgTime() + ", body=" + body + "}";
    }
}
