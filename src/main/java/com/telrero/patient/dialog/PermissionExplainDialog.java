/*
 * Permission explanation popup with one agree button. The button calls the listener's onSend when
 * a listener is given, then dismisses. The title text scrolls by touch so that a long explanation
 * fits the layout.
 */
package com.telrero.patient.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.telrero.patient.R;

/**
 * 权限说明
 */
public class PermissionExplainDialog extends CenterPopupView {
    private Context mContext;
    private TextView tv_add_content;
    private Button mm_btn_agree;
    private OnListener listener;

    public PermissionExplainDialog(Context context, OnListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mm_btn_agree = findViewById(R.id.mm_btn_agree);
        // The agree button is the only view given a click handler here, so it is the only path
        // that calls onSend.
        mm_btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSend();
                }
                dismiss();
            }
        });

        tv_add_content = findViewById(R.id.title_dialog);
        tv_add_content.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.permission_explain_dialog;
    }

    public interface OnListener {
        void onSend();
    }
}
