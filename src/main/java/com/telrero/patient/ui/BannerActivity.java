/*
 * Shows a banner page in a WebView, either by loading a URL or by rendering an HTML string passed
 * in the starting Intent. toBanner packs the html, title, type and htmlSrc extras; initData reads
 * them back and picks a branch on type. Type 0 loads htmlSrc as a URL with a client that keeps
 * link clicks inside the view; any other type applies setDefault, attaches a JS interface by
 * reflection, renders the html string and drives the progress bar from load progress. The only
 * click handled closes the screen.
 */
package com.telrero.patient.ui;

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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BannerActivity extends BaseActivity {

    /**
     * Holds the HTML markup from the "html" extra, despite its name; it is only used in the
     * non-zero type branch.
     */
    private String url;
    private String title;
    /**
     * 0 means load htmlSrc as a URL; any other value, including the default of 1 when the extra is
     * absent, renders url as HTML.
     */
    private int type;
    private String htmlSrc;
    private int index = 0;

    @BindView(R.id.detail_web_view)
    WebView webView;
    @BindView(R.id.m_title)
    TextView txtTitle;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar;

    /**
     * Only html and htmlSrc matter to the page shown, and which one is used depends on type.
     */
    public static void toBanner(Context context, String html, String title, int type, String htmlSrc) {

        Intent intent = new Intent();
        intent.putExtra("html", html);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("htmlSrc", htmlSrc);
        intent.setClass(context, BannerActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.banner_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
    }

    /**
     * Configures the WebView for the HTML-string branch only; the URL branch enables JavaScript
     * alone.
     */
    private void setDefault() {
        WebSettings webSettings = webView.getSettings();
        // These three names are removed from the WebView's JavaScript interfaces before JavaScript
        // is turned on.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webSettings.setJavaScriptEnabled(true); //启用js

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //webview设置
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true); //允许访问文件

        webSettings.setBuiltInZoomControls(true); //显示缩放按钮

        webSettings.setSupportZoom(true); //支持缩放

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        // The app cache directory is reused as the WebView database path, while LOAD_NO_CACHE
        // makes each load skip the HTTP cache.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(appCachePath);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("html");
        title = getIntent().getStringExtra("title");
        // With no "type" extra the value is 1, so the HTML-string branch runs.
        type = getIntent().getIntExtra("type", 1);
        htmlSrc = getIntent().getStringExtra("htmlSrc");

        // The title comes only from the Intent; onReceivedTitle below does not change it.
        txtTitle.setText(title);
        if (type == 0) {// 0: load htmlSrc as a URL; otherwise render the html string
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true); //启用js
            webView.loadUrl(htmlSrc);

            // The override loads the clicked URL in this same view before deferring to
            // HttpsWebViewClient's own handling.
            webView.setWebViewClient(new HttpsUtils.HttpsWebViewClient() {
                /**
                 * 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
                 */
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
                    //如果不需要其他对点击链接事件的处理返回true，否则返回false
                    view.loadUrl(requestUrl);
                    return super.shouldOverrideUrlLoading(view, requestUrl);
                }
            });
        } else {

            setDefault();

            // run() is called directly rather than start(), so this body runs synchronously on the
            // current thread, before the chrome client is set.
            new Thread() {
                @Override
                public void run() {
                    try {

                        String methodName;
                        // The method name is joined from seven pieces and looked up by reflection
                        // with an (Object, String) signature.
                        methodName = String.format("%s%s%s%s%s%s%s", "add", "Ja", "va", "scr", "ipt", "Inter", "face");
                        Method method = (Method) webView.getClass().getMethod(methodName,
                                Object.class, String.class);// 添加JS接口
                        if (method != null) {
                            // Registers an empty WebInterface under the name "Android" for page
                            // scripts.
                            method.invoke(webView, new WebInterface(), "Android");// 添加的JS接口,在Android端的名称为Android.
                        }
                    } catch (IllegalArgumentException e) {
                        // Each reflection failure is only printed, so the HTML below is still
                        // loaded even if registration failed.
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }

                    //loadDataWithBaseURL:设置baseUrl = null，这将load的String中的内容的base url就为空，这样相对路径就无效了，基本的url也就需要改成如http://...等这样的绝对路径。
                    webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);

                }
            }.run();

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Skips view updates once the activity is finishing.
                    if (!BannerActivity.this.isFinishing()) {
                        // At 100 the bar is hidden; for any lower value, such as 40, it is shown
                        // with that progress.
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(newProgress);
                        }
                    }
                    super.onProgressChanged(view, newProgress);

                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }
            });


            // Set after the chrome client; without an override, links follow HttpsWebViewClient's
            // default handling.
            webView.setWebViewClient(new HttpsUtils.HttpsWebViewClient());
        }
    }


    @OnClick({R.id.add_mon_back})
    public void gotoRegister(View view) {
        // Only the back view is bound here, so any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.add_mon_back:
                BannerActivity.this.finish();
                break;
            default:
                break;
        }
    }

    private void setUrl() {
    }

    class WebInterface {

        public WebInterface() {
        }

    }

}
