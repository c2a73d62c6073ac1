// Stand-in for the Baidu TTS SDK (com.baidu.tts.chainofresponsibility.logger.LoggerProxy): switches the
// stand-in synthesizer's logcat output on or off.
package com.baidu.tts.chainofresponsibility.logger;

/** Logging switch of the TTS SDK. */
public class LoggerProxy {

    private static volatile boolean printable;

    private LoggerProxy() {
    }

    public static void printable(boolean enable) {
        printable = enable;
    }

    /** Read by the stand-in synthesizer (com.baidu.tts.client) to decide whether to log. */
    public static boolean isPrintable() {
        return printable;
    }
}
