/*
 * Builds a centred confirmation dialog entirely in code, without a layout file. Builder only
 * stores the message, gravity and button settings, and create reads them into a new CustomDialog
 * each time it is called. The view tree is a white rounded card holding the message and, when at
 * least one button text is non-empty, a hairline and a button row. In that row, present buttons
 * share the width by weight, with a divider only when both exist. The window is made transparent
 * and sized to 80% of the screen width, so the card's rounded corners are what shows.
 */
package com.telrero.patient.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Centred confirm dialog: a message and up to two buttons (negative on the left, positive on the
 * right). Built with {@link Builder}; a button's listener gets the dialog and
 * {@link DialogInterface#BUTTON_POSITIVE} / {@link DialogInterface#BUTTON_NEGATIVE} and decides
 * itself whether to dismiss. A button without a listener just dismisses.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Opaque ARGB colours: the high byte FF is full alpha.
         */
        private static final int COLOR_TEXT = 0xFF333333;
        private static final int COLOR_NEGATIVE = 0xFF666666;
        private static final int COLOR_POSITIVE = 0xFF4A90E2;
        private static final int COLOR_LINE = 0xFFEEEEEE;

        private final Context context;
        private String message;
        /**
         * Default when setContentGravity is never called.
         */
        private int contentGravity = Gravity.CENTER;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** Gravity of the message text inside its area, e.g. Gravity.CENTER_HORIZONTAL. */
        public Builder setContentGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        /**
         * A null or empty text leaves the button out even when a listener is given; a null
         * listener makes the button just dismiss.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Must run before setContentView: a window feature cannot be requested once content is
            // added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Converts dp to pixels, e.g. density 3 turns the 8 dp corner radius into 24 px.
            float density = context.getResources().getDisplayMetrics().density;

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable card = new GradientDrawable();
            card.setColor(Color.WHITE);
            card.setCornerRadius(8 * density);
            root.setBackground(card);

            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(COLOR_TEXT);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageView.setGravity(contentGravity);
            // Keeps the message area at least 80 dp high even for a one-line message.
            messageView.setMinHeight((int) (80 * density));
            int pad = (int) (24 * density);
            messageView.setPadding(pad, pad, pad, pad);
            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            root.addView(messageView, messageParams);

            // TextUtils.isEmpty treats null and "" alike; with both texts empty, no line and no
            // button row are added.
            if (!TextUtils.isEmpty(positiveText) || !TextUtils.isEmpty(negativeText)) {
                View line = new View(context);
                line.setBackgroundColor(COLOR_LINE);
                root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Math.max(1, (int) density)));

                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (48 * density)));
                if (!TextUtils.isEmpty(negativeText)) {
                    // Width 0 with weight 1: two buttons split the row equally, and a single one
                    // fills it.
                    buttons.addView(button(dialog, negativeText, COLOR_NEGATIVE, negativeListener,
                            DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                // The divider sits between the two and exists only when both buttons do.
                if (!TextUtils.isEmpty(negativeText) && !TextUtils.isEmpty(positiveText)) {
                    View divider = new View(context);
                    divider.setBackgroundColor(COLOR_LINE);
                    buttons.addView(divider, new LinearLayout.LayoutParams(Math.max(1, (int) density),
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (!TextUtils.isEmpty(positiveText)) {
                    buttons.addView(button(dialog, positiveText, COLOR_POSITIVE, positiveListener,
                            DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                // Clearing the window's own background leaves only the card's rounded shape
                // visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // 80% of the display width in pixels, e.g. 1080 px gives 864 px; the height
                // follows the content.
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
            }
            return dialog;
        }

        /**
         * which is passed on to the listener, so one listener can serve both buttons and tell them
         * apart.
         */
        private TextView button(final CustomDialog dialog, String text, int color,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(color);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener exists, the dialog stays open unless the listener dismisses
                    // it itself.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }
    }
}
