package com.telrero.patient.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Clickable span drawn in a fixed colour, with or without an underline (the agreement links of the
 * login screen and the agreement dialogs). Subclasses handle the click and call super.onClick first,
 * which removes the grey highlight a TextView paints over a tapped span.
 */
public class MyClickSpan extends ClickableSpan {
    private final Context context;
    private final int color;
    private final boolean underline;

    /**
     * @param color     text colour of the span (a colour value, not a resource id)
     * @param underline whether the span is underlined
     */
    public MyClickSpan(Context context, int color, boolean underline) {
        this.context = context;
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
        }
    }
}
