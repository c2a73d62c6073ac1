package com.telrero.patient.ui;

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
 * A title bar over one web page with a progress bar (layout banner_activity), shared by H5Activity
 * and KnowH5Activity: back goes back in the page's history first, and the web view is destroyed
 * with the screen. The subclasses bind these views in their own _ViewBinding classes and load
 * their page in initData().
 */
abstract class PageWebActivity extends BaseActivity {
    @BindView(R.id.m_title)
    TextView txtTitle;
    @BindView(R.id.detail_web_view)
    WebView webView;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar;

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
