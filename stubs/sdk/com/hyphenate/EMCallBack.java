// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.EMCallBack): the real SDK (hyphenate-chat)
// needs native libraries and the Easemob cloud; this in-memory replacement keeps its callback types.
package com.hyphenate;

/** Result of an asynchronous IM operation (login, logout, message send). */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
