/*
 * Application entry that keeps a static instance and context, and runs all SDK setup in init only
 * after the user has agreed. init registers lifecycle callbacks that count started activities to
 * track foreground state and that watch the one-key login auth screen. When that screen is created
 * a version check runs, and an APK install requested by event is held back while the screen is
 * stopped and run when it resumes. EventBus subscriptions handle those install events and the
 * forced re-login through HXSingleSign.
 */
package com.telrero.patient.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.facebook.stetho.Stetho;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.heytap.msp.push.HeytapPushManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.PushListener;
import com.hyphenate.util.EMLog;
import com.lxj.xpopup.XPopup;
import com.previewlibrary.ZoomMediaLoader;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.CheckNewBean;
import com.telrero.patient.bean.HXSingleSign;
import com.telrero.patient.config.MainConfig;
import com.telrero.patient.constans.Constans;
import com.telrero.patient.dialog.CheckDialog;
import com.telrero.patient.im.EaseUI;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.push.manager.MyPushManager;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.ui.WelcomeActivity;
import com.telrero.patient.utils.DesktopCornerUtil;
import com.telrero.patient.utils.DownloadUpdateManager;
import com.telrero.patient.utils.GTAnalyticsUtils;
import com.telrero.patient.utils.HttpsUtils;
import com.telrero.patient.utils.LogUtil;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SystemUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.wxapi.WxPayUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseApplication extends MultiDexApplication implements LifecycleOwner {
    private static BaseApplication instance;

    /**
     * True while at least one activity is started, driven by foregroundCount in the lifecycle
     * callbacks.
     */
    public static boolean isForeground = false;

    private static Context context;
    private int foregroundCount;
    /**
     * APK path waiting to be installed; set by messageNotify, and cleared after install or when
     * the auth screen is created.
     */
    private String apkPath;

    public static Context getAppContext() {
        return context;
    }
    /**
     * 1 while the auth screen is stopped, and 0 after it is resumed or destroyed or before it is
     * shown; installs are deferred only at 1.
     */
    private int loginAuthActivityState=0;


    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 在此方法中进行 MultiDex.install()
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate or any other code loads classes from
        // secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(this);
        // onCreate runs once per process, so if agreement comes later, init has to be called at
        // that point.
        if (sp.getIsAgree()) {
            init();
        }
    }

    public void init() {
        //初始化请求地址
        Constans.initBaseUrl(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // On creating the auth screen, any pending path is dropped and a version check
                // starts, with this activity as the dialog host.
                if ("com.cmic.sso.sdk.activity.LoginAuthActivity".equals(activity.getClass().getName())) {
                    apkPath="";
                    checkVer(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Starts minus stops: going from 0 to 1 marks the foreground and clears the
                // launcher badge. For example, A started (1), B started (2), A stopped (1) keeps
                // foreground true.
                foregroundCount++;
                if (foregroundCount == 1) {
                    isForeground = true;
                    DesktopCornerUtil.clearBadgeNumber();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Installs a path that arrived while the auth screen was stopped, then clears it
                // so it is installed only once.
                if ("com.cmic.sso.sdk.activity.LoginAuthActivity".equals(activity.getClass().getName())) {
                    loginAuthActivityState=0;
                    if(!TextUtils.isEmpty(apkPath)){
                        inStallApk(apkPath);
                        apkPath="";
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                if ("com.cmic.sso.sdk.activity.LoginAuthActivity".equals(activity.getClass().getName())) {
                    loginAuthActivityState=1;
                }

                // Every activity, the auth screen included, is decremented here, matching the
                // increment in onActivityStarted.
                foregroundCount--;
                if (foregroundCount == 0) {
                    isForeground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if ("com.cmic.sso.sdk.activity.LoginAuthActivity".equals(activity.getClass().getName())) {
                    loginAuthActivityState=0;
                }
            }
        });
        Stetho.initializeWithDefaults(this);
        // Application.onCreate runs in every process the app starts, so push setup is limited to
        // when EaseUI reports the main process.
        if (EaseUI.getInstance().isMainProcess(this)) {
            HeytapPushManager.init(this, true);
            EMPushHelper.getInstance().setPushListener(new PushListener() {
                @Override
                public void onError(EMPushType pushType, long errorCode) {
                    EMLog.e("PushClient", "Push client occur a error: " + pushType + " - " + errorCode);
                }
            });
        }

        MyPushManager.getIntance().init(this);
        //微信: registered once here; LoginActivity's WeChat button sends through it
        Constans.wx_api = WXAPIFactory.createWXAPI(this, WxPayUtils.appid, false);
        Constans.wx_api.registerApp(WxPayUtils.appid);
        //极光一键登录sdk
        JVerificationInterface.setDebugMode(false);
        System.currentTimeMillis();
        JVerificationInterface.init(this, new RequestCallback<String>() {
            @Override
            public void onResult(int i, String s) {
                // Result 8000 is treated as init success and starts preLogin; preLogin code 7000
                // sets MainConfig.isJpreLoginSucc, and any other code from either call clears it.
                if (i == 8000) {
                    //初始化成功，调取预登录的接口
                    JVerificationInterface.preLogin(BaseApplication.this, 7000, new PreLoginListener() {
                        @Override
                        public void onResult(final int i, final String s) {
                            Log.i("lwei", "i=" + i + " s=" + s);
                            if (i == 7000) {
                                //预登录成功
                                MainConfig.isJpreLoginSucc = true;
                            } else {
                                MainConfig.isJpreLoginSucc = false;
                            }
                        }
                    });
                } else {
                    MainConfig.isJpreLoginSucc = false;
                }
            }
        });
        // Registration happens only in init, so before agreement no install or re-login events
        // reach the subscribers below.
        EventBus.getDefault().register(this);
        // 设置日志不输出
        LogUtil.init(false);
        initGlide();
        // the image preview (MyImageLoader.startImagePreview) loads its pictures through this loader
        ZoomMediaLoader.getInstance().init(new MyImageLoader());
        DesktopCornerUtil.init(SystemUtil.getPackageName(), "com.telrero.patient.ui.WelcomeActivity", getAppContext());
        //GT初始化
        GTAnalyticsUtils.applicationInit(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageNotify(BaseEvent event) {
        if(event.getCode()==1072){
            apkPath=(String)event.getData();
            if(loginAuthActivityState==0){
                inStallApk(apkPath);
                apkPath="";
            }
        }
    }

    /**
     * 安装Apk
     *
     * @param localPath 安装包地址
     */
    public void inStallApk(String localPath) {
        DownloadUpdateManager.installApk(this, localPath);
    }

    /**
     * Logs out of the IM client and posts HXSingleSign with the exception text only on success, so
     * onSingleLogin can show it; an error posts nothing.
     */
    protected void onUserException(final String exception) {
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                HXSingleSign hxSingleSign = new HXSingleSign();
                hxSingleSign.setMsg(exception);
                EventBus.getDefault().post(hxSingleSign);
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSingleLogin(HXSingleSign hxSingleSign) {
        try {
            if (!TextUtils.isEmpty(hxSingleSign.getMsg())) {
                ToastUtil.show(hxSingleSign.getMsg());
            }
            ToastUtil.show("请重新登录");
            Intent mIntent = new Intent();
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setClass(context, WelcomeActivity.class);
            context.startActivity(mIntent);
            SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).signOut();
            JVerificationInterface.clearPreLoginCache();
            ActivityStackManager.getActivityStackManager().popAllActivity();
        } catch (Exception e) {
        }
    }

    /**
     * Logs disconnect error codes; onConnected does nothing.
     */
    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int error) {
            EMLog.d("global listener", "onDisconnect" + error);
        }
    }

    /**
     * 初始化 Glide
     * 在Glide上整合OkHttp
     */
    private void initGlide() {
        // 配置HTTPS
        try {
            // Builds an OkHttpClient from HttpsUtils' trust manager and SSL factory and makes
            // Glide load every GlideUrl through it; if any step throws, Glide keeps its default
            // loader.
            HttpsUtils.HttpsTrustManager trustManager = HttpsUtils.createHttpsTrustManager();
            OkHttpClient okHttpClient = new OkHttpClient.Builder().sslSocketFactory(
                    HttpsUtils.createSSLSocketFactory(trustManager), trustManager)
                    .build();
            Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void checkVer(Activity currentActivity) {
        // Skipped for a missing or finishing activity, because the update dialog is shown on it.
        if(currentActivity==null)return;
        if(currentActivity.isFinishing())return;
        //判断网络连接和网络类型
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        pageReq.setVerNo("" + Utils.getVersionName(this));
        //网络请求
        new RetrofitUtils().getRetrofitDefaultUrl().checkPatientVersion(RetrofitUtils.getRequestBody(pageReq)).enqueue(new Callback<CheckNewBean>() {
            @Override
            public void onResponse(Call<CheckNewBean> call, Response<CheckNewBean> response) {
                CheckNewBean checkNewBean = response.body();
                // Retrofit leaves body null on a non-success response, so the error body is parsed
                // as CheckNewBean too; a read or parse failure leaves it null, and the
                // request-failed toast is shown.
                if (checkNewBean == null) {
                    try {
                        String errStr = response.errorBody().string();
                        if (!TextUtils.isEmpty(errStr)) {
                            checkNewBean = new Gson().fromJson(errStr, CheckNewBean.class);
                        }

                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }
                if(checkNewBean!=null) {
                    if (checkNewBean.getCode() == 200) {
                        // A dialog appears only when isLasted is not the string "true"; force 1
                        // blocks dismissal by outside touch or back, and force is also passed to
                        // CheckDialog.
                        if (!"true".equals(checkNewBean.getData().getIsLasted())) {
                            XPopup.Builder builder = new XPopup.Builder(currentActivity);
                            if(checkNewBean.getData().getForce()==1){
                                builder.dismissOnTouchOutside(false);
                                builder.dismissOnBackPressed(false);
                            }
                            builder.asCustom(new CheckDialog(currentActivity, checkNewBean.getData().getMsg(), checkNewBean.getData().getDownloadUrl(), checkNewBean.getData().getForce()))
                                    .show();
                        }
                    } else {
                        ToastUtil.show(checkNewBean.getMessage());
                    }
                }else {
                    ToastUtil.show("请求失败");
                }

            }

            @Override
            public void onFailure(Call<CheckNewBean> call, Throwable t) {

            }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return null;
    }
}
