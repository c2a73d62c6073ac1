package com.telrero.patient.widget;

import android.app.Activity;
import android.view.View;

import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.push.manager.MyPushManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Input bar controller of the chat with the signed doctor or pharmacist (ChatNewActivity). Texts go
 * through MyPushManager to the server's chat records; the screen then sees them in the next loaded
 * messages. Like picking an image on that screen, sending a text or starting to talk is allowed
 * only while the chat's patient is the current patient; otherwise event 1001339 is posted and the
 * screen offers to switch patients. See {@link EmotionInputBaseDetector} for the switching of
 * keyboard, panels and voice.
 */
public class EmotionInputNewDetector extends EmotionInputBaseDetector<EmotionInputNewDetector> {
    /** Posted when the chat's patient is not the current one (ChatNewActivity handles it). */
    private static final int EVENT_NOT_CURRENT_PATIENT = 1001339;

    private String doctId;
    private String patientId;
    private String voicePatientId;

    private EmotionInputNewDetector(Activity activity) {
        super(activity);
    }

    public static EmotionInputNewDetector with(Activity activity) {
        return new EmotionInputNewDetector(activity);
    }

    @Override
    protected EmotionInputNewDetector self() {
        return this;
    }

    /**
     * @param doctChatId the doctor's IM account (not needed: the chat goes through the server)
     * @param doctId     the doctor the texts are sent to
     * @param patientId  the patient the chat is about, the sender
     */
    public EmotionInputNewDetector bindToSendButton(View sendButton, String doctChatId, String doctId, String patientId) {
        this.doctId = doctId;
        this.patientId = patientId;
        bindSendButtonView(sendButton);
        return this;
    }

    /** @param patientId the patient the chat is about */
    public EmotionInputNewDetector bindToVoiceButton(View voiceButton, String patientId) {
        this.voicePatientId = patientId;
        bindVoiceButtonView(voiceButton);
        return this;
    }

    @Override
    protected boolean onSendText(String text) {
        if (!MyPushManager.getIntance().isCurPatient(patientId)) {
            EventBus.getDefault().post(new BaseEvent(EVENT_NOT_CURRENT_PATIENT));
            return false;
        }
        MyPushManager.getIntance().sendTextMessage(patientId, doctId, text);
        return true;
    }

    @Override
    protected boolean canStartVoice() {
        if (!MyPushManager.getIntance().isCurPatient(voicePatientId)) {
            EventBus.getDefault().post(new BaseEvent(EVENT_NOT_CURRENT_PATIENT));
            return false;
        }
        return true;
    }
}
