package com.telrero.patient.push.manager;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.ImageBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.push.bean.ChatMessageBean;
import com.telrero.patient.push.bean.SendChatMsgBean;
import com.telrero.patient.utils.DateTimeUtility;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chat with the signed doctor or pharmacist through the app's server (ChatNewActivity), plus the
 * push notification housekeeping.
 * <p>
 * Messages are the server's chat records (/api/chatRecord/getConsultRecords). Results come back
 * on the EventBus as BaseEvents carrying a List of ChatMessageBean.Data:
 * <ul>
 * <li>{@link #EVENT_REFRESH_SUCCESS} 1001337: the newest page (loadNewMessage without a cursor),
 * {@link #EVENT_REFRESH_FAIL} 1001338 when it failed;</li>
 * <li>{@link #EVENT_NEW_SUCCESS} 1001335: the messages after a known message (loadNewMessage
 * with a cursor); a failure is not reported, the screen polls again;</li>
 * <li>{@link #EVENT_OLD_SUCCESS} 1001331: the page before a message (loadOldMessage),
 * {@link #EVENT_OLD_FAIL} 1001332 when it failed.</li>
 * </ul>
 * Sending saves a chat record (/api/chatRecord/saveRecord) with the patient as sender; images and
 * voice are uploaded first (/imageT/uploadFile, category 13) and the record holds the file's server
 * path. After a successful send the messages after the newest one seen are loaded, so the sent
 * message arrives as a 1001335 (or 1001337) event. A failed send shows "发送失败".
 */
public class MyPushManager {
    private static final String TAG = "MyPushManager";

    public static final int EVENT_OLD_SUCCESS = 1001331;
    public static final int EVENT_OLD_FAIL = 1001332;
    public static final int EVENT_NEW_SUCCESS = 1001335;
    public static final int EVENT_REFRESH_SUCCESS = 1001337;
    public static final int EVENT_REFRESH_FAIL = 1001338;

    /** Channel the IM push notifications are posted on (see EasemobReceiver). */
    private static final String CHAT_CHANNEL_ID = "hyphenate_chatuidemo_notificatio";
    private static final String CHAT_CHANNEL_NAME = "消息";
    private static final int PAGE_SIZE = 20;
    /** interfaceType of the record query: 1 messages after the cursor, 2 the page before it. */
    private static final int QUERY_AFTER = 1;
    private static final int QUERY_PAGE = 2;
    /** contentType of a chat record. */
    private static final int CONTENT_TEXT = 1;
    private static final int CONTENT_IMAGE = 2;
    private static final int CONTENT_VOICE = 3;
    /** mesType of a record sent by the patient. */
    private static final int MES_TYPE_PATIENT = 1;
    private static final String UPLOAD_CATEGORY_CHAT = "13";

    private static volatile MyPushManager instance;

    private Context context;
    /** Newest message id seen per conversation ("patientId|doctorId"), for the refresh after a send. */
    private final Map<String, String> newestMsgIds = new HashMap<>();

    private MyPushManager() {
    }

    public static MyPushManager getIntance() {
        if (instance == null) {
            synchronized (MyPushManager.class) {
                if (instance == null) {
                    instance = new MyPushManager();
                }
            }
        }
        return instance;
    }

    /** Keeps the application and creates the notification channel of the chat pushes. */
    public void init(Application application) {
        this.context = application.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHAT_CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHAT_CHANNEL_ID, CHAT_CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }

    /**
     * Removes the notification of a push message: the app's notifications tagged with the message
     * id, or posted under it as their notification id.
     */
    public void removeNotifyForTag(String msgId) {
        Context ctx = context();
        if (ctx == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Integer numericId = null;
        try {
            numericId = Integer.parseInt(msgId.trim());
        } catch (NumberFormatException ignore) {
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (StatusBarNotification notification : manager.getActiveNotifications()) {
                    boolean tagMatches = msgId.equals(notification.getTag());
                    boolean idMatches = notification.getTag() == null && numericId != null && notification.getId() == numericId;
                    if (tagMatches || idMatches) {
                        manager.cancel(notification.getTag(), notification.getId());
                    }
                }
            } else {
                if (numericId != null) {
                    manager.cancel(numericId);
                }
                manager.cancel(msgId, 0);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "cancel notification failed", e);
        }
    }

    /** @return whether the chat's patient is the patient the app currently acts for */
    public boolean isCurPatient(String patientId) {
        Context ctx = context();
        if (ctx == null || TextUtils.isEmpty(patientId)) {
            return false;
        }
        return patientId.equals(SharedPreferenceUtil.getInstance(ctx).getRealPatientId());
    }

    /**
     * Without a cursor loads the newest page (1001337 / 1001338), with one the messages after it
     * (1001335).
     */
    public void loadNewMessage(String patientId, String doctorId, String lastMsgId) {
        if (TextUtils.isEmpty(lastMsgId)) {
            loadMessages(patientId, doctorId, "", PAGE_SIZE, QUERY_PAGE, EVENT_REFRESH_SUCCESS, EVENT_REFRESH_FAIL);
        } else {
            loadMessages(patientId, doctorId, lastMsgId, 0, QUERY_AFTER, EVENT_NEW_SUCCESS, 0);
        }
    }

    /** Loads the page before the oldest loaded message (1001331 / 1001332). */
    public void loadOldMessage(String patientId, String doctorId, String firstMsgId) {
        loadMessages(patientId, doctorId, firstMsgId == null ? "" : firstMsgId, PAGE_SIZE, QUERY_PAGE,
                EVENT_OLD_SUCCESS, EVENT_OLD_FAIL);
    }

    public void sendTextMessage(String patientId, String doctorId, String text) {
        saveRecord(patientId, doctorId, text, CONTENT_TEXT, "");
    }

    public void sendImageMessage(String patientId, String doctorId, String imagePath) {
        uploadAndSave(patientId, doctorId, imagePath, CONTENT_IMAGE, "");
    }

    /** @param extra JSON with the length, e.g. {"voiceTime":7} */
    public void sendVoiceMessage(String patientId, String doctorId, String voicePath, String extra) {
        uploadAndSave(patientId, doctorId, voicePath, CONTENT_VOICE, extra);
    }

    private void loadMessages(final String patientId, final String doctorId, final String cursor, int pageSize,
                              int interfaceType, final int successCode, final int failCode) {
        ConsultRecordsReq req = new ConsultRecordsReq();
        req.patientId = patientId;
        req.doctorId = doctorId;
        req.id = cursor;
        req.pageSize = pageSize;
        req.interfaceType = interfaceType;
        new RetrofitUtils().getRequestServer().getConsultRecords(RetrofitUtils.getRequestBody(req))
                .enqueue(new Callback<ChatMessageBean>() {
                    @Override
                    public void onResponse(Call<ChatMessageBean> call, Response<ChatMessageBean> response) {
                        ChatMessageBean bean = response.body();
                        if (bean != null && bean.getCode() == 200) {
                            List<ChatMessageBean.Data> list = bean.getData() != null ? bean.getData() : new ArrayList<ChatMessageBean.Data>();
                            if (successCode != EVENT_OLD_SUCCESS && !list.isEmpty()) {
                                rememberNewest(patientId, doctorId, list.get(list.size() - 1).getId());
                            }
                            EventBus.getDefault().post(new BaseEvent<List<ChatMessageBean.Data>>(successCode, list));
                        } else {
                            if (failCode != 0) {
                                ToastUtil.show(bean != null && !TextUtils.isEmpty(bean.getMessage()) ? bean.getMessage() : "请求失败");
                                EventBus.getDefault().post(new BaseEvent(failCode));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ChatMessageBean> call, Throwable t) {
                        Log.e(TAG, "load messages failed", t);
                        if (failCode != 0) {
                            ToastUtil.show("请求失败");
                            EventBus.getDefault().post(new BaseEvent(failCode));
                        }
                    }
                });
    }

    private void uploadAndSave(final String patientId, final String doctorId, String path, final int contentType,
                               final String extra) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtil.show("发送失败");
            return;
        }
        File file = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        Map<String, RequestBody> params = new HashMap<>();
        params.put("patientId", RetrofitUtils.toRequestBody(patientId == null ? "" : patientId));
        params.put("doctorId", RetrofitUtils.toRequestBody(doctorId == null ? "" : doctorId));
        params.put("category", RetrofitUtils.toRequestBody(UPLOAD_CATEGORY_CHAT));
        new RetrofitUtils().getRequestServer().uploadFile(params, builder.build().parts(), patientId)
                .enqueue(new Callback<ImageBean>() {
                    @Override
                    public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                        ImageBean bean = response.body();
                        if (bean != null && bean.getCode() == 200 && bean.getData() != null
                                && bean.getData().getPicture() != null
                                && !TextUtils.isEmpty(bean.getData().getPicture().getPicturePath())) {
                            saveRecord(patientId, doctorId, bean.getData().getPicture().getPicturePath(), contentType, extra);
                        } else {
                            ToastUtil.show(bean != null && !TextUtils.isEmpty(bean.getMessage()) ? bean.getMessage() : "发送失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ImageBean> call, Throwable t) {
                        Log.e(TAG, "upload failed", t);
                        ToastUtil.show("发送失败");
                    }
                });
    }

    private void saveRecord(final String patientId, final String doctorId, String content, int contentType, String extra) {
        ChatRecordReq req = new ChatRecordReq();
        req.content = content;
        req.contentType = contentType;
        req.createTime = DateTimeUtility.formatDateTime(System.currentTimeMillis(), DateTimeUtility.STYLE_DATE_TIME);
        req.mesType = MES_TYPE_PATIENT;
        req.sendUserCode = patientId;
        req.receiveUserCode = doctorId;
        req.extraParameter = extra;
        new RetrofitUtils().getRequestServer().saveChatRecord(RetrofitUtils.getRequestBody(req))
                .enqueue(new Callback<SendChatMsgBean>() {
                    @Override
                    public void onResponse(Call<SendChatMsgBean> call, Response<SendChatMsgBean> response) {
                        SendChatMsgBean bean = response.body();
                        if (bean != null && bean.getCode() == 200) {
                            loadNewMessage(patientId, doctorId, newestMsgId(patientId, doctorId));
                        } else {
                            ToastUtil.show(bean != null && !TextUtils.isEmpty(bean.getMessage()) ? bean.getMessage() : "发送失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<SendChatMsgBean> call, Throwable t) {
                        Log.e(TAG, "save chat record failed", t);
                        ToastUtil.show("发送失败");
                    }
                });
    }

    private synchronized void rememberNewest(String patientId, String doctorId, String msgId) {
        if (!TextUtils.isEmpty(msgId)) {
            newestMsgIds.put(patientId + "|" + doctorId, msgId);
        }
    }

    private synchronized String newestMsgId(String patientId, String doctorId) {
        String id = newestMsgIds.get(patientId + "|" + doctorId);
        return id == null ? "" : id;
    }

    private Context context() {
        return context != null ? context : BaseApplication.getAppContext();
    }

    /** Body of /api/chatRecord/getConsultRecords. */
    private static class ConsultRecordsReq implements Serializable {
        String patientId;
        String doctorId;
        /** Cursor message id; empty for the newest page. */
        String id;
        int pageSize;
        int interfaceType;
    }

    /** Body of /api/chatRecord/saveRecord. */
    private static class ChatRecordReq implements Serializable {
        String content;
        int contentType;
        String createTime;
        int mesType;
        String receiveUserCode;
        String sendUserCode;
        String extraParameter;
    }
}
