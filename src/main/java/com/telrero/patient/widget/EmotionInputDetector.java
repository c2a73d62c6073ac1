package com.telrero.patient.widget;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.bean.MessageInfo;
import com.telrero.patient.chat.ChatActivity;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.utils.DateUtil;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Input bar controller of the IM chat with the signed doctor (ChatActivity). The send button sends
 * the typed text as a Hyphenate text message to the doctor's IM account, with the same push
 * payload and sender attributes as the screen's voice and image messages. When the IM reports
 * the message sent, the text row is posted on the EventBus as a MessageInfo (the screen adds it to
 * the list) and the message is also recorded on the server (UserManager.SaveChatRecord, kind 1).
 * See {@link EmotionInputBaseDetector} for the switching of keyboard, panels and voice.
 */
public class EmotionInputDetector extends EmotionInputBaseDetector<EmotionInputDetector> {
    private static final String TAG = "EmotionInputDetector";
    /** Kind of chat record for a text message (2 image, 3 voice). */
    private static final int RECORD_KIND_TEXT = 1;

    private String doctChatId;
    private String doctId;

    private EmotionInputDetector(Activity activity) {
        super(activity);
    }

    public static EmotionInputDetector with(Activity activity) {
        return new EmotionInputDetector(activity);
    }

    @Override
    protected EmotionInputDetector self() {
        return this;
    }

    /**
     * @param doctChatId the doctor's IM account, the receiver of the messages
     * @param doctId     the doctor's id, used for the server's chat record
     */
    public EmotionInputDetector bindToSendButton(View sendButton, String doctChatId, String doctId) {
        this.doctChatId = doctChatId;
        this.doctId = doctId;
        bindSendButtonView(sendButton);
        return this;
    }

    public EmotionInputDetector bindToVoiceButton(View voiceButton) {
        bindVoiceButtonView(voiceButton);
        return this;
    }

    @Override
    protected boolean onSendText(final String text) {
        if (NullUtils.isEmptyString(doctChatId)) {
            ToastUtil.show("发送失败");
            return false;
        }
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext());
        final EMMessage message = EMMessage.createTxtSendMessage(text, doctChatId);
        message.setMsgTime(System.currentTimeMillis());

        JSONObject extras = new JSONObject();
        try {
            extras.put("em_push_name", sp.getNickName());
            extras.put("em_push_content", text);
            JSONObject externJson = new JSONObject();
            externJson.put("typeRemind", "9");
            externJson.put("msgId", message.getMsgId());
            JSONObject extendJson = new JSONObject();
            extendJson.put("patientId", sp.getPatientSelfId());
            externJson.put("extend", extendJson.toString());
            extras.put("extern", externJson.toString());
            extras.put("msgRemind", text);
            extras.put("typeRemind", "9");
            extras.put("title", sp.getNickName());
        } catch (JSONException e) {
            Log.e(TAG, "push payload", e);
        }
        message.setAttribute("em_apns_ext", extras);
        message.setAttribute("title", sp.getNickName());
        message.setAttribute("msgRemind", text);
        String photo = sp.getUserType() ? sp.getMImgUrl() : sp.getImgUrl();
        message.setAttribute("photo", NullUtils.isEmptyString(photo) ? "" : photo);
        ChatActivity.setPatientInfoToEMMessage(message);

        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setFileType("text");
                messageInfo.setContent(text);
                messageInfo.setMsgId(message.getMsgId());
                ChatActivity.setPatientInfoToMessage(messageInfo);
                long timestamp = System.currentTimeMillis();
                messageInfo.setTimestamp(timestamp);
                messageInfo.setTime(DateUtil.getNewChatTime(timestamp));
                EventBus.getDefault().post(messageInfo);
                UserManager.SaveChatRecord(doctId, text, RECORD_KIND_TEXT, timestamp);
            }

            @Override
            public void onError(int code, String error) {
                Log.e(TAG, "send failed: " + code + " " + error);
                ToastUtil.show("发送失败");
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        return true;
    }
}
