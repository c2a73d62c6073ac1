/*
 * Hosts a single web page in a WebView and bridges it to native screens. initView styles the
 * status bar, sets the image preview loader and applies the WebView settings. initData reads the
 * intent extras (title, back_color_res, isShowTitle, url and return_json), installs the page
 * clients and the "mtNative" JavaScript object, then loads the URL. Links with the app scheme, and
 * bridge "jump" calls, open a new instance for result; onActivityResult then calls the page's
 * jsRefresh and, on a close result, jsCloseBack with the child's cjson. currentPageUrl is written
 * when a page starts and decides whether the bridge hands out the stored token, while h5_json is
 * the value most bridge calls return.
 */
package com.telrero.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyImageLoader;
import com.telrero.patient.bean.HXSingleSign;
import com.telrero.patient.bean.UserViewInfo;
import com.telrero.patient.constans.Constans;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.HttpsUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.web.JumpHistoryChartReturnBean;
import com.telrero.patient.web.ShowImageBean;
import com.telrero.patient.web.WebBean;
import com.previewlibrary.ZoomMediaLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 通用Web页面
 */
public class MyWebActivity extends BaseActivity {
    /**
     * Request code for child web pages opened from this screen; onActivityResult reacts only to
     * this code.
     */
    public static final int REQUEST_CODE_TURN_PAGE = 1226;
    /**
     * Result code a child sets when its page calls the bridge with type "close"; it makes the
     * parent forward the child's cjson to jsCloseBack.
     */
    public static final int RESULE_CODE_CLOSE = 1229;
    public static final String WEB_URL_CHECK_RESULTS = "/message/inspectionResult";
    public static final String WEB_URL_FUP_DEAIL = "/api/followUpComboRecord/followUpFeedback";
    /**
     * Relative path opened by the "fupHistoryChart" jump; initData prefixes it with
     * Constans.BaseUrl.
     */
    public static final String WEB_URL_FUP_HISTORY = "/api/followUpComboRecord/followUpTestTrend";
    public static final String WEB_URL_TEST_RESULTS = "/message/testResult";
    public static final String WEB_URL_XG_XHZY = "/api/interact/wx/index";
    public String url = "";
    /**
     * Empty when the return_json extra is missing or empty; most bridge calls return it so the
     * page can read what its opener passed.
     */
    public String h5_json = ""; //H5调转时候传递过来的参数
    @BindView(R.id.web_m_title)
    TextView txtTitle;
    @BindView(R.id.detail_web_view)
    WebView webView;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar;
    @BindView(R.id.mm_top_t_c)
    View backView;
    @BindView(R.id.add_mon_back)
    TextView add_mon_back;
    public int backColorRes;
    /**
     * Read from the isShowTitle extra (default true) and passed on to pages opened by a plain
     * "jump", so those pages keep the same header visibility.
     */
    boolean isShowTitle = true;
    /**
     * Links whose scheme equals this open in a new instance; parseUrl turns them into http URLs.
     */
    public static final String SCHEME = "app";
    /**
     * Set on the UI thread in onPageStarted and read by the bridge on another thread, hence
     * volatile; it starts empty, so getToken returns "" until a page has started.
     */
    private volatile String currentPageUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        // An absent or zero color extra falls back to white for the status bar, with dark status
        // bar icons.
        int colorRes = getIntent().getIntExtra("back_color_res", 0);
        if (colorRes == 0) colorRes = R.color.white;
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(colorRes)
                .statusBarDarkFont(true)
                .init();

        // Gives the preview library its image loader, which the "showImage" bridge call relies on
        // when it starts a preview.
        ZoomMediaLoader.getInstance().init(new MyImageLoader());
        setDefault();

    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        txtTitle.setText(title);
        int colorRes = getIntent().getIntExtra("back_color_res", 0);
        isShowTitle = getIntent().getBooleanExtra("isShowTitle", true);
        // When false, the whole header is hidden, including the back button.
        if (!isShowTitle)
            backView.setVisibility(View.GONE);
        // Only a non-zero color switches the back button, its icon and the title to white on a
        // header of that color; otherwise the layout's own styling stays.
        if (colorRes > 0) {
            add_mon_back.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = getResources().getDrawable(R.mipmap.back_white_icon);
            add_mon_back.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            txtTitle.setTextColor(getResources().getColor(R.color.white));
            backView.setBackgroundColor(getResources().getColor(colorRes));
        }
        String u = getIntent().getStringExtra("url");
        // Addresses starting with "http" are kept, and anything else is taken as a path on
        // Constans.BaseUrl, so "/message/testResult" becomes the base URL followed by that path; a
        // missing extra is joined as the text "null".
        url = u != null && u.startsWith("http") ? u : Constans.BaseUrl + u; // app:// links come as full URLs
        Log.d("kangtest", "url=" + url);
        String result = getIntent().getStringExtra("return_json");
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        h5_json = result;
        Log.d("kangtest", "h5_json=" + h5_json);
        try {
            // Calls setAllowUniversalAccessFromFileURLs(true) by reflection on API 16 and up; any
            // failure to find or call it is printed and setup continues.
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), true);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Skips view updates once the activity is finishing; at 100 the bar is hidden, and
                // below 100 it is shown with the current value.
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

            // For Android >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                fileChooserParams.getAcceptTypes();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output goes to the log under the kangtest tag.
                Log.d("kangtest", "console=" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        webView.setWebViewClient(new HttpsUtils.HttpsWebViewClient(false) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (!TextUtils.isEmpty(scheme) && SCHEME.equals(scheme)) {
                    Intent intent = new Intent(MyWebActivity.this, MyWebActivity.class);
                    intent.putExtra("url", parseUrl(url));
                    startActivityForResult(intent, REQUEST_CODE_TURN_PAGE);
                } else if (isAppHost(url)) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("token", SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getToken());
                    webView.loadUrl(url, extraHeaders);
                } else {
                    // Any other link goes to an app that handles ACTION_VIEW; if none exists or
                    // the launch fails, the error is only logged and the page stays.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        Log.d("kangtest", "e.getMessage()=" + e.getMessage());
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the page now loading, so the bridge's getToken check follows in-page
                // navigation too.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });

        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
        });

        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块

        // Exposes JsInterface to page scripts as window.mtNative; for example,
        // mtNative.call("heart", "") returns "alive".
        webView.addJavascriptInterface(new JsInterface(), "mtNative");

        // The token header is added to the first load only when it targets the app's own host.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        if (isAppHost(url)) {
            extraHeaders.put("token", SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getToken());
        }
        if (!TextUtils.isEmpty(url)) {
            // A string matching Patterns.WEB_URL is loaded as an address; anything else is
            // rendered as inline HTML markup with loadData.
            Pattern WEB_URL = Patterns.WEB_URL;
            Matcher m = WEB_URL.matcher(url);
            boolean isUrl = m.matches();
            if (isUrl) {
                webView.loadUrl(url, extraHeaders);
            } else {
                webView.loadData(url, "text/html", "UTF-8");
            }
        } 
    }

    /**
     * Adaptation for native corresponding to hybrid mode and front-end corresponding to js webView setting
     */

    private void setDefault() {
        // Removes the three named JavaScript interfaces before initData adds mtNative, turns on
        // JavaScript, DOM storage and database storage, allows pinch zoom without on-screen
        // buttons and fits wide pages to the screen width.
        WebSettings webSettings = webView.getSettings();
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);        // 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // LOAD_NO_CACHE makes every load fetch from the network rather than reuse cached
        // responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDatabaseEnabled(true);
        // Database storage goes to the app's cache directory.
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setDatabasePath(cacheDirPath);
    }


    @OnClick(R.id.add_mon_back)
    public void gotoRegister(View v) {
        // Bound to the back button; it closes this page without setting a result, so the parent
        // only runs jsRefresh.
        if (v.getId() == R.id.add_mon_back) {
            finish();
        }
    }

    /**
     * Compares hosts with the host of Constans.BaseUrl, ignoring case; empty input, a URL without
     * a host such as a relative path, or a base URL without a host all give false.
     */
    private boolean isAppHost(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        String baseHost = Uri.parse(String.valueOf(Constans.BaseUrl)).getHost();
        String host = Uri.parse(target).getHost();
        return !TextUtils.isEmpty(baseHost) && baseHost.equalsIgnoreCase(host);
    }

    private String parseUrl(String open_url) {
        String url = "";
        if (!TextUtils.isEmpty(open_url) && open_url.startsWith(SCHEME)) {
            url = "http" + open_url.substring(SCHEME.length());
        }
        return url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return from a child opened with this code first asks the page to reload through
        // jsRefresh, a back press included.
        if (requestCode == REQUEST_CODE_TURN_PAGE) {
            //刷新当前页面
            webView.loadUrl("javascript:jsRefresh()");
            if (resultCode == RESULE_CODE_CLOSE && data != null) {
                // A missing cjson extra becomes the text "null", which is then passed as the
                // string literal "null".
                String cjson = data.getStringExtra("cjson");
                // 以JS字符串字面量传入，避免内容中的引号破坏脚本
                webView.loadUrl("javascript:jsCloseBack(" + JSONObject.quote(String.valueOf(cjson)) + ")");
            }
        }
    }

    /**
     * Exposed to page scripts as mtNative; call runs on the WebView's JavaScript thread, not the
     * UI thread, and gives its answer back to the script as a string.
     */
    public class JsInterface {
        @JavascriptInterface
        public String call(String type, String json) {
            Log.d("kangtest", "type=" + type + ":json=" + json + ":return_json=" + h5_json);
            // An empty type returns "" before the subclass hook runs.
            if (TextUtils.isEmpty(type))
                return "";
            // A subclass's childCall answers first; any non-empty answer is returned as is, and
            // the built-in types are skipped.
            String result = childCall(type, json);
            if (!TextUtils.isEmpty(result))
                return result;
            String value = "";
            // Stores the page's json as cjson in the result, finishes, and still returns h5_json
            // to the calling script.
            if ("close".equals(type)) {
                Intent intent = new Intent();
                intent.putExtra("cjson", json);
                MyWebActivity.this.setResult(RESULE_CODE_CLOSE, intent);
                finish();
                value = h5_json;
            } else if ("heart".equals(type)) {
                return "alive";
            } else if ("getToken".equals(type)) {
                // The token goes only to pages whose current URL is on the app host; other pages
                // get "".
                if (isAppHost(currentPageUrl)) {
                    value = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getToken();
                }
            } else if ("getEncrypt".equals(type)) {
                // Passes the raw json to getEncryptRequest; empty json returns "".
                if (!TextUtils.isEmpty(json)) {
                    value = getEncryptRequest(json);
                }
            } else if ("getDecrypt".equals(type)) {
                // Expects {"aesKey": ..., "decrypt": ...}; a missing key or invalid JSON is
                // swallowed, and "" is returned.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String aesKey = jsonObject.getString("aesKey");
                        String decrypt = jsonObject.getString("decrypt");
                        value = getDecryptReturn(aesKey, decrypt);
                    } catch (Exception e) {
                    }
                }
            } else if ("getTestResultsRequest".equals(type)
                    || "getCheckResultsRequest".equals(type)
                    || "getFupDetailRequest".equals(type)
                    || "getFupHistoryChartRequest".equals(type)
                    ) {
                // These request types just return what the opener passed in return_json.
                value = h5_json;
            } else if ("jump".equals(type)) {
                // Expects {"type": ..., "data": ..., "url": ...}, where "type" picks the target;
                // errors such as invalid JSON or a missing "url" are logged, and "" is returned.
                try {
                    Log.d("kangtest", "jsonjson=" + json);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        String type_j = "";
                        String data = "";
                        if (!jsonObject.isNull("type")) {
                            type_j = jsonObject.getString("type");
                        }
                        if (!jsonObject.isNull("data")) {
                            data = jsonObject.getString("data");
                        }
                        Log.d("kangtest", "jumpType=" + type_j);

                        // Parses data into JumpHistoryChartReturnBean, wraps it in a WebBean and
                        // opens the history page with that JSON as return_json; the page is not
                        // started for result, so no refresh follows.
                        if ("fupHistoryChart".equals(type_j)) {
                            WebBean jb = new WebBean();
                            JumpHistoryChartReturnBean returnBean = new Gson().fromJson(data, JumpHistoryChartReturnBean.class);
                            jb.setData(returnBean);
                            String returnJson = new Gson().toJson(jb);
                            Intent intent = new Intent();
                            intent.putExtra("return_json", returnJson);
                            intent.putExtra("url", WEB_URL_FUP_HISTORY);
                            intent.putExtra("title", "历史记录");
                            intent.setClass(MyWebActivity.this, MyWebActivity.class);
                            startActivity(intent);
                        } else if ("LbDetail".equals(type_j)) {
                            // data must hold an integer "id" and a string "code", which become an
                            // updateScaleByFup request for ScaleWebActivity; for example,
                            // {"id":7,"code":"A1"} gives recordId "7" and scaleCode "A1".
                            JSONObject jsonData = new JSONObject(data);
                            int id = jsonData.getInt("id");
                            String code = jsonData.getString("code");
                            Map<String, String> jMap = new HashMap<>();
                            jMap.put("recordId", id + "");
                            ScaleWebActivity.UpdateScaleByFup dataBean = new ScaleWebActivity.UpdateScaleByFup();
                            dataBean.setPageType("updateScaleByFup");
                            ScaleWebActivity.UpdateScaleByFup.Data data1 = new ScaleWebActivity.UpdateScaleByFup.Data();
                            data1.setScaleCode(code);
                            data1.setRecordId(id + "");
                            dataBean.setData(data1);
                            String jData = new Gson().toJson(dataBean);
                            Intent intent = new Intent();
                            intent.putExtra("return_json", jData);
                            intent.putExtra("url", "/api/appDictScale/index");
                            intent.setClass(MyWebActivity.this, ScaleWebActivity.class);
                            startActivity(intent);
                        } else {
                            // Any other type opens "url" in a new instance for result, passing
                            // data as its return_json and keeping the header setting.
                            String url = jsonObject.getString("url");
                            Intent intent = new Intent(MyWebActivity.this, MyWebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("return_json", data);
                            intent.putExtra("isShowTitle", isShowTitle);
                            startActivityForResult(intent, REQUEST_CODE_TURN_PAGE);
                            Log.d("kangtest", "urlurl=" + MyWebActivity.this.url);
                        }
                    }
                } catch (Exception e) {
                    Log.d("kangtest", "e.getMessage()=" + e.getMessage());
                } catch (Throwable e) {

                }
            } else if ("showImage".equals(type)) {//预览图片
                // Expects {"list": [paths], "index": n}; each path goes through
                // CommonUtil.getRealImageUrl and the preview opens at index, while an empty or
                // missing list shows a toast instead.
                List<UserViewInfo> list = new ArrayList<>();
                int index = 0;
                ShowImageBean imageBean = new Gson().fromJson(json, ShowImageBean.class);
                if (imageBean != null && imageBean.getList() != null) {
                    for (String path : imageBean.getList()) {
                        path = CommonUtil.getRealImageUrl(path);
                        list.add(new UserViewInfo(path));
                    }
                    index = imageBean.getIndex();
                }
                if (list.size() > 0) {
                    MyImageLoader.startImagePreview((Activity) mContext, null, list, index);
                } else {
                    ToastUtil.show("未找到图片");
                }
            } else if ("tokenInvalid".equals(type)) {
                // Posts an HXSingleSign event on the default EventBus for its subscribers to
                // handle; the call returns "".
                HXSingleSign mEvent = new HXSingleSign();
                EventBus.getDefault().post(mEvent);
            } else if ("back".equals(type)) {
                // Closes without setting a result, so the parent only runs jsRefresh, and returns
                // h5_json.
                finish();
                value = h5_json;
            } else if ("toast".equals(type)) {
                ToastUtil.show(json);
                value = h5_json;
            } else if ("getParameter".equals(type)) {
                value = h5_json;
            } else if ("dp2px".equals(type)) {
                // Converts a dp count given as text to pixels; for example, "16" returns
                // Utils.dp2px(this, 16) as text, and non-numeric input gives "".
                if (!TextUtils.isEmpty(json)) {
                    try {
                        int dp = Integer.parseInt(json);
                        int px = Utils.dp2px(MyWebActivity.this, dp);
                        value = px+"";
                    } catch (Exception e){
                    }
                }
            } else {
                // Unknown types also return h5_json.
                value = h5_json;
            }
            return value;
        }

    }

    /**
     * Subclasses override this to handle bridge calls: a non-empty return answers the call, while
     * this default returns "" so every type falls through to JsInterface.
     */
    public String childCall(String type, String json) {
        String value = "";
        return value;
    }
}
