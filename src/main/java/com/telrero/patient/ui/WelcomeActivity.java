package com.telrero.patient.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.dialog.AgreementDialog;
import com.telrero.patient.jp.JPushVerifyActivity;
import com.telrero.patient.utils.SharedPreferenceUtil;

/**
 * Launcher screen. On the first start it asks for consent (AgreementDialog): agreeing stores it and
 * sets up the SDKs (BaseApplication.init, which the application itself runs at start only when the
 * consent was stored before); declining closes the app. Then a logged-in user goes to the home
 * screen, with the push ("from") and deep-link ("uri") extras this screen was started with, and
 * anyone else to the one-key login, which falls back to the SMS login by itself.
 * <p>
 * Also started after a sign-out (Settings) and a forced re-login (BaseApplication), while all other
 * screens are being closed.
 */
public class WelcomeActivity extends BaseActivity {

    /** The application on which this screen has run BaseApplication.init. */
    private static BaseApplication initRunOn;

    public static void toWelcome(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WelcomeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
    }

    @Override
    protected void initData() {
        // A launcher tap while the app's task is already running would stack a second start on
        // top of it: the running task is shown instead.
        Intent intent = getIntent();
        if (!isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction())) {
            finish();
            return;
        }
        final SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(this);
        if (sp.getIsAgree()) {
            route();
            return;
        }
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new AgreementDialog(this, new AgreementDialog.OnListener() {
                    @Override
                    public void onSend() {
                        sp.setIsAgree(true);
                        // BaseApplication.onCreate skipped init without a stored consent; init
                        // registers with EventBus and must not run twice.
                        if (initRunOn != BaseApplication.getInstance()) {
                            initRunOn = BaseApplication.getInstance();
                            initRunOn.init();
                        }
                        route();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                }))
                .show();
    }

    private void route() {
        if (SharedPreferenceUtil.getInstance(this).getIsLogin()) {
            Bundle bundle = new Bundle();
            Intent intent = getIntent();
            String from = intent.getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                bundle.putString("from", from);
            }
            // A deep link (mpatient://...) arrives as the intent data.
            Uri uri = intent.getParcelableExtra("uri");
            if (uri == null) {
                uri = intent.getData();
            }
            if (uri != null) {
                bundle.putParcelable("uri", uri);
            }
            MainActivity.toMain(this, bundle);
        } else {
            JPushVerifyActivity.toJPushVerify(this);
        }
        finish();
    }
}
