// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.chat.EMClient): the real client (hyphenate-chat
// 3.9.2) loads native libraries in init and talks to the Easemob cloud, which cannot work here. This is a
// small in-memory client: login keeps the user name (no password check; an empty user name fails),
// logout forgets it, and the chat manager keeps each user's conversations in memory. Callbacks of
// login and logout run at once on the calling thread; message send results are posted to the main thread.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.util.EMLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Entry point of the in-memory IM client. */
public class EMClient {

    private static final String TAG = "EMClient(stand-in)";
    /** Error code reported by login for a null or empty user name. */
    private static final int INVALID_USER_NAME = 101;

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();

    private Context appContext;
    private EMOptions options;
    private String currentUser;
    private String hmsPushToken;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Keeps the context and options; there is nothing to load. */
    public synchronized void init(Context context, EMOptions options) {
        this.appContext = context != null ? context.getApplicationContext() : null;
        this.options = options;
    }

    /** Logs in as userName (replacing any current user) and tells the connection listeners. */
    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.length() == 0) {
            if (callback != null) {
                callback.onError(INVALID_USER_NAME, "invalid user name");
            }
            return;
        }
        synchronized (this) {
            currentUser = userName;
        }
        EMLog.d(TAG, "login " + userName);
        if (callback != null) {
            callback.onSuccess();
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    /**
     * Logs out at once.
     *
     * @param unbindToken also forget the device's push token
     * @return 0 (success)
     */
    public int logout(boolean unbindToken) {
        synchronized (this) {
            currentUser = null;
            if (unbindToken) {
                hmsPushToken = null;
            }
        }
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Whether a user is logged in (the in-memory client forgets the user when the process ends). */
    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The logged-in user name, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** Keeps the HMS push token; there is no server to send it to. */
    public void sendHMSPushTokenToServer(String token) {
        synchronized (this) {
            hmsPushToken = token;
        }
        EMLog.d(TAG, "HMS push token kept");
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** Runs the task later on the main thread (used for message send results). */
    static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
