package com.telrero.patient.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.utils.HttpsUtils;

/**
 * Shows the agreement pages: type 1 user agreement (Settings), type 2 privacy policy, type 3 user
 * service agreement (login screen and consent dialog). It may open before the user has agreed and
 * before login, so it needs neither the server address nor a token.
 */
public class H5Activity extends BaseActivity {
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

    @BindView(R.id.m_title)
    TextView txtTitle;
    @BindView(R.id.detail_web_view)
    WebView webView;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar;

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
    protected int getLayoutId() {
        return R.layout.banner_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new HttpsUtils.HttpsWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (!isFinishing()) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void initData() {
        txtTitle.setText(getIntent().getStringExtra("title"));
        int type = getIntent().getIntExtra("type", TYPE_USER_AGREEMENT);
        webView.loadUrl(type == TYPE_PRIVACY ? URL_PRIVACY
                : type == TYPE_SERVICE_AGREEMENT ? URL_SERVICE_AGREEMENT : URL_USER_AGREEMENT);
    }

    @OnClick(R.id.add_mon_back)
    public void gotoRegister(View v) {
        if (v.getId() == R.id.add_mon_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
