/*
 * Handles Easemob (Hyphenate) push notifications for the patient app. When a notification arrives,
 * it posts the raw extras on EventBus and refreshes user data for some reminder types. When the
 * user taps it, it parses the same extras to choose a target activity and its extras. Both
 * callbacks expect the extras to be a JSON object with string fields extend and typeRemind and an
 * integer msgId. The extend field is itself a nested JSON string whose keys depend on typeRemind.
 * Any parse failure is caught and only logged.
 */
package com.telrero.patient.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.hyphenate.notification.EMNotificationMessage;
import com.hyphenate.notification.core.EMNotificationIntentReceiver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.NotifyTransferActivity;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.chat.AskActivity;
import com.telrero.patient.chat.ChatNewActivity;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.ui.MedicineSuggestedDetailsActivity;
import com.telrero.patient.ui.MineSigningActivity;
import com.telrero.patient.ui.MyMedicationActivity;
import com.telrero.patient.ui.MyWebActivity;
import com.telrero.patient.web.GetFupDetailRequestBean;
import com.telrero.patient.web.WebBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 环信推送消息接收器
 */
public class EasemobReceiver extends EMNotificationIntentReceiver {

    /**
     * Called by the push SDK when a notification arrives. The EventBus post happens before any
     * parsing, so subscribers receive even empty or malformed extras.
     */
    @Override
    public void onNotifyMessageArrived(Context context, EMNotificationMessage notificationMessage) {
        Log.d("kangtest", "Arrived");
        String params = notificationMessage.getExtras();
        int notificationId = notificationMessage.getNotificationNotifyId();
        Log.d("kangtest", "Arrived notificationMessage=" + notificationMessage.toString());
        Log.d("kangtest", "Arrived params=" + params);
        // Event code 1001330 carries the raw extras string as its data, so subscribers must parse
        // it themselves.
        BaseEvent baseEvent = new BaseEvent(1001330);
        baseEvent.setData(params);
        EventBus.getDefault().post(baseEvent);
        try {
            // Null or empty extras skip parsing entirely, leaving the EventBus post above as the
            // only effect.
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);
                // getString and getInt throw JSONException when a key is missing or of the wrong
                // type, which jumps to the catch. For example, extras without msgId never reach
                // the switch.
                String extend = jsonObject.getString("extend");
                String typeRemind = jsonObject.getString("typeRemind");
                int msgId = jsonObject.getInt("msgId");
                Log.d("kangtest", "Arrived extend=" + extend);
                // Only reminder types 6, 7 and 13 trigger a reload of user info through
                // UserManager; every other type stops here.
                switch (typeRemind) {
                    case "6":
                    case "7":
                    case "13":
                        UserManager.getIntance().getUserInfoData();
                        break;
                }
            }
        } catch (Exception e) {
            Log.d("kangtest", "Arrived e=" + e.getMessage());
        }

    }

    /**
     * Called when the user taps a notification. It builds a single Intent chosen by typeRemind and
     * starts it from the application context.
     */
    @Override
    public void onNotificationClick(Context context, EMNotificationMessage notificationMessage) {
        // 用来处理点击事件

        Log.d("kangtest", "click");
        String params = notificationMessage.getExtras();
        Log.d("kangtest", "click params=" + params);
        Intent intent = null;
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);
                String extend = jsonObject.getString("extend");
                String typeRemind = jsonObject.getString("typeRemind");
                Integer msgId = jsonObject.getInt("msgId");
                Log.d("kangtest", "click extend=" + extend);
                intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than an Activity, and Android rejects such a start
                // without a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                switch (typeRemind) {
                    // Types 1 and 2 differ only in the index extra (1 or 2). Both open
                    // MedicineSuggestedDetailsActivity with recordId passed as mId. If extend is
                    // empty, both ids stay empty strings.
                    case "1":
                        String recordId1 = "";
                        String patientId1 = "";
                        if (!TextUtils.isEmpty(extend)) {
                            JSONObject jsonObject2 = new JSONObject(extend);
                            recordId1 = jsonObject2.getString("recordId");
                            patientId1 = jsonObject2.getString("patientId");
                        }
                        intent.putExtra("index", 1);
                        intent.putExtra("mId", recordId1);
                        intent.putExtra("patientId", patientId1);
                        intent.setClass(BaseApplication.getAppContext(), MedicineSuggestedDetailsActivity.class);
                        break;
                    case "2":
                        String recordId2 = "";
                        String patientId2 = "";
                        if (!TextUtils.isEmpty(extend)) {
                            JSONObject jsonObject2 = new JSONObject(extend);
                            recordId2 = jsonObject2.getString("recordId");
                            patientId2 = jsonObject2.getString("patientId");
                        }
                        intent.putExtra("index", 2);
                        intent.putExtra("mId", recordId2);
                        intent.putExtra("patientId", patientId2);
                        intent.setClass(BaseApplication.getAppContext(), MedicineSuggestedDetailsActivity.class);
                        break;
                    case "3":
                        intent.setClass(BaseApplication.getAppContext(), MyMedicationActivity.class);
                        intent.putExtra("tag", 0);
                        break;
                    case "4":
                        intent.setClass(BaseApplication.getAppContext(), NotifyTransferActivity.class);
                        intent.putExtra("type", typeRemind);
                        break;
                    // Type 5 reads doctorId, doctorName and patientId from extend to open
                    // ChatNewActivity. When extend is empty, no target class is set on the intent.
                    case "5":
                        Log.d("kangtest", "click 55555");
                        if (!TextUtils.isEmpty(extend)) {

                            JSONObject jsonObject1 = new JSONObject(extend);

                            String doctorId = jsonObject1.getString("doctorId");
                            String doctorName = jsonObject1.getString("doctorName");
                            String patientId = jsonObject1.getString("patientId");
                            intent.putExtra("doctId", doctorId);
                            intent.putExtra("title", doctorName);
                            intent.putExtra("msgPatientId", patientId);
                            intent.setClass(context, ChatNewActivity.class);
                            Log.d("kangtest", "click 5555111");
                        }
                        break;
                    case "6":
                    case "7":
                        intent.setClass(BaseApplication.getAppContext(), MineSigningActivity.class);
                        break;
                    // Type 8 needs doctorId and patientId in extend and opens AskActivity. It uses
                    // the same extra keys as the chat case but sends no title.
                    case "8":
                        if (!TextUtils.isEmpty(extend)) {

                            JSONObject jsonObject1 = new JSONObject(extend);

                            String doctorId = jsonObject1.getString("doctorId");
                            String patientId = jsonObject1.getString("patientId");
                            intent.putExtra("doctId", doctorId);
                            intent.putExtra("msgPatientId", patientId);
                            intent.setClass(context, AskActivity.class);
                        }
                        break;
                    // Type 11 opens NotifyTransferActivity with type "11". The record and patient
                    // ids are added only when extend is non-empty.
                    case "11":
                        intent.setClass(BaseApplication.getAppContext(), NotifyTransferActivity.class);
                        if (!TextUtils.isEmpty(extend)) {

                            JSONObject jsonObject1 = new JSONObject(extend);
                            intent.putExtra("type", "11");
                            intent.putExtra("recordId", jsonObject1.getString("recordId"));
                            intent.putExtra("patientId", jsonObject1.getString("patientId"));
                        }
                        break;
                    case "12":
                        intent.setClass(BaseApplication.getAppContext(), NotifyTransferActivity.class);
                        if (!TextUtils.isEmpty(extend)) {

                            JSONObject jsonObject1 = new JSONObject(extend);

                            // The follow-up record id is wrapped as WebBean data and serialized
                            // with Gson into return_json. The web screen receives it along with
                            // the feedback API path, the title and the header colour resource.
                            WebBean<GetFupDetailRequestBean> webBean = new WebBean<>();
                            GetFupDetailRequestBean bean = new GetFupDetailRequestBean();
                            bean.setId(jsonObject1.getString("recordId"));
                            webBean.setData(bean);
                            intent.putExtra("return_json", new Gson().toJson(webBean));
                            intent.putExtra("url", "/api/followUpComboRecord/followUpFeedback");
                            intent.putExtra("title", "随访建议");
                            intent.putExtra("back_color_res", R.color.color_FF4A90E2);
                        }
                        // This setClass replaces the one at the start of the case, so type 12
                        // always opens MyWebActivity.
                        intent.setClass(BaseApplication.getAppContext(), MyWebActivity.class);
                        break;
                    // Type 13 opens MainActivity with jump set to mesList.
                    case "13":
                        intent.putExtra("jump", "mesList");
                        intent.setClass(BaseApplication.getAppContext(), MainActivity.class);
                        break;
                }

                // A JSON error thrown anywhere above skips this call, so a bad payload makes the
                // tap do nothing beyond the log line.
                BaseApplication.getAppContext().startActivity(intent);
                Log.d("kangtest", "click startActivity");

            }
        } catch (Exception e) {
            Log.d("kangtest", "click e=" + e.getMessage());
        }


    }


    /**
     * Builds a base notification on the fixed channel id shown, with the application icon, the
     * current time, and auto-cancel when tapped.
     */
    private NotificationCompat.Builder generateBaseBuilder() {
        Context context = BaseApplication.getAppContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "hyphenate_chatuidemo_notificatio")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);

        return builder;
    }
}
