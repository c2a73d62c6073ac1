/*
 * Shows one medication-guidance or follow-up-advice record in a WebView running a page from the
 * app's assets. initData finds the record id and patient id from the intent, an optional message
 * JSON or saved preferences, then picks the page route from index. It passes the server base URL
 * and both ids into the page through javascript: URLs, once right after loading and again when
 * progress first reaches 100. The page calls back through the mtNative bridge for the token,
 * speech control, image preview and token expiry. Leaving the screen, or speech finishing, calls
 * the page's endSpeak.
 */
package com.telrero.patient.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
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
import com.telrero.patient.im.bean.MsgFupReplyData;
import com.telrero.patient.manager.SpeechManager;
import com.telrero.patient.utils.HttpsUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.web.ShowImageBean;
import com.previewlibrary.ZoomMediaLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//用药指导和随访建议的详情页
public class MedicineSuggestedDetailsActivity  extends BaseActivity  implements SpeechManager.SpeechManagerListener {
    /**
     * Selects the title, asset route and injected data call; the launcher passes 1 or 2, and a
     * missing extra reads as 0, which leaves url and the title unset.
     */
    private int index ;//1.用药指导。2.随访建议
    @BindView(R.id.detail_web_view)
    WebView webView;
    @BindView(R.id.m_title)
    TextView txtTitle;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar;

    private String url;
    /**
     * Record id: outpRecordId for guidance and followUpId for follow-up advice, as passed by the
     * list screen.
     */
    private String mId;
    private String userId;
    /**
     * Message JSON, used only to recover the follow-up id when no mId extra is given.
     */
    private String msgJson;
    /**
     * Sets only index and mId, so patientId and msgJson are left empty and initData falls back for
     * them.
     */
    public static  void  toMedicineSuggestedDetails(Context context, int index,String mId){
        Intent intent =new Intent();
        intent.putExtra("index",index);
        intent.putExtra("mId",mId);
        intent.setClass(context, MedicineSuggestedDetailsActivity.class);
        context.startActivity(intent);
    }
    @OnClick({R.id.add_mon_back})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.add_mon_back:
                // Tells the page to stop its speech before the screen closes.
                webView.loadUrl("javascript:endSpeak()");
                finish();
                break;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.medicine_suggested_details_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        setDefault();
    }
    @Override
    protected void initData() {
        // Registers the image loader used by the preview that the page can open through the
        // bridge.
        ZoomMediaLoader.getInstance().init(new MyImageLoader());
        index = getIntent().getIntExtra("index",0);
        mId = getIntent().getStringExtra("mId");
        userId = getIntent().getStringExtra("patientId");
        msgJson = getIntent().getStringExtra("msgJson");
        // Opened from a message: there is no mId extra but msgJson is present, so the follow-up id
        // is read from it; a JSON that parses to null leaves mId empty.
        if(TextUtils.isEmpty(mId) && !TextUtils.isEmpty(msgJson)){
            //说明通过消息界面进入此界面
            MsgFupReplyData msg = new Gson().fromJson(msgJson, MsgFupReplyData.class);
            if(msg != null ) {
                mId = msg.getFollowUpId();
            }
        }
        // Same rule as the list screen's request: getSfzId when getUserType is true, else
        // getPatientSelfId.
        if(TextUtils.isEmpty(userId)){
            if(SharedPreferenceUtil.getInstance(this).getUserType()){
                userId= SharedPreferenceUtil.getInstance(this).getSfzId();
            }else{
                userId= SharedPreferenceUtil.getInstance(this).getPatientSelfId();
            }
        }
        // Only guidance (1) starts text-to-speech and registers this activity for playFinish;
        // follow-up advice (2) only sets the title and route; any other value sets neither.
        switch (index){
            case 1:
                txtTitle.setText("用药指导");
                url = "file:///android_asset/index.html#/yaosuggest/educationAlone";
                SpeechManager.getIntance().initTTsByThread();
                SpeechManager.getIntance().setSpeechManagerListener(this);
                break;
            case 2:
                txtTitle.setText("随访建议");
                url = "file:///android_asset/index.html#/yaosuggest/followUpVisit";
            case 3:
                break;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {// 4.1+
                Method setAllowUniversalAccessFromFileURLs = webView
                        .getSettings().getClass()
                        .getMethod("setAllowUniversalAccessFromFileURLs",
                                boolean.class);
                if (setAllowUniversalAccessFromFileURLs != null)
                    setAllowUniversalAccessFromFileURLs.invoke(
                            webView.getSettings(), true);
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
        // run() is called directly rather than start(), so this body runs at once on the calling
        // thread. It registers WebInterface under the name mtNative through a reflectively found
        // addJavascriptInterface, then loads the asset url.
        new Thread(){
            @Override
            public void run() {
                try {
                    Method addJavascriptInterface = webView.getClass().getMethod(String.format("%s%s%s%s%s%s%s", "add", "Ja", "va", "scr", "ipt", "Inter", "face"), Object.class, String.class);
                    if (addJavascriptInterface != null) {
                        addJavascriptInterface.invoke(webView, new WebInterface(), "mtNative");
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
                webView.loadUrl(url);
            }
        }.run();
        // Repeats the data injection once loading completes; oldProgress limits this to the change
        // to 100, so repeated reports of 100 do not inject again.
        webView.setWebChromeClient(new WebChromeClient(){
            int oldProgress =0;
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (!isFinishing()) {
                    if (newProgress == 100&& oldProgress != newProgress) {
                        // 网页加载完毕，隐藏进度条
                        //页面加载完成时注入数据
                        String base = String.format("%s", Constans.BaseUrl);
                        webView.loadUrl("javascript:getNativeUrl('" + base  + "')");
                        switch (index){
                            case 1:
                                txtTitle.setText("用药指导");
                                webView.loadUrl("javascript:geteducationAloneData(" + toJsString(userId) + "," + toJsString(mId) + ")");
                                break;
                            case 2:
                                txtTitle.setText("随访建议");
                                webView.loadUrl("javascript:getfollowUpVisitData(" + toJsString(userId) + "," + toJsString(mId) + ")");
                            case 3:
                                break;
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress( newProgress);
                    }
                    oldProgress = newProgress;
                }
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // Registers AndroidInterfaceForJS under the same mtNative name that WebInterface was given
        // above.
        webView.addJavascriptInterface(new AndroidInterfaceForJS(), "mtNative");
        // These calls run right after loadUrl, before the page has finished loading; the progress
        // listener sends them again at 100.
        String base = String.format("%s", Constans.BaseUrl);
        webView.loadUrl("javascript:getNativeUrl('" + base  + "')");
        switch (index){
            case 1:
                txtTitle.setText("用药指导");
                webView.loadUrl("javascript:geteducationAloneData(" + toJsString(userId) + "," + toJsString(mId) + ")");
                break;
            case 2:
                txtTitle.setText("随访建议");
                webView.loadUrl("javascript:getfollowUpVisitData(" + toJsString(userId) + "," + toJsString(mId) + ")");
            case 3:
                break;
        }
        webView.setWebViewClient(new HttpsUtils.HttpsWebViewClient());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the speech engine on every exit, including follow-up advice screens that never
        // started it.
        SpeechManager.getIntance().release();
    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // Works on UTF-16 units, so a character outside the basic plane becomes two
                // escapes, which JavaScript reads back as the same character.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }


    /**
     * 设置默认浏览设置
     */
    private void setDefault() {
        // Runs from initView, before initData loads any page.
        WebSettings webSettings = webView.getSettings();

        // Removes any objects registered under these three names so page scripts cannot reach
        // them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示

        webSettings.setJavaScriptEnabled(true);// 启用JS
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //设置布局算法
        webSettings.setDisplayZoomControls(false);// 屏蔽缩放控件
        webSettings.setAllowFileAccess(true); // 允许访问文件
        // 设置WEBVIEW支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 设置应用缓存容量
        // 设置应用缓存路径
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAllowFileAccess(true);
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        //设置数据库路径
        webSettings.setDatabasePath(appCacheDir);
    }
    public class AndroidInterfaceForJS {
        private Handler deliver = new Handler(Looper.getMainLooper());
        @JavascriptInterface
        public String call(String name, String data) {
            // Liveness check: the page gets "alive" back.
            if ("heart".equals(name)) {
                return "alive";
            }
            if("getToken".equals(name)){
                //动态获取token
                return SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getToken();
            }
            // play, pause and resume drive the shared SpeechManager; play speaks the text in data.
            if("play".equals(name)){
                //播放文字
                SpeechManager.getIntance().setPlayText(data);
            }else if("pause".equals(name)){
                SpeechManager.getIntance().pause();
            }else if("resume".equals(name)){
                SpeechManager.getIntance().resume();
            }else if("tokenInvalid".equals(name)){
                EventBus.getDefault().post(new HXSingleSign());
            }else if("showImage".equals(name)){
               // data is parsed into ShowImageBean, a list of image addresses and a start index.
               // Example: two addresses with index 1 open a two-image preview on the second; a
               // missing or empty list shows a toast instead.
               List<UserViewInfo> mUrls = new ArrayList<>();
                int index = 0;
                ShowImageBean showImageBean = new Gson().fromJson(data, ShowImageBean.class);
                if (showImageBean != null && showImageBean.getList() != null) {
                    for (String s : showImageBean.getList()){
                        UserViewInfo userViewInfo = new UserViewInfo(s);
                        mUrls.add(userViewInfo);
                    }
                    index = showImageBean.getIndex();
                }
                if(mUrls.size() > 0) {
                    MyImageLoader.startImagePreview(MedicineSuggestedDetailsActivity.this, mUrls, index);

                }else{
                    ToastUtil.show("未找到图片");
                }
            }
            return "";
        }
    }
    /**
     * Bridge registered first under mtNative. It handles only showImage, opening the preview from
     * mContext, and tokenInvalid, which posts HXSingleSign on the default EventBus.
     */
    public class WebInterface {
        @JavascriptInterface
        public String call(String name, String data) {
            if ("showImage".equals(name)) {
                List<UserViewInfo> mUrls = new ArrayList<>();
                int index = 0;
                ShowImageBean showImageBean = new Gson().fromJson(data, ShowImageBean.class);
                if (showImageBean != null && showImageBean.getList() != null) {
                    for (String s : showImageBean.getList()){
                        UserViewInfo userViewInfo = new UserViewInfo(s);
                        mUrls.add(userViewInfo);
                    }
                    index = showImageBean.getIndex();
                }
                if(mUrls.size() > 0) {
                    //预览图片
                    MyImageLoader.startImagePreview((Activity) mContext, null, mUrls, index);
                }else{
                    ToastUtil.show("未找到图片");
                }
            }else if("tokenInvalid".equals(name)){
                HXSingleSign hxSingleSign = new HXSingleSign();
                EventBus.getDefault().post(hxSingleSign);
            }
            return "";
        }
    }
    //播放完毕事件
    @Override
    public void playFinish() {
        // WebView calls must be made on the UI thread, so the endSpeak call is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:endSpeak()");
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops the page's speech and closes the screen; returning true stops the
        // default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            webView.loadUrl("javascript:endSpeak()");
            finish();//关闭当前页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
