// Stand-in for the JiGuang JVerification SDK (cn.jiguang.verifysdk.api.PreLoginListener).
package cn.jiguang.verifysdk.api;

/** Result of preLogin: 7000 means the pre-login succeeded, any other code is a failure. */
public interface PreLoginListener {
    void onResult(int code, String content);
}
