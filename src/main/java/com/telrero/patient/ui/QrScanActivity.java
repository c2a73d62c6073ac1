package com.telrero.patient.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.utils.ToastUtil;

/**
 * Reads a doctor's/pharmacist's QR code content for UserEditActivity, RegisterActivity,
 * AddFamilyActivity and MineSigningActivity, which start it for a result and read the String extra
 * "data" (a doctor code, or a URL carrying a doctorCode parameter).
 * <p>
 * No camera scanning library is part of this build, so this screen is a plain form: the user types
 * the code (or the text of the QR code) and confirms. The result contract is the one a scanner
 * would have: RESULT_OK with "data", or RESULT_CANCELED when the user goes back.
 */
public class QrScanActivity extends BaseActivity {

    private EditText editCode;

    @Override
    protected int getLayoutId() {
        return R.layout.qr_scan_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        editCode = findViewById(R.id.qr_scan_input);
        findViewById(R.id.qr_scan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.qr_scan_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editCode.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show(QrScanActivity.this, "请输入二维码内容", 1000);
                    return;
                }
                Intent data = new Intent();
                data.putExtra("data", text);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
