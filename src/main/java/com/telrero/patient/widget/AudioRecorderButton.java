/*
 * Touch events drive a small session: ACTION_DOWN calls startRecording, which checks the
 * permission, prepares the file and MediaRecorder, and only after start succeeds sets recording,
 * the start time, the dialog and a CountDownTimer. MOVE toggles wantCancel, and UP, CANCEL or the
 * timer's onFinish end the session through finishRecording or cancelRecording. The recorder, file,
 * timer and dialog are shared fields that each ending path tears down in the same order: stop,
 * release, cancel the timer, dismiss the dialog, then reset the flags and the button text. recycle
 * runs the same teardown when the view leaves its window.
 */
package com.telrero.patient.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telrero.patient.utils.ToastUtil;

import java.io.File;

/**
 * "按住 说话" button of the chat input bar. Holding it records from the microphone (MediaRecorder,
 * AAC in an .m4a file in the app's cache); a small dialog shows the elapsed seconds. Sliding the
 * finger up out of the button and releasing cancels; releasing on the button sends. A recording
 * shorter than the minimum time (setMinAudioTime, default 1 s) is dropped with a hint; at the
 * maximum time (setMaxAudioTime, default 60 s) the recording stops and is sent by itself. The
 * listener gets whole seconds and the file path.
 * <p>
 * Without the RECORD_AUDIO permission the button asks for it and records nothing; if the
 * recorder fails to start or stop, the file is removed and a toast says so.
 */
public class AudioRecorderButton extends AppCompatButton {
    private static final String TAG = "AudioRecorderButton";
    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_WANT_CANCEL = "松开手指，取消发送";
    private static final String HINT_SLIDE_UP = "手指上滑，取消发送";
    private static final int COLOR_HINT_CANCEL = 0xFFFF6767;
    /**
     * Request code passed to requestPermissions; the grant result goes to the hosting Activity,
     * and the user has to press again after granting, because startRecording returns right after
     * asking.
     */
    private static final int REQUEST_RECORD_AUDIO = 0x2a1;

    /**
     * Both limits are in seconds; the setters clamp the maximum to at least 1 and the minimum to
     * at least 0.
     */
    private int maxAudioTime = 60;
    private int minAudioTime = 1;
    private AudioFinishRecorderListener listener;
    private MediaRecorder recorder;
    private File recordFile;
    private CountDownTimer countDownTimer;
    /**
     * Taken from elapsedRealtime, so a change of the wall clock during a recording does not alter
     * the measured length.
     */
    private long startTime;
    /**
     * True only from a successful recorder.start until finishRecording or cancelRecording; it
     * gates the MOVE, UP and CANCEL handling and makes a second DOWN a no-op.
     */
    private boolean recording;
    private boolean wantCancel;
    private Dialog dialog;
    private TextView dialogTime;
    private TextView dialogHint;

    public interface AudioFinishRecorderListener {
        /**
         * @param seconds  length of the recording in whole seconds
         * @param filePath the recorded file
         */
        void onFinish(int seconds, String filePath);
    }

    public AudioRecorderButton(Context context) {
        super(context);
        setText(TEXT_NORMAL);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(TEXT_NORMAL);
    }

    /** @param seconds longest recording; it ends and is sent by itself after this time */
    public void setMaxAudioTime(int seconds) {
        // Clamped to 1 so the CountDownTimer always gets a positive duration of maxAudioTime *
        // 1000 ms.
        this.maxAudioTime = Math.max(1, seconds);
    }

    /** @param seconds shortest recording that is sent */
    public void setMinAudioTime(int seconds) {
        // With 0, any recording that stops cleanly and has a non-empty file is sent, however
        // short.
        this.minAudioTime = Math.max(0, seconds);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    /** The timer of the running recording (it ends the recording at the maximum time), or null. */
    public CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    /** Drops a recording in progress and frees the recorder and the dialog. */
    public void recycle() {
        // The check keeps a file already handed to the listener: after finishRecording recordFile
        // still points at the sent file, and deleting it here would remove it.
        if (recording) {
            stopRecorder();
            deleteRecordFile();
        }
        // Each of these does nothing when its field is already null or the dialog is not showing,
        // so recycle can run at any time.
        releaseRecorder();
        cancelTimer();
        dismissDialog();
        recording = false;
        wantCancel = false;
        setText(TEXT_NORMAL);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            // Returning true for DOWN is what makes the following MOVE and UP events arrive at
            // this view.
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    boolean cancel = isOutside(event.getX(), event.getY());
                    // The state views are refreshed only when the finger crosses the cancel
                    // boundary, not on every move.
                    if (cancel != wantCancel) {
                        wantCancel = cancel;
                        updateStateViews();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (recording) {
                    if (wantCancel) {
                        cancelRecording();
                    } else {
                        finishRecording();
                    }
                }
                // Called so click listeners and accessibility services still see a click after the
                // press.
                performClick();
                return true;
            // A cancelled gesture, for example one taken over by a parent, always drops the
            // recording and never sends it.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (recording) {
                    cancelRecording();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    private void startRecording() {
        if (recording) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
            ToastUtil.show("请允许录音权限后再试");
            return;
        }
        // The external cache directory is preferred and the internal cache is used when it is
        // unavailable; the "voice" subfolder is created on first use.
        File dir = new File(getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir(), "voice");
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtil.show("录音失败");
            return;
        }
        recordFile = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        try {
            // The Context constructor exists from API 31 on; older versions use the no-argument
            // one.
            recorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(getContext()) : new MediaRecorder();
            // MediaRecorder needs this order: audio source, then output format, then encoder, then
            // the encoding parameters and output file, then prepare and start; this records 16 kHz
            // mono AAC at 32 kbit/s.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(32000);
            recorder.setAudioChannels(1);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e(TAG, "start recording failed", e);
            releaseRecorder();
            deleteRecordFile();
            ToastUtil.show("录音失败，请检查录音权限");
            return;
        }
        recording = true;
        wantCancel = false;
        startTime = SystemClock.elapsedRealtime();
        setText(TEXT_RECORDING);
        showDialog();
        updateStateViews();
        // Runs for maxAudioTime seconds with a tick about every second; with the default 60 that
        // is 60000 ms, and the ticks keep the dialog counter current.
        countDownTimer = new CountDownTimer(maxAudioTime * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateStateViews();
            }

            @Override
            public void onFinish() {
                // Cleared first so that cancelTimer, called inside finishRecording, does not act
                // on the timer that has just finished.
                countDownTimer = null;
                if (recording) {
                    // Time is up: what was recorded is sent, even if the finger is still down.
                    finishRecording();
                }
            }
        };
        countDownTimer.start();
    }

    private void finishRecording() {
        // The length is measured before stopping, so the teardown time is not counted.
        long elapsedMs = SystemClock.elapsedRealtime() - startTime;
        boolean stopped = stopRecorder();
        releaseRecorder();
        cancelTimer();
        dismissDialog();
        recording = false;
        wantCancel = false;
        setText(TEXT_NORMAL);
        // Rounded to the nearest second and capped at the maximum: 1499 ms gives 1, 1500 ms gives
        // 2, and 60200 ms with the default maximum gives 60.
        int seconds = (int) Math.min(maxAudioTime, Math.round(elapsedMs / 1000.0));
        // A failed stop or a missing or empty file counts as a failed recording whatever its
        // length.
        if (!stopped || recordFile == null || !recordFile.exists() || recordFile.length() == 0) {
            deleteRecordFile();
            ToastUtil.show("录音失败");
            return;
        }
        // The minimum is checked on raw milliseconds, not on the rounded seconds: with a minimum
        // of 1, a 900 ms recording is dropped although it would round to 1.
        if (elapsedMs < minAudioTime * 1000L) {
            deleteRecordFile();
            ToastUtil.show("录音时间过短");
            return;
        }
        if (listener != null) {
            // At least 1 is reported, so with a minimum of 0 a 300 ms clip is sent as 1 second;
            // recordFile is left set, and the listener receives its path.
            listener.onFinish(Math.max(1, seconds), recordFile.getAbsolutePath());
        }
    }

    private void cancelRecording() {
        // The stop result is ignored here because the file is deleted anyway.
        stopRecorder();
        releaseRecorder();
        cancelTimer();
        dismissDialog();
        deleteRecordFile();
        recording = false;
        wantCancel = false;
        setText(TEXT_NORMAL);
    }

    /** @return whether the recorder stopped cleanly (it throws when nothing was recorded) */
    private boolean stopRecorder() {
        // No recorder means nothing was recorded, which finishRecording treats as a failure.
        if (recorder == null) {
            return false;
        }
        try {
            recorder.stop();
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "stop recording failed", e);
            return false;
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                // reset comes before release; errors are only logged and the field is cleared
                // anyway, so a broken recorder is never reused.
                recorder.reset();
                recorder.release();
            } catch (RuntimeException e) {
                Log.e(TAG, "release recorder failed", e);
            }
            recorder = null;
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void deleteRecordFile() {
        // A failed delete is only logged; the field is cleared in every case.
        if (recordFile != null && recordFile.exists() && !recordFile.delete()) {
            Log.w(TAG, "could not delete " + recordFile);
        }
        recordFile = null;
    }

    private boolean isOutside(float x, float y) {
        // Any x left or right of the button counts as outside, but vertically a 50 dp margin is
        // allowed; at density 3 that is 150 px, so on a 120 px tall button y < -150 or y > 270 is
        // outside.
        float cancelDistance = 50 * getResources().getDisplayMetrics().density;
        return x < 0 || x > getWidth() || y < -cancelDistance || y > getHeight() + cancelDistance;
    }

    private void showDialog() {
        // Built once and reused for later recordings; dialogTime and dialogHint stay null until
        // then, which updateStateViews checks.
        if (dialog == null) {
            float density = getResources().getDisplayMetrics().density;
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the back key cannot close it while recording.
            dialog.setCancelable(false);
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = (int) (20 * density);
            box.setPadding(pad, pad, pad, pad);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(10 * density);
            box.setBackground(background);
            dialogTime = new TextView(getContext());
            dialogTime.setTextColor(Color.WHITE);
            dialogTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            dialogTime.setGravity(Gravity.CENTER);
            dialogHint = new TextView(getContext());
            dialogHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            dialogHint.setGravity(Gravity.CENTER);
            dialogHint.setPadding(0, (int) (12 * density), 0, 0);
            box.addView(dialogTime, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            box.addView(dialogHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(box);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // 160 dp wide, with no dimming behind it, so the chat screen stays visible.
                window.setLayout((int) (160 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setDimAmount(0f);
            }
        }
        Activity activity = findActivity(getContext());
        // Showing a dialog for a finishing Activity can throw, so it is skipped; with no Activity
        // found, showing is still attempted inside the try.
        if (activity == null || !activity.isFinishing()) {
            try {
                dialog.show();
            } catch (RuntimeException e) {
                Log.e(TAG, "cannot show recording dialog", e);
            }
        }
    }

    private void dismissDialog() {
        // Only a showing dialog is dismissed; the built dialog is kept for the next recording.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                Log.e(TAG, "cannot dismiss recording dialog", e);
            }
        }
    }

    private void updateStateViews() {
        setText(wantCancel ? TEXT_WANT_CANCEL : TEXT_RECORDING);
        if (dialogTime == null || dialogHint == null) {
            return;
        }
        // Whole seconds, truncated: with a 60 s maximum, 50.7 s gives elapsed 50 and left 10,
        // which switches to the smaller "seconds left" text, while 49.9 s still shows 49" in the
        // large size.
        long elapsed = (SystemClock.elapsedRealtime() - startTime) / 1000;
        long left = maxAudioTime - elapsed;
        if (left <= 10) {
            dialogTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            dialogTime.setText("还可以说" + Math.max(0, left) + "秒");
        } else {
            dialogTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            dialogTime.setText(elapsed + "\"");
        }
        dialogHint.setText(wantCancel ? TEXT_WANT_CANCEL : HINT_SLIDE_UP);
        dialogHint.setTextColor(wantCancel ? COLOR_HINT_CANCEL : Color.WHITE);
    }

    /**
     * Walks the ContextWrapper chain until an Activity turns up; an application context or any
     * context that is not a wrapper yields null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
