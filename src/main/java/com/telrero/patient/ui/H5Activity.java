package com.telrero.patient.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the agreement pages: type 1 user agreement (Settings), type 2 privacy policy, type 3 user
 * service agreement (login screen and consent dialog). It may open before the user has agreed and
 * before login, so it needs neither the server address nor a token.
 */
public class H5Activity extends PageWebActivity {
    public static final int TYPE_USER_AGREEMENT = 1;
    public static final int TYPE_PRIVACY = 2;
    public static final int TYPE_SERVICE_AGREEMENT = 3;
    /**
     * Pages shipped in the app's assets. The service agreement and the privacy policy are the two
     * pages the one-key login screen links too (jp/JPushVerifyActivity).
     */
    private static final String URL_USER_AGREEMENT = "file:///android_asset/user_agreement.html";
    private static final String URL_SERVICE_AGREEMENT = "file:///android_asset/index.html#/protocol";
    private static final String URL_PRIVACY = "file:///android_asset/privacy.html";

    /**
     * From a context that is not an Activity (the consent dialog may hold one) the screen is
     * started in a new task.
     */
    public static void toH5(Context context, String title, int type) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.setClass(context, H5Activity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        txtTitle.setText(getIntent().getStringExtra("title"));
        int type = getIntent().getIntExtra("type", TYPE_USER_AGREEMENT);
        webView.loadUrl(type == TYPE_PRIVACY ? URL_PRIVACY
                : type == TYPE_SERVICE_AGREEMENT ? URL_SERVICE_AGREEMENT : URL_USER_AGREEMENT);
    }
}
