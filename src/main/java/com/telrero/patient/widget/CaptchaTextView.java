package com.telrero.patient.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * "获取验证码" button of the SMS login and family-binding screens. After a code was sent
 * (startCountdown) it counts down 60 seconds showing "重新获取(59s)"; while it counts it is drawn
 * in the disabled colour and isCounting() is true, so the screens ignore further taps. At the end
 * it offers "重新获取" and is enabled again. resetInitState stops a running countdown and brings
 * back the initial text (the text set in the layout, or "获取验证码").
 * <p>
 * Taps reach the screen's own click handler (ButterKnife @OnClick); the OnGetCaptchaClickListener
 * is told as well when a tap arrives while the button can request a code.
 */
public class CaptchaTextView extends AppCompatTextView {
    private static final String DEFAULT_TEXT = "获取验证码";
    private static final String RETRY_TEXT = "重新获取";
    private static final long COUNTDOWN_MS = 60 * 1000L;
    private static final int DEFAULT_ENABLED_COLOR = 0xFF4A90E2;
    private static final int DEFAULT_DISABLED_COLOR = 0xFF999999;

    private CharSequence initText;
    private CountDownTimer countDownTimer;
    private boolean counting;
    private boolean showBack = true;
    private int enabledColor = DEFAULT_ENABLED_COLOR;
    private int disabledColor = DEFAULT_DISABLED_COLOR;
    private OnGetCaptchaClickListener onGetCaptchaClickListener;

    public interface OnGetCaptchaClickListener {
        void onGetCaptchaClick();
    }

    public CaptchaTextView(Context context) {
        super(context);
        init();
    }

    public CaptchaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CaptchaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initText = TextUtils.isEmpty(getText()) ? DEFAULT_TEXT : getText();
        setText(initText);
        setClickable(true);
        refreshLook();
    }

    public void setOnGetCaptchaClickListener(OnGetCaptchaClickListener listener) {
        this.onGetCaptchaClickListener = listener;
    }

    /**
     * Draws a rounded border in the current text colour behind the text (the default) or no
     * background at all.
     */
    public void setIsShowBack(boolean isShowBack) {
        this.showBack = isShowBack;
        refreshLook();
    }

    /**
     * @param disabledColorRes colour resource used while the button cannot be pressed or counts
     * @param enabledColorRes  colour resource used while a code can be requested
     */
    public void setCustomColor(int disabledColorRes, int enabledColorRes) {
        this.disabledColor = ContextCompat.getColor(getContext(), disabledColorRes);
        this.enabledColor = ContextCompat.getColor(getContext(), enabledColorRes);
        refreshLook();
    }

    public boolean isCounting() {
        return counting;
    }

    /** Starts (or restarts) the 60 second countdown after a code was sent. */
    public void startCountdown() {
        cancelTimer();
        counting = true;
        setText(countdownText(COUNTDOWN_MS));
        refreshLook();
        countDownTimer = new CountDownTimer(COUNTDOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(countdownText(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                counting = false;
                countDownTimer = null;
                setText(RETRY_TEXT);
                setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /** Stops a running countdown and shows the initial text again; the enabled state is kept. */
    public void resetInitState() {
        cancelTimer();
        counting = false;
        setText(initText);
        refreshLook();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshLook();
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!counting && isEnabled() && onGetCaptchaClickListener != null) {
            onGetCaptchaClickListener.onGetCaptchaClick();
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        counting = false;
        super.onDetachedFromWindow();
    }

    private String countdownText(long millisUntilFinished) {
        long seconds = (millisUntilFinished + 999) / 1000;
        return RETRY_TEXT + "(" + seconds + "s)";
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void refreshLook() {
        int color = (isEnabled() && !counting) ? enabledColor : disabledColor;
        setTextColor(color);
        if (showBack) {
            float density = getResources().getDisplayMetrics().density;
            GradientDrawable border = new GradientDrawable();
            border.setShape(GradientDrawable.RECTANGLE);
            border.setCornerRadius(4 * density);
            border.setStroke(Math.max(1, Math.round(density)), color);
            setBackground(border);
        } else {
            setBackground(null);
        }
    }
}
