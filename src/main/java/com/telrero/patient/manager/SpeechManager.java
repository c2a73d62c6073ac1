/*
 * Reads text aloud through the TTS SDK's SpeechSynthesizer in online mode, using one shared
 * instance. The constructor reads the credentials from BaiduAuth. initTTs, called directly or
 * through initTTsByThread, must run before speak, pause, resume or stop do anything, because each
 * of them is skipped while the synthesizer is null. setPlayText cuts text into 50-character
 * pieces, records them in speakTxts and queues each one. The finish callback removes one entry per
 * finished piece and notifies the listener once the list is empty.
 */
package com.telrero.patient.manager;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.utils.BaiduAuth;

import java.util.ArrayList;
import java.util.List;

public class SpeechManager {

    private Context mContext;//上下文
    /**
     * Created lazily by getIntance and reused for every later call.
     */
    private static SpeechManager instance;//播报Manager

    /**
     * Null until initTTs runs and null again after release; every playback method checks for null
     * before using it.
     */
    protected SpeechSynthesizer mSpeechSynthesizer;//播报

    // 使用纯在线模式
    protected TtsMode ttsMode = TtsMode.ONLINE;
    protected String appId;
    protected String appKey;
    protected String secretKey;

    //要播报的话
    private List<String> speakTxts = new ArrayList<>();

    /**
     * Called through playFinish when the last queued piece finishes or when any synthesis error
     * occurs. The callbacks call it without a null check, so it must be set before speech starts.
     */
    private SpeechManagerListener mSpeechManagerListener;

    /**
     * 创建本类对象方法(单例模式)
     */
    public static SpeechManager getIntance() {
        // Double-checked creation: the second null test inside the class lock stops two threads
        // that both passed the first test from building two instances.
        if (instance == null) {
            synchronized (SpeechManager.class) {
                if (instance == null) {
                    instance = new SpeechManager();
                }
            }
        }
        return instance;
    }

    /**
     * 播报回调
     */
    public void setSpeechManagerListener(SpeechManagerListener speechManagerListener) {
        this.mSpeechManagerListener = speechManagerListener;
    }

    //===================================================================================
    // SpeechManager 播报方法
    //===================================================================================
    private SpeechManager() {
        // Uses the application context, so the singleton holds no Activity.
        this.mContext = BaseApplication.getAppContext();

        //TTS
        appId = BaiduAuth.getInstance(mContext).getAppId();
        appKey = BaiduAuth.getInstance(mContext).getAppKey();
        secretKey = BaiduAuth.getInstance(mContext).getSecretKey();
    }

    //耗时操作，后台开始初始化
    public void initTTsByThread() {
        // Runs initTTs on a new background thread so engine setup does not block the caller. Any
        // speak calls made before the synthesizer field is assigned are silently dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initTTs();
            }
        }).start();
    }

    public void initTTs() {
        LoggerProxy.printable(true); // 日志打印在logcat中
        //TTS
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        // The synthesizer field is assigned before initTts is called at the end of this method, so
        // from this point speak no longer sees null even though the engine is still initialising.
        mSpeechSynthesizer.setContext(mContext);
        mSpeechSynthesizer.setAppId(appId);
        mSpeechSynthesizer.setApiKey(appKey, secretKey);
        // 发音人
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 设置合成的音量
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        // 设置合成的语速
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        // 设置合成的语调
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");

        //设置播放监听器
        mSpeechSynthesizer.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
            @Override
            public void onSynthesizeStart(String s) {

            }

            @Override
            public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {

            }

            @Override
            public void onSynthesizeFinish(String s) {

            }

            @Override
            public void onSpeechStart(String s) {

            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {

            }

            @Override
            public void onSpeechFinish(String s) {
                // Locks the same list as setPlayText, so a finish callback waits until a new batch
                // has been cleared and fully queued. Each finished piece removes the head entry;
                // with three pieces, the third callback empties the list and triggers playFinish.
                // An empty list makes the callback return without notifying.
                synchronized (speakTxts) {
                    if (speakTxts.isEmpty()) {
                        return;
                    }
                    speakTxts.remove(0);// 第一个播完后移除
                    //任务已播放完
                    if (speakTxts.size() == 0) {
                        mSpeechManagerListener.playFinish();
                    }
                }
            }

            // An error calls playFinish directly and leaves speakTxts untouched, so any remaining
            // entries stay until the next setPlayText clears them.
            @Override
            public void onError(String s, SpeechError speechError) {
                //异常，也是播放完毕
                mSpeechManagerListener.playFinish();
            }
        });
        // 初始化引擎
        mSpeechSynthesizer.initTts(ttsMode);
    }

    /**
     * 设置播报内容
     */
    public void setPlayText(String context) {
        // Null or empty text is ignored, and any speech already playing continues.
        if (TextUtils.isEmpty(context)) {
            return;
        }
        synchronized (speakTxts) {
            // Stops current playback and drops the old pieces before queueing, so new text
            // replaces the previous text rather than following it.
            stop();
            speakTxts.clear();
            List<String> speakTxt = splitSpeakTxt(context);
            // The pieces are added to speakTxts before any speak call, so each finish callback
            // finds an entry to remove.
            speakTxts.addAll(speakTxt);
            for (String txt : speakTxt) {
                speak(txt);
            }
        }
    }

    /**
     * 将一段内容分成多段
     */
    public List getListFromContent(String content, int size) {
        // Splits content into consecutive chunks of size characters, where the last chunk may be
        // shorter; size must be positive. With size 50, 120 characters give chunks [0,50),
        // [50,100) and [100,120), while exactly 100 give [0,50) and [50,100). Text shorter than
        // size gives a single chunk, and null or empty content returns an empty list.
        List list = new ArrayList();
        if (TextUtils.isEmpty(content)) {
            return list;
        }
        int length = content.length();
        if (length < size) {
            list.add(content);
        } else {
            int start = 0;
            // step is the number of chunks: length divided by size, rounded up.
            int step = length / size;
            if (length % size != 0) {
                step++;
            }
            for (int i = 1; i <= step; i++) {
                int end;
                if (i != step) {
                    end = size * i;
                    list.add(content.substring(start, end));
                } else {
                    // The last chunk runs to the end of the string, so it takes the remainder
                    // without reading past length.
                    list.add(content.substring(start, length));
                }
                start = size * i;
            }
        }
        return list;
    }

    /**
     * 将TTS播报等长度分段
     */
    private List<String> splitSpeakTxt(String content) {
        // Uses fixed 50-character pieces, so a cut can fall in the middle of a word or sentence.
        return getListFromContent(content, 50);
    }

    //===================================================================================
    // SpeechManager 播放方法
    //===================================================================================

    public void speak(String text) {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.speak(text);
        }
    }

    public void pause() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.pause();
        }
    }

    public void resume() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.resume();
        }
    }

    public void stop() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
        }
    }

    public void release() {
        if (mSpeechSynthesizer != null) {
            // Stops and frees the engine, then nulls the field so every other method becomes a
            // no-op; initTTs must run again before anything can be spoken.
            this.mSpeechSynthesizer.stop();
            this.mSpeechSynthesizer.release();
            this.mSpeechSynthesizer = null;
        }
    }

    public static void instanceDestory() {
    }

    //===================================================================================
    // 播报回调
    //===================================================================================
    public interface SpeechManagerListener {
        void playFinish();
    }
}
