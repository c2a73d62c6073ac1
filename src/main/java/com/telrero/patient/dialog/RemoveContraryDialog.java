/*
 * Two-button confirmation popup on the home_success_dialog2 layout. It shows the given title, a
 * confirm button labelled with btnStr, and a cancel button labelled with btnStr2, or 取消 when
 * btnStr2 is empty. Cancel calls onCancel and confirm calls onSend, each only when a listener is
 * set, and both then dismiss.
 */
package com.telrero.patient.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.telrero.patient.R;
import com.telrero.patient.utils.NullUtils;

public class RemoveContraryDialog extends CenterPopupView {
    private OnListener listener;
    private String title;
    private String btnStr;

    private String btnStr2;

    /**
     * This form leaves btnStr2 unset; onCreate then picks the cancel label through
     * NullUtils.isEmptyString.
     */
    public RemoveContraryDialog(Context context, OnListener listener, String title, String btnStr) {
        super(context);
        this.listener = listener;
        this.title = title;
        this.btnStr = btnStr;
    }

    public RemoveContraryDialog(Context context, OnListener listener, String title, String btnStr, String btnStr2) {
        super(context);
        this.listener = listener;
        this.title = title;
        this.btnStr = btnStr;
        this.btnStr2 = btnStr2;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView titleTv = (TextView) findViewById(R.id.title_dialog);
        Button cancelBtn = (Button) findViewById(R.id.mm_btn_cancel_new);
        Button saveBtn = (Button) findViewById(R.id.home_mm_btn_save);
        titleTv.setText(title);

        if (NullUtils.isEmptyString(btnStr2)) {
            cancelBtn.setText("取消");
        } else {
            cancelBtn.setText(btnStr2);
        }
        saveBtn.setText(btnStr);

        // The handlers look the buttons up again by id, which gives the same views as cancelBtn
        // and saveBtn above.
        findViewById(R.id.mm_btn_cancel_new).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dialog.dismiss();
            }
        });

        // onSend runs before dismiss, so the caller's action starts while the popup is still
        // showing.
        findViewById(R.id.home_mm_btn_save).setOnClickListener(v -> {
            if (listener != null) {
                listener.onSend();
            }
            dialog.dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.home_success_dialog2;
    }

    public interface OnListener {
        void onSend();

        void onCancel();
    }
}
