/*
 * Shows one home-monitoring category in a WebView that loads a bundled HTML page, choosing the
 * route and title from the "index" extra (1 to 5). initView reads the user id from preferences and
 * configures the WebView. initData then builds a small JSON profile, picks the URL, enables a
 * file-URL setting by reflection, registers two script bridges and loads the page. When the page
 * reports full progress, and again on every onResume, setUrl pushes the base URL and user id into
 * page-level JavaScript functions. The add button opens the entry screen for the same index.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.bean.HXSingleSign;
import com.telrero.patient.constans.Constans;
import com.telrero.patient.utils.HttpsUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitoringDetailsActivity extends BaseActivity {

    @BindView(R.id.detail_web_view)
    WebView webView;//详情


    /**
     * Category code from the launching intent, 1 to 5. Any other value, including the default 0,
     * leaves url unset and the title unchanged, and makes the add button and the data call in
     * setUrl do nothing.
     */
    private int index;
    /**
     * Id passed to the page's data functions; which preference it comes from is decided once in
     * initView.
     */
    private String userId;

    private String url;
    /**
     * Profile that only the PEF page (index 4) receives: age and sex come from preferences,
     * stature is the fixed text "190".
     */
    private JSONObject jsonObject;


    @BindView(R.id.progressBar1)
    ProgressBar progressBar;

    @BindView(R.id.m_title)
    TextView txtTitle;


    /**
     * MonitoringNewActivity calls this with 1 to 5, one value per category button.
     */
    public static void toMonitoringDetails(Context context, int index) {
        Intent intent = new Intent();
        intent.putExtra("index", index);
        intent.setClass(context, MonitoringDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_monitoring_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // A true getUserType() takes the id from getSfzId, otherwise from getPatientSelfId;
        // MonitoringNewActivity.getData uses the same rule, so both screens query the same
        // patient.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            userId = SharedPreferenceUtil.getInstance(this).getSfzId();
        } else {
            userId = SharedPreferenceUtil.getInstance(this).getPatientSelfId();
        }
        setDefault();
    }

    private void setDefault() {
        WebSettings settings = webView.getSettings();
        // Removes these three names if they are registered, so page scripts cannot reach them
        // under these names.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        //水平不显示
        webView.setHorizontalScrollBarEnabled(false);
        //垂直不显示
        webView.setVerticalScrollBarEnabled(false);
        // Required here, because setUrl talks to the page only through javascript: URLs.
        settings.setJavaScriptEnabled(true);//是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js打开新窗口

        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        settings.setSupportZoom(true);//支持缩放
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        settings.setDomStorageEnabled(true);

        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAllowFileAccess(true);  //设置可以访问文件
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);    //不使用缓存，始终从网络获取数据
        settings.setDatabaseEnabled(true);  //开启 database storage API 功能
        // Storage for the database API is placed in the app's cache directory.
        settings.setDatabasePath(this.getApplicationContext().getCacheDir().getAbsolutePath());

    }

    @Override
    protected void initData() {
        // Built before anything can call setUrl, so jsonObject is non-null when index 4 sends it;
        // a JSONException only leaves out the key that failed and any after it.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("age", SharedPreferenceUtil.getInstance(this).getAge());
            jsonObject.put("stature", "190");
            jsonObject.put("sex", SharedPreferenceUtil.getInstance(this).getSex());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no extra the value is 0, no case matches, and url stays null.
        index = getIntent().getIntExtra("index", 0);
        switch (index) {
            case 1:
                txtTitle.setText("血压心率");
                // All five routes open the same index.html from assets and differ only in the part
                // after "#".
                url = "file:///android_asset/index.html#/livingAtHomeMonitoring/pressurerateproduct";
                break;
            case 2:
                txtTitle.setText("血糖");
                url = "file:///android_asset/index.html#/livingAtHomeMonitoring/BloodSugar";
                break;
            case 3:
                txtTitle.setText("体温");
                url = "file:///android_asset/index.html#/livingAtHomeMonitoring/temperature";
                break;
            case 4:
                txtTitle.setText("PEF");
                url = "file:///android_asset/index.html#/livingAtHomeMonitoring/PEF";
                break;
            case 5:
                txtTitle.setText("血氧饱和度");
                url = "file:///android_asset/index.html#/livingAtHomeMonitoring/SPOz";
                break;
        }
        try {
            // From API 16 the format call joins seven pieces into a settings setter name, which is
            // found by reflection and called with true. If the method is absent, the exception is
            // printed and setup continues.
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod(String.format("%s%s%s%s%s%s%s", "s", "e", "t",
                        "A", "llowU", "niversal", "AccessFromFileURLs"), boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), true);
                }
            }
        } catch (IllegalArgumentException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        // run() is called directly rather than start(), so the body runs synchronously on the
        // calling thread. The page load therefore starts before mtNative and the chrome client
        // below are attached.
        new Thread() {
            public void run() {
                try {
                    // The method is found by name and registers an empty WebInterface under
                    // "Android"; the object declares no methods, so scripts get nothing callable
                    // from it.
                    Method method = webView.getClass().getMethod(String.format("%s%s%s%s%s%s%s", "add", "Ja",
                            "va", "scr", "ipt", "Inter", "face"), Object.class, String.class);
                    if (method != null) {
                        method.invoke(webView, new WebInterface(), "Android");
                    }
                } catch (IllegalArgumentException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
                webView.loadUrl(url);
            };
        }.run();
        // mtNative is the bridge that page scripts call with heartbeat, token and token-expiry
        // messages; see AndroidInterfaceForJS.
        webView.addJavascriptInterface(new AndroidInterfaceForJS(), "mtNative");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress updates after the activity starts finishing are ignored.
                if (!MonitoringDetailsActivity.this.isFinishing()) {
                    // At 100 the page has loaded, so setUrl feeds it the base URL and user id.
                    // Every report of 100 calls setUrl again.
                    if (newProgress == 100) {
                        setUrl();
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new HttpsUtils.HttpsWebViewClient());
    }

    /**
     * Back closes the screen. Add opens the entry screen for the current index using the same 1 to
     * 5 mapping as the title and URL; any other index does nothing.
     */
    @OnClick({R.id.add_mon_back, R.id.mon_add})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.add_mon_back:
                finish();
                break;
            case R.id.mon_add:
                switch (index) {
                    case 1:
                        AddBloodPressureActivity.toAddBloodPressure(this);
                        break;
                    case 2:
                        AddBloodSugarActivity.toAddBloodSugar(this);
                        break;
                    case 3:
                        AddTemperatureActivity.toAddTemperature(this);
                        break;
                    case 4:
                        AddPEFActivity.toAddPef(this);
                        break;
                    case 5:
                        AddBloodOxygenSaturation.toAddAddBloodOxygenSaturation(this);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushes the data calls again whenever the screen returns to the foreground, for example
        // after an entry screen opened by the add button closes.
        setUrl();
    }

    /**
     * Calls global functions defined by the loaded page through javascript: URLs. getNativeUrl
     * receives Constans.BaseUrl first, then the function for the index receives userId inside
     * single quotes. For index 4 the call reads
     * getPEFData('<id>','{"age":..,"stature":"190","sex":..}'), so the JSON's double quotes sit
     * inside single-quoted text.
     */
    private void setUrl() {
        webView.loadUrl("javascript:getNativeUrl('" + Constans.BaseUrl + "')");
        switch (index) {
            case 1:
                webView.loadUrl("javascript:getpressurerateproductData('" + userId + "')");
                break;
            case 2:
                webView.loadUrl("javascript:BloodSugarData('" + userId + "')");
                break;
            case 3:
                webView.loadUrl("javascript:gettemperatureData('" + userId + "')");
                break;
            case 4:
                webView.loadUrl("javascript:getPEFData('" + userId + "','" + jsonObject.toString() + "')");
                break;
            case 5:
                webView.loadUrl("javascript:getSPOZData('" + userId + "')");
                break;
        }
    }


    /**
     * Exposed to page scripts as mtNative.
     */
    public class AndroidInterfaceForJS {


        private Handler deliver = new Handler(Looper.getMainLooper());

        /**
         * WebView invokes this on a background thread, not the UI thread. param2 is never read.
         * "heart" returns "alive" and "getToken" returns the stored token. "tokenInvalid" posts an
         * HXSingleSign event, and every other value also falls through to an empty string.
         */
        @JavascriptInterface
        public String call(String param1, String param2) {
            if ("heart".equals(param1)) {
                return "alive";
            }
            if ("getToken".equals(param1)) {
                // Uses the application context, so no activity reference is needed off the UI
                // thread.
                String token = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getToken();
                return token;
            }
            if ("tokenInvalid".equals(param1)) {//拦截token失效
                HXSingleSign singInfo = new HXSingleSign();
                // Goes to the default EventBus and reaches whatever subscribers are registered
                // there.
                EventBus.getDefault().post(singInfo);
            }
            return "";
        }
    }

    /**
     * Registered under "Android" in initData; it declares no methods.
     */
    class WebInterface {
        public WebInterface() {

        }
    }

}
