/*
 * Centered popup with a cancel and a save button. Each button calls its matching callback on the
 * optional listener and then dismisses the popup; a null listener just skips the callback.
 */
package com.telrero.patient.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.telrero.patient.R;

public class HomeSuccessDialog extends CenterPopupView {
    private OnListener listener;

    public HomeSuccessDialog(@NonNull Context context, OnListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.home_success_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.mm_btn_cancel_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dialog.dismiss();
            }
        });
        findViewById(R.id.mm_btn_save).setOnClickListener(v -> {
            if (listener != null) {
                listener.onSend();
            }
            dialog.dismiss();
        });
    }

    /**
     * onCancel belongs to the cancel button and onSend to the save button, and each is called
     * before dismissal.
     */
    public interface OnListener {
        void onSend();

        void onCancel();
    }
}
