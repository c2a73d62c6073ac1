package com.telrero.patient.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.telrero.patient.bean.Link;
import com.telrero.patient.bean.MessageInfo;
import com.telrero.patient.chat.ChatActivity;
import com.telrero.patient.constans.Constans;

import org.greenrobot.eventbus.EventBus;

/**
 * Content shared into a chat screen from another app (an ACTION_SEND intent: text, a link, an
 * image or another file). It becomes an outgoing message row: a MessageInfo is posted on the
 * EventBus, where the open chat screen adds it to its list. Normal starts of a chat screen carry
 * no shared content and are left alone.
 */
public class MessageCenter {

    /**
     * @param extras     the starting intent's extras
     * @param intentType the starting intent's MIME type (null for a normal start)
     * @param activity   the chat screen
     */
    public static void handleIncoming(Bundle extras, String intentType, Activity activity) {
        if (extras == null || TextUtils.isEmpty(intentType) || activity == null || activity.getIntent() == null
                || !Intent.ACTION_SEND.equals(activity.getIntent().getAction())) {
            return;
        }
        MessageInfo messageInfo = new MessageInfo();
        if (intentType.startsWith("text/")) {
            CharSequence text = extras.getCharSequence(Intent.EXTRA_TEXT);
            if (TextUtils.isEmpty(text)) {
                return;
            }
            String value = text.toString().trim();
            if (value.startsWith("http://") || value.startsWith("https://")) {
                Link link = new Link();
                link.setUrl(value);
                messageInfo.setObject(link);
                messageInfo.setFileType(Constans.CHAT_FILE_TYPE_LINK);
            } else {
                messageInfo.setFileType(Constans.CHAT_FILE_TYPE_TEXT);
            }
            messageInfo.setContent(value);
        } else {
            Object stream = extras.get(Intent.EXTRA_STREAM);
            if (!(stream instanceof Uri)) {
                return;
            }
            messageInfo.setFilepath(stream.toString());
            messageInfo.setMimeType(intentType);
            messageInfo.setFileType(intentType.startsWith("image/") ? Constans.CHAT_FILE_TYPE_IMAGE : Constans.CHAT_FILE_TYPE_FILE);
        }
        ChatActivity.setPatientInfoToMessage(messageInfo);
        long timestamp = System.currentTimeMillis();
        messageInfo.setTimestamp(timestamp);
        messageInfo.setTime(DateUtil.getNewChatTime(timestamp));
        EventBus.getDefault().post(messageInfo);
    }
}
