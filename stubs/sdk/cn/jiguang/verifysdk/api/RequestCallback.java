// Stand-in for the JiGuang JVerification SDK (cn.jiguang.verifysdk.api.RequestCallback): the real SDK
// needs JCore native libraries and the JiGuang cloud, so this build reports one-key login as unavailable.
package cn.jiguang.verifysdk.api;

/** Result of an SDK request such as init: a code (8000 means init success) and a payload. */
public interface RequestCallback<T> {
    void onResult(int code, T content);
}
