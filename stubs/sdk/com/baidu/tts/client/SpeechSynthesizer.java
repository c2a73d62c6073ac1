// Stand-in for the Baidu TTS SDK (com.baidu.tts.client.SpeechSynthesizer): the real engine needs the
// libbd_etts native libraries and Baidu's online TTS service. This one produces no sound: it queues the
// utterances and, on the main thread (Handler on the main Looper), runs the listener callbacks of each
// utterance in order - onSynthesizeStart, onSpeechStart, onSpeechProgressChanged, onSpeechFinish,
// onSynthesizeFinish - one utterance per main-loop message. pause() holds the queue, resume() continues
// it, stop() and release() drop it. Every call returns 0 (success) unless noted.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Silent speech synthesizer that reports every queued utterance as spoken. */
public class SpeechSynthesizer {

    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_AUTH_SN = "auth_sn";

    private static final String TAG = "SpeechSynthesizer(stand-in)";
    /** Returned for an utterance without text. */
    private static final int ERROR_EMPTY_TEXT = -1;

    private static SpeechSynthesizer instance;

    private final ArrayDeque<String[]> queue = new ArrayDeque<String[]>();
    private final Map<String, String> params = new HashMap<String, String>();
    private final Runnable pump = new Runnable() {
        @Override
        public void run() {
            speakNext();
        }
    };

    private Context context;
    private String appId;
    private String apiKey;
    private String secretKey;
    private TtsMode mode;
    private SpeechSynthesizerListener listener;
    private boolean paused;
    private int nextUtteranceId;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public synchronized void setContext(Context context) {
        this.context = context;
    }

    public synchronized int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public synchronized int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    public synchronized int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public synchronized void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public synchronized int initTts(TtsMode mode) {
        this.mode = mode;
        log("initTts " + mode);
        return 0;
    }

    /** Queues one utterance; its id is a counter ("0", "1", ...). */
    public synchronized int speak(String text) {
        if (text == null || text.length() == 0) {
            return ERROR_EMPTY_TEXT;
        }
        enqueue(text, String.valueOf(nextUtteranceId++));
        return 0;
    }

    /** Queues every bag in order; a bag without an id gets the next counter value. */
    public synchronized int batchSpeak(List<SpeechSynthesizeBag> bags) {
        if (bags == null) {
            return ERROR_EMPTY_TEXT;
        }
        for (SpeechSynthesizeBag bag : bags) {
            if (bag == null || bag.getText() == null || bag.getText().length() == 0) {
                return ERROR_EMPTY_TEXT;
            }
        }
        for (SpeechSynthesizeBag bag : bags) {
            String id = bag.getUtteranceId() != null ? bag.getUtteranceId() : String.valueOf(nextUtteranceId++);
            enqueue(bag.getText(), id);
        }
        return 0;
    }

    /** Holds the queue; the utterance being reported (if any) still completes. */
    public synchronized int pause() {
        paused = true;
        return 0;
    }

    public synchronized int resume() {
        paused = false;
        for (int i = 0; i < queue.size(); i++) {
            postPump();
        }
        return 0;
    }

    /** Drops every utterance not yet reported (main-loop messages already posted then find nothing to do). */
    public synchronized int stop() {
        queue.clear();
        paused = false;
        return 0;
    }

    /** Stops and forgets the listener and settings; getInstance() keeps returning this object. */
    public synchronized void release() {
        stop();
        listener = null;
        context = null;
        mode = null;
        params.clear();
    }

    private void enqueue(String text, String utteranceId) {
        queue.addLast(new String[]{utteranceId, text});
        log("queued " + utteranceId + ": " + text);
        // One main-loop message per queued utterance; each message reports at most one utterance.
        postPump();
    }

    private void postPump() {
        new Handler(Looper.getMainLooper()).post(pump);
    }

    /** Runs on the main thread: reports the oldest queued utterance, unless paused. */
    private void speakNext() {
        String[] utterance;
        SpeechSynthesizerListener target;
        synchronized (this) {
            if (paused || queue.isEmpty()) {
                return;
            }
            utterance = queue.pollFirst();
            target = listener;
        }
        String id = utterance[0];
        int length = utterance[1].length();
        if (target != null) {
            target.onSynthesizeStart(id);
            target.onSpeechStart(id);
            target.onSpeechProgressChanged(id, length);
            target.onSpeechFinish(id);
            target.onSynthesizeFinish(id);
        }
        log("spoken " + id);
    }

    private static void log(String message) {
        if (LoggerProxy.isPrintable()) {
            Log.d(TAG, message);
        }
    }
}
