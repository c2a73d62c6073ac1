package com.telrero.patient.im;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.util.EMLog;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.HXSingleSign;
import com.telrero.patient.constans.EventCode;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Owner of the Hyphenate IM client. The first getInstance() after the application has its context
 * (BaseApplication.init asks it whether this is the main process) initialises EMClient, in the main
 * process only, and registers a connection listener: when the IM server ends the session (the
 * account logged in elsewhere, was removed, or its password changed) the client logs out and
 * HXSingleSign is posted, which sends the user back to log in; and a message listener, which posts
 * each message received as BaseEvent EVENT_ALL_MES for the chat screen to show.
 * <p>
 * It also keeps the activities in the foreground (pushActivity / popActivity) and the notifier
 * that clears the chat notifications when a chat screen shows.
 */
public class EaseUI {
    private static final String TAG = "EaseUI";

    /** Hyphenate EMError codes that end the session on this device. */
    private static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    private static final int USER_REMOVED = 207;
    private static final int USER_KICKED_BY_CHANGE_PASSWORD = 216;
    private static final int USER_KICKED_BY_OTHER_DEVICE = 217;

    private static volatile EaseUI instance;

    private final List<Activity> activityList = new ArrayList<>();
    private final EaseNotifier notifier = new EaseNotifier();
    private boolean sdkInited;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        if (instance == null) {
            synchronized (EaseUI.class) {
                if (instance == null) {
                    instance = new EaseUI();
                }
            }
        }
        instance.initIfNeeded(BaseApplication.getAppContext());
        return instance;
    }

    /** @return whether the calling process is the app's main process (not a push or service process) */
    public boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String processName = currentProcessName(context);
        return processName == null || processName.equals(context.getPackageName());
    }

    /** Marks an activity as in the foreground (from onResume). */
    public synchronized void pushActivity(Activity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    /** Undoes pushActivity (from onPause). */
    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    private synchronized void initIfNeeded(Context context) {
        if (sdkInited || context == null || !isMainProcess(context)) {
            return;
        }
        sdkInited = true;
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EMClient.getInstance().init(appContext, new EMOptions());
        notifier.init(appContext);
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
                EMLog.d(TAG, "connected");
            }

            @Override
            public void onDisconnected(int errorCode) {
                EMLog.d(TAG, "disconnected: " + errorCode);
                String reason = sessionEndReason(errorCode);
                if (reason != null) {
                    onSessionEnded(reason);
                }
            }
        });
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    EventBus.getDefault().post(new BaseEvent<>(EventCode.EVENT_ALL_MES, message));
                }
            }
        });
    }

    /** @return the message for the user when the error ends the session, otherwise null */
    private static String sessionEndReason(int errorCode) {
        switch (errorCode) {
            case USER_LOGIN_ANOTHER_DEVICE:
            case USER_KICKED_BY_OTHER_DEVICE:
                return "您的账号已在其他设备登录";
            case USER_REMOVED:
                return "您的账号已被移除";
            case USER_KICKED_BY_CHANGE_PASSWORD:
                return "您的账号密码已修改";
            default:
                return null;
        }
    }

    private void onSessionEnded(final String reason) {
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                HXSingleSign sign = new HXSingleSign();
                sign.setMsg(reason);
                EventBus.getDefault().post(sign);
            }

            @Override
            public void onError(int code, String error) {
                EMLog.e(TAG, "logout failed: " + code + " " + error);
                HXSingleSign sign = new HXSingleSign();
                sign.setMsg(reason);
                EventBus.getDefault().post(sign);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private static String currentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * Chat notifications: the IM push notifications are posted on one channel; reset() removes
     * those still shown (a chat screen is open, so they are read).
     */
    public static class EaseNotifier {
        /** Channel of the IM push notifications (see EasemobReceiver). */
        private static final String CHAT_CHANNEL_ID = "hyphenate_chatuidemo_notificatio";

        private Context context;

        void init(Context context) {
            this.context = context;
        }

        public void reset() {
            Context ctx = context != null ? context : BaseApplication.getAppContext();
            if (ctx == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }
            NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }
            for (StatusBarNotification shown : manager.getActiveNotifications()) {
                if (TextUtils.equals(CHAT_CHANNEL_ID, shown.getNotification().getChannelId())) {
                    manager.cancel(shown.getTag(), shown.getId());
                }
            }
        }
    }
}
