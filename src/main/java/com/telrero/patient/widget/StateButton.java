package com.telrero.patient.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button whose look follows its state: blue when it can be pressed, darker blue while pressed and
 * grey while disabled (the send button of the chat input bar). A background given in the layout
 * is kept as is; only the default one is replaced.
 */
public class StateButton extends AppCompatButton {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int COLOR_NORMAL = 0xFF4A90E2;
    private static final int COLOR_PRESSED = 0xFF3A7BC8;
    private static final int COLOR_DISABLED = 0xFFCCCCCC;
    private static final int COLOR_TEXT = 0xFFFFFFFF;

    public StateButton(Context context) {
        super(context);
        init(null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        boolean hasBackground = attrs != null && attrs.getAttributeValue(ANDROID_NS, "background") != null;
        boolean hasTextColor = attrs != null && attrs.getAttributeValue(ANDROID_NS, "textColor") != null;
        if (!hasBackground) {
            float radius = 4 * getResources().getDisplayMetrics().density;
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{-android.R.attr.state_enabled}, roundRect(COLOR_DISABLED, radius));
            background.addState(new int[]{android.R.attr.state_pressed}, roundRect(COLOR_PRESSED, radius));
            background.addState(new int[]{}, roundRect(COLOR_NORMAL, radius));
            setBackground(background);
            // The default button adds a shadow animator that would draw outside the rounded shape.
            setStateListAnimator(null);
        }
        if (!hasTextColor) {
            setTextColor(new ColorStateList(new int[][]{{}}, new int[]{COLOR_TEXT}));
        }
    }

    private static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
