package com.telrero.patient.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;

import androidx.core.app.NotificationManagerCompat;

import com.telrero.patient.widget.dialog.CustomDialog;

/**
 * Checks that the app may show notifications (reminders and chat messages arrive that way). When
 * notifications are switched off, a dialog offers to open the app's notification settings;
 * "取消" closes it. The listener's onNext runs once the check is over: at once when notifications
 * are on, otherwise after either button.
 */
public class NotificationUtil {

    public interface OnNextLitener {
        void onNext();
    }

    public static void OpenNotificationSetting(final Activity activity, final OnNextLitener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            if (listener != null) {
                listener.onNext();
            }
            return;
        }
        new CustomDialog.Builder(activity)
                .setMessage("通知权限未开启，将无法收到用药提醒和消息通知，是否前往开启？")
                .setContentGravity(Gravity.CENTER)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openSettings(activity);
                        if (listener != null) {
                            listener.onNext();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onNext();
                        }
                    }
                })
                .create()
                .show();
    }

    /** Opens the app's notification settings, or its details page where that screen is missing. */
    private static void openSettings(Activity activity) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            try {
                activity.startActivity(details);
            } catch (Exception ignore) {
                ToastUtil.show("请在系统设置中开启通知权限");
            }
        }
    }
}
