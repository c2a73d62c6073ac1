package com.telrero.patient.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.telrero.patient.base.BaseApplication;

/**
 * Toast helper. Every call may come from any thread; the toast is always shown on the main
 * thread, and a new toast replaces the one still on screen.
 */
public class ToastUtil {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /** Toast.LENGTH_SHORT lasts about 2 s; longer requests use LENGTH_LONG. */
    private static final int SHORT_DURATION_MS = 2000;
    private static Toast currentToast;

    /**
     * Shows a short toast with the application context. Empty messages are ignored.
     */
    public static void show(String msg) {
        showToast(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT, 0, false);
    }

    /**
     * Shows a toast for about ms milliseconds: it is cancelled early when ms is shorter than the
     * chosen Toast length.
     */
    public static void show(Context context, String msg, int ms) {
        int length = ms > SHORT_DURATION_MS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        showToast(context, msg, length, ms, false);
    }

    public static void showShort(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT, 0, false);
    }

    /**
     * Shows a short toast in the middle of the screen.
     */
    public static void showCenter(String msg) {
        showToast(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT, 0, true);
    }

    private static void showToast(final Context context, final String msg, final int length,
                                  final int cancelAfterMs, final boolean center) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (currentToast != null) {
                    currentToast.cancel();
                }
                final Toast toast = Toast.makeText(appContext, msg, length);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
                currentToast = toast;
                if (cancelAfterMs > 0) {
                    MAIN_HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, cancelAfterMs);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }
}
