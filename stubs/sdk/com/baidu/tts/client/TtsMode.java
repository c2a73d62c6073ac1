// Stand-in for the Baidu TTS SDK (com.baidu.tts.client.TtsMode).
package com.baidu.tts.client;

/** Engine mode; the app uses pure online synthesis. */
public enum TtsMode {
    ONLINE
}
