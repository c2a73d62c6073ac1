/*
 * Shows a centered agreement popup whose body text carries two tappable links that open in-app web
 * pages, with agree and cancel buttons that report to a listener. onCreate wires the buttons, then
 * finds the body view and builds its spanned text, so the view must be found before initContent
 * writes into it.
 */
package com.telrero.patient.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.telrero.patient.R;
import com.telrero.patient.ui.H5Activity;
import com.telrero.patient.utils.CheckDoubleClick;
import com.telrero.patient.widget.MyClickSpan;

public class AgreementDialog extends CenterPopupView {
    private Button mm_btn_agree;
    private Button mm_btn_cancel;
    private TextView tv_add_content;
    private Context mContext;

    @Override
    protected int getImplLayoutId() {
        return R.layout.agreement_dialog;
    }

    public interface  OnListener{
        void onSend();
        void onCancel();
    }
    private OnListener listener;
    public AgreementDialog(Context context, OnListener listener) {
        super(context);
        this.mContext = context;
        this.listener=listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mm_btn_agree = findViewById(R.id.mm_btn_agree);
        mm_btn_cancel = findViewById(R.id.mm_btn_cancel);
        mm_btn_agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the popup closes; with a null listener the button
                // only closes it.
                if (listener!=null) listener.onSend();
                dismiss();
            }
        });
        mm_btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) listener.onCancel();
                dismiss();
            }
        });
        tv_add_content = findViewById(R.id.title_dialog);
        initContent();
    }

    /**
     * Builds the body from a string resource and marks two fixed character ranges as links.
     * setSpan throws IndexOutOfBoundsException if the resource text is shorter than 50 characters.
     * If the wording changes, the links land on different words.
     */
    private void initContent() {
        String string = getResources().getString(R.string.agreement_content);
        SpannableString spannableString = new SpannableString(string);
        MyClickSpan mySpan01 = (new MyClickSpan(getContext(), Color.parseColor("#4A90E2"), false) {
            @Override
            public void onClick(@NonNull View widget) {
                super.onClick(widget);
                // Quick repeated taps are dropped so that only one web page opens.
                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                }
                H5Activity.toH5(mContext, "用户服务协议", 3);
            }
        });
        // Covers characters 35 to 42. With INCLUSIVE_EXCLUSIVE, text inserted at the start joins
        // the span, but text inserted at the end does not.
        spannableString.setSpan(mySpan01, 35, 43, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        MyClickSpan mySpan02 = (new MyClickSpan(getContext(), Color.parseColor("#4A90E2"), false) {
            @Override
            public void onClick(@NonNull View widget) {
                super.onClick(widget);
                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                }
                H5Activity.toH5(mContext, "隐私政策", 2);
            }
        });
        spannableString.setSpan(mySpan02, 44, 50, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps to the clickable spans.
        tv_add_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_add_content.setHintTextColor(Color.parseColor("#00000000"));
        tv_add_content.setText(spannableString);
    }
}
