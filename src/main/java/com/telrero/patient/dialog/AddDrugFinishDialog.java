/*
 * Shows a centered two-button confirmation popup and reports the user's choice to a listener
 * passed in by the caller. Each button first notifies the listener, if there is one, and then
 * dismisses the popup, so the callback runs while the popup is still showing.
 */
package com.telrero.patient.dialog;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.CenterPopupView;
import com.telrero.patient.R;

public class AddDrugFinishDialog extends CenterPopupView {
    private OnListener listener;

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_add_drug_finish;
    }

    public AddDrugFinishDialog(Context context,OnListener listener) {
        super(context);
        this.listener=listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.mm_btn_cancel_new).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the popup still closes.
                if (listener!=null) listener.onCancel();
                dialog.dismiss();
            }
        });

        findViewById(R.id.home_mm_btn_save).setOnClickListener(v -> {
            if (listener!=null) listener.onConfirm();
            dialog.dismiss();
        });
    }

    public interface  OnListener{
        void onConfirm();
        void onCancel();
    }
}
