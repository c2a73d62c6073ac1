/*
 * Single-button message popup. It shows the given message; tapping the confirm text calls the
 * listener's onConfirm, if one was supplied, and then dismisses.
 */
package com.telrero.patient.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.telrero.patient.R;

public class ZlmbDialog extends CenterPopupView {
    private String appMsg;
    private TextView tv_toast_message;
    private TextView tv_confirm;
    private OnListener listener;

    /**
     * Without a listener, tapping confirm only dismisses the popup.
     */
    public ZlmbDialog(Context context, String appMsg) {
        super(context);
        this.appMsg = appMsg;
    }

    public ZlmbDialog(Context context, String appMsg, OnListener listener) {
        super(context);
        this.appMsg = appMsg;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tv_toast_message = findViewById(R.id.tv_toast_message);
        tv_confirm = findViewById(R.id.tv_confirm);

        tv_toast_message.setText(appMsg);
        // tv_confirm is a TextView that acts as the confirm button, and this handler is its only
        // action.
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_toast_zlmb;
    }

    public interface OnListener {
        void onConfirm();
    }

}
