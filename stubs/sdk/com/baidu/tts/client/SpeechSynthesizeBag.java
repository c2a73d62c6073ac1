// Stand-in for the Baidu TTS SDK (com.baidu.tts.client.SpeechSynthesizeBag).
package com.baidu.tts.client;

/** One utterance of a batchSpeak call: its text and optional utterance id. */
public class SpeechSynthesizeBag {

    private String text;
    private String utteranceId;

    public void setText(String text) {
        this.text = text;
    }

    public void setUtteranceId(String utteranceId) {
        this.utteranceId = utteranceId;
    }

    String getText() {
        return text;
    }

    String getUtteranceId() {
        return utteranceId;
    }
}
