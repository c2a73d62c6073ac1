// Stand-in for the JiGuang JVerification SDK (cn.jiguang.verifysdk.api.AuthPageEventListener).
package cn.jiguang.verifysdk.api;

/** Events of the carrier authorization page. The stand-in never shows that page, so it never calls this. */
public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
