/*
 * Forwards a notification tap to NotifyManager according to its "type" extra and finishes at once,
 * so this screen does no layout work of its own.
 */
package com.telrero.patient;

import android.text.TextUtils;

import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.manager.NotifyManager;

public class NotifyTransferActivity extends BaseActivity {
    private String notify_type;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        notify_type=getIntent().getStringExtra("type");
        jump();
    }
    private void jump(){
        // Type 4 needs no extras; type 11 forwards recordId and patientId, which are null when
        // MainActivity could not read them from the push. A missing or other type just finishes.
        if(!TextUtils.isEmpty(notify_type)){
            switch (notify_type){
                case "4":
                    NotifyManager.getIntance().followUpRemidMsgJump();
                    break;
                case "11":
                    String record_id=getIntent().getStringExtra("recordId");
                    String patient_id=getIntent().getStringExtra("patientId");
                    NotifyManager.getIntance().showFollowUpItemJump(record_id,patient_id);

                    break;
            }
        }
        finish();
    }
}
