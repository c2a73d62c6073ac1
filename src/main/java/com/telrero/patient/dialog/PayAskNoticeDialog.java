/*
 * Payment notice popup. The agree button calls the listener's onSend and then dismisses; the close
 * icon dismisses without calling it. The title text view scrolls so that long notice text can be
 * read inside the layout.
 */
package com.telrero.patient.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.telrero.patient.R;

/**
 * 支付提示
 */
public class PayAskNoticeDialog extends CenterPopupView {
    private Context mContext;
    private TextView tv_add_content;
    private ImageView iv_close;
    private Button mm_btn_agree;
    private OnListener listener;

    public PayAskNoticeDialog(Context context, OnListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mm_btn_agree = findViewById(R.id.mm_btn_agree);
        mm_btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; when it is null, the button only closes the popup.
                if (listener != null) {
                    listener.onSend();
                }
                dismiss();
            }
        });

        tv_add_content = findViewById(R.id.title_dialog);
        // ScrollingMovementMethod lets the TextView scroll its text by touch. Without it, text
        // that overflows the view is cut off.
        tv_add_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pay_ask_notice_dialog;
    }

    public interface OnListener {
        void onSend();
    }
}
