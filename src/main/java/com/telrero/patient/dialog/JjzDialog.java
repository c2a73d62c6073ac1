/*
 * Centered notice popup with up to two message lines and a confirm button. The constructors take
 * appMsg before warnMsg, but warnMsg fills tv_content and appMsg fills tv_sub_content. Confirm
 * calls the optional listener and then dismisses the popup.
 */
package com.telrero.patient.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.telrero.patient.R;

public class JjzDialog extends CenterPopupView {
    private String warnMsg;
    private String appMsg;
    private OnListener listener;
    private TextView tv_content;
    private TextView tv_sub_content;
    private TextView tv_confirm;

    /**
     * Without a listener, confirm only dismisses the popup.
     */
    public JjzDialog(@NonNull Context context, String appMsg, String warnMsg) {
        super(context);
        this.warnMsg = warnMsg;
        this.appMsg = appMsg;
    }

    public JjzDialog(@NonNull Context context, String appMsg, String warnMsg, OnListener listener) {
        super(context);
        this.warnMsg = warnMsg;
        this.appMsg = appMsg;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_toast_jj;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_content = findViewById(R.id.tv_content);
        tv_sub_content = findViewById(R.id.tv_sub_content);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_content.setVisibility(View.VISIBLE);
        tv_sub_content.setVisibility(View.VISIBLE);

        tv_content.setText(warnMsg);
        tv_sub_content.setText(appMsg);
        // TextUtils.isEmpty treats null and "" alike, so either one hides its line. Both lines are
        // made visible first, so each line's final visibility depends only on its own message.
        if (TextUtils.isEmpty(warnMsg)) {
            tv_content.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(appMsg)) {
            tv_sub_content.setVisibility(View.GONE);
        }


        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dialog.dismiss();
            }
        });
    }

    public interface OnListener {
        void onConfirm();
    }
}
