// Stand-in for the Baidu TTS SDK (com.baidu.tts.client.SpeechError): the stand-in synthesizer never fails,
// so this is only the type of SpeechSynthesizerListener.onError's argument.
package com.baidu.tts.client;

/** A synthesis or playback error. */
public class SpeechError {
}
