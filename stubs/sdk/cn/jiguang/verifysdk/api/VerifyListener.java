// Stand-in for the JiGuang JVerification SDK (cn.jiguang.verifysdk.api.VerifyListener).
package cn.jiguang.verifysdk.api;

/**
 * Result of getToken (2000 = token in content) and loginAuth (6000 = login token in content,
 * 6002 = user cancelled); any other code is a failure and content holds the message.
 */
public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
