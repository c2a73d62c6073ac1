package com.telrero.patient.widget;

import android.app.Activity;
import android.view.View;

/**
 * Input bar controller of the expert consultation chat (AskActivity). The screen sends texts
 * itself: the send button hands the typed text to its {@link SendTextClick}. See
 * {@link EmotionInputBaseDetector} for the keyboard / panel / voice switching.
 */
public class EmotionInputAskDetector extends EmotionInputBaseDetector<EmotionInputAskDetector> {
    private SendTextClick sendTextClick;

    public interface SendTextClick {
        /** @param input the typed text, trimmed and not empty */
        void click(String input);
    }

    private EmotionInputAskDetector(Activity activity) {
        super(activity);
    }

    public static EmotionInputAskDetector with(Activity activity) {
        return new EmotionInputAskDetector(activity);
    }

    @Override
    protected EmotionInputAskDetector self() {
        return this;
    }

    /**
     * @param doctId    the expert the consultation is with
     * @param patientId the patient the consultation is about
     * @param click     sends the text (the screen saves it as a consultation record)
     */
    public EmotionInputAskDetector bindToSendButton(View sendButton, String doctId, String patientId, SendTextClick click) {
        this.sendTextClick = click;
        bindSendButtonView(sendButton);
        return this;
    }

    /** @param patientId the patient the consultation is about (voice needs no extra check here) */
    public EmotionInputAskDetector bindToVoiceButton(View voiceButton, String patientId) {
        bindVoiceButtonView(voiceButton);
        return this;
    }

    @Override
    protected boolean onSendText(String text) {
        if (sendTextClick == null) {
            return false;
        }
        sendTextClick.click(text);
        return true;
    }
}
