// Stand-in for the JiGuang JVerification SDK (cn.jiguang.verifysdk.api.JVerificationInterface): carrier
// one-key login needs JCore native libraries, a SIM card and the JiGuang cloud, none of which exist here.
// This stand-in reports the feature as unavailable: every request answers synchronously with a
// failure code, so the app falls back to its own LoginActivity.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.util.Log;

/** Static entry points of one-key login; all of them report "not available". */
public class JVerificationInterface {

    private static final String TAG = "JVerification(stand-in)";

    /** init failure (success would be 8000). */
    private static final int CODE_INIT_FAILED = 8004;
    /** preLogin failure (success would be 7000). */
    private static final int CODE_PRELOGIN_FAILED = 7001;
    /** loginAuth failure (6000 would be success and 6002 a user cancel). */
    private static final int CODE_LOGIN_FAILED = 6001;
    /** getToken failure (2000 would be success): the network does not support verification. */
    private static final int CODE_NOT_SUPPORTED = 2016;
    private static final String MSG_UNAVAILABLE = "one-key login is not available in this build";

    private static boolean debugMode;
    private static JVerifyUIConfig uiConfig;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context, RequestCallback<String> callback) {
        log("init");
        if (callback != null) {
            callback.onResult(CODE_INIT_FAILED, MSG_UNAVAILABLE);
        }
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        log("preLogin timeout=" + timeout);
        if (listener != null) {
            listener.onResult(CODE_PRELOGIN_FAILED, MSG_UNAVAILABLE);
        }
    }

    /** Whether the current network/SIM supports one-key login: never here. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void getToken(Context context, int timeout, VerifyListener listener) {
        log("getToken timeout=" + timeout);
        if (listener != null) {
            listener.onResult(CODE_NOT_SUPPORTED, MSG_UNAVAILABLE, "");
        }
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    /** No authorization page is shown; the listener gets a failure code at once and the page listener nothing. */
    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        log("loginAuth autoFinish=" + autoFinish);
        if (listener != null) {
            listener.onResult(CODE_LOGIN_FAILED, MSG_UNAVAILABLE, "");
        }
    }

    /** There is never an authorization page to close. */
    public static void dismissLoginAuthActivity() {
    }

    /** There is never a pre-login result to forget. */
    public static void clearPreLoginCache() {
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message + " -> " + MSG_UNAVAILABLE);
        }
    }
}
