/*
 * Runs one-tap phone-number login through the JVerification SDK. initView applies the custom page
 * from getFullScreenPortraitConfig and opens it through loginAuth. When the SDK reports code 6000,
 * its content goes to the backend's oneKeyLogin call to get a phone number (verfyUserInfo), and
 * that number is logged in with an empty password (toLogin). A successful login either opens
 * RegisterActivity for an incomplete profile, or stores the account in SharedPreferenceUtil and
 * signs in to the EMClient chat server (loginHx, hxLogout, hxLogin) before opening MainActivity.
 * If verification is unavailable, or the SDK returns a code other than 6000 or 6002, control falls
 * back to LoginActivity; the loading animation is started and stopped around each step.
 */
package com.telrero.patient.jp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.base.ActivityStackManager;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.CheckNewBean;
import com.telrero.patient.bean.KeyLoginPhone;
import com.telrero.patient.bean.RegisterBean;
import com.telrero.patient.constans.Constans;
import com.telrero.patient.dialog.CheckDialog;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.ui.LoginActivity;
import com.telrero.patient.ui.RegisterActivity;
import com.telrero.patient.utils.LogUtil;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class JPushVerifyActivity extends BaseActivity {

    /**
     * getToken writes its status line here: a "not supported" message, the received token with its
     * operator, or the SDK's error message.
     */
    @BindView(R.id.phone_number)
    TextView tvLog;
    @BindView(R.id.jp_phone_login)
    RoundTextView roundTextView;
    @BindView(R.id.jp_to_login)
    RoundTextView roundTextViewNew;


    private boolean autoFinish = true;
    /**
     * Asset page for the first agreement link on the auth page, passed to setAppPrivacyOne in
     * getFullScreenPortraitConfig.
     */
    private String url = "file:///android_asset/index.html#/protocol";
    /**
     * Asset page for the second agreement link, passed to setAppPrivacyTwo.
     */
    private String url2 = "file:///android_asset/privacy.html";

    /**
     * Entry point for other screens. When Constans.isAutoLogin is true, this activity is skipped
     * and LoginActivity opens directly. No new-task flag is added, so the context should be an
     * Activity.
     */
    public static void toJPushVerify(Context context) {
        if (Constans.isAutoLogin) {
            LoginActivity.toLogin(context);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, JPushVerifyActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Bundle keys read by initLoginResult, from either savedLoginState or the extras of a new
     * intent.
     */
    private static final String LOGIN_CODE = "login_code";
    /**
     * Sentinel default for getInt. If a Bundle has no LOGIN_CODE entry it yields this value, and
     * initLoginResult skips that Bundle.
     */
    private static final int LOGIN_CODE_UNSET = -1562;
    private static final String LOGIN_CONTENT = "login_content";
    private static final String LOGIN_OPERATOR = "login_operator";
    /**
     * Filled only by getToken's callback, and only when the SDK reports code 2000.
     */
    private String token;
    /**
     * Set to true inside loginAuth's result callback for every code, not only on success.
     */
    private boolean isVerifyCallBackSucc;
    private static final int CENTER_ID = 1000;
    /**
     * Static, so it is shared by every instance of this activity. It starts as an empty Bundle, so
     * onResume calls initLoginResult until getToken's callback sets it to null.
     */
    private static Bundle savedLoginState = new Bundle();
    private RxPermissions rxPermissions;

    /**
     * The order matters. EventBus registration must come before loginAuth so that events posted
     * later reach onGetMessage; onDestroy undoes it. loginAuth stops the loading animation on its
     * way out, so the startLoad after it is what leaves the animation running while the auth page
     * waits for a result.
     */
    @Override
    protected void initView() {
        // Translucent status bar, so that ImmersionBar's fitsSystemWindows padding and white
        // status colour take effect below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).fitsSystemWindows(true)//使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.white).statusBarDarkFont(true).init();
        //授权页面
        loginAuth(true);
        startLoad();//开启加载动画
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jpush_verify_activity;
    }

    @Override
    protected void initData() {

    }

    /**
     * Checks whether the current network supports verification before asking the SDK for a token
     * with a 5000 ms timeout. If it does not, only the message is shown and no loading animation
     * is started.
     */
    private void getToken() {
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(this);
        if (!verifyEnable) {
            tvLog.setText("[2016],msg = 当前网络环境不支持认证");
            return;
        }
        tvLog.setText(null);
        startLoad();//开启加载动画
        JVerificationInterface.getToken(this, 5000, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator) {
                // Clearing the shared Bundle stops later onResume calls from passing it to
                // initLoginResult.
                savedLoginState = null;
                // The UI update is posted through the view so it runs on the main thread, whatever
                // thread the SDK uses for onResult.
                tvLog.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 2000 counts as success here; any other code shows the SDK message.
                        // Both paths stop the loading animation.
                        if (code == 2000) {
                            token = content;
                            Log.e("token", "token received");
                            tvLog.setText("[" + code + "]" + "token=" + content + ", operator=" + operator);
                        } else {
                            tvLog.setText("[" + code + "]" + "message=" + content);
                        }
                        stopLoad();//关闭加载动画
                    }
                });
            }
        });

    }

    /**
     * The custom UI is set before loginAuth so the auth page is built with it. When
     * checkVerifyEnable is false, no page is shown: the user goes to LoginActivity and this
     * activity finishes at once.
     */
    private void loginAuth(final boolean isAutoFinish) {
        JVerificationInterface.setCustomUIWithConfig(getFullScreenPortraitConfig());

        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(this);
        Log.e("kangtest", "verifyEnable=" + verifyEnable);
        if (!verifyEnable) {
            LoginActivity.toLogin(this);
            finish();
            return;
        }

        //调用发起授权方法
        JVerificationInterface.loginAuth(this, false, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, String operator) {
                Log.d("kangtest", "[" + code + "]" + "message=" + content + ", operator=" + operator);
                // Set before the code is inspected, so it is true even for failed results.
                isVerifyCallBackSucc = true;
                //相关code及解释请参考文档
                if (code == 6000) {
                    //验证token
                    verfyUserInfo(content);
                } else if (code == 6002) {
                    if (code == 2005) {
                        ToastUtil.show("请求超时,请重试");
                    }else{
                    // For code 6002, the auth page is dismissed and this activity finishes without
                    // opening LoginActivity.
                    JVerificationInterface.dismissLoginAuthActivity();
                    finish();
                    }
                } else {
                    // Any code other than 6000 and 6002 leaves one-tap login: stop loading, close
                    // the auth page, open LoginActivity, finish.
                    stopLoad();//关闭加载动画
                    JVerificationInterface.dismissLoginAuthActivity();
                    LoginActivity.toLogin(JPushVerifyActivity.this);
                    finish();
                }

            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                // Runs on every auth-page event, so checkPermission may be called several times.
                // It skips permissions already recorded as refused.
                checkPermission();
                Log.d("kangtest", "[onEvent]. [" + cmd + "]message=" + msg);
            }
        });
        // Runs as soon as loginAuth returns, not when its result arrives. initView then restarts
        // the animation.
        stopLoad();//关闭加载动画
    }

    /**
     * Exchanges the SDK login token for a phone number. Posts event 1060 before the request;
     * joinCall hands the call to BaseActivity. A 200 response with non-null data continues to
     * toLogin. A non-200 response toasts the server message and posts 1061. A null body, or 200
     * with null data, does nothing further and leaves the loading animation running.
     */
    private void verfyUserInfo(String tron) {
        NetWorkUtils.toShowNetwork(this);
        EventBus.getDefault().post(new BaseEvent<>(1060));
        PageReq req = new PageReq();
        req.setLoginToken(tron);
        Call<KeyLoginPhone> call = new RetrofitUtils().getRequestServer().oneKeyLogin(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<KeyLoginPhone>() {
            @Override
            public void onResponse(Call<KeyLoginPhone> call, Response<KeyLoginPhone> response) {
                KeyLoginPhone bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        if (bean.getData() != null) {
                            toLogin(bean.getData().getPhone());
                        }
                    } else {
                        ToastUtil.show(bean.getMessage());
                        EventBus.getDefault().post(new BaseEvent<>(1061));
                    }
                }
            }

            @Override
            public void onFailure(Call<KeyLoginPhone> call, Throwable t) {
                // A network failure only stops the animation; no 1061 event is posted here, unlike
                // the non-200 branch.
                stopLoad();
            }
        }));

    }

    /**
     * Logs in with the phone number as username, an empty password and type "0". The response body
     * and its data are dereferenced without null checks.
     */
    private void toLogin(String tron) {
        NetWorkUtils.toShowNetwork(this);
        startLoad();//开启加载动画
        PageReq req = new PageReq();
        req.setUsername(tron);
        req.setPassword("");
        req.setType("0");
        Call<RegisterBean> call = new RetrofitUtils().getRequestServer().toLogin(RetrofitUtils.getRequestBody(req));
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                RegisterBean registerBean = response.body();
                if (registerBean.getCode() == 200) {
                    SharedPreferenceUtil instance = SharedPreferenceUtil.getInstance(JPushVerifyActivity.this);
                    // An infoComplete of 0 means the profile must be finished. Only the ids,
                    // token, account and domain are stored, RegisterActivity opens with mode 1,
                    // and this activity stays open with isLogin unchanged.
                    if (registerBean.getData().getInfoComplete() == 0) {
                        // When patientId equals patientSelfId, the account is the patient's own:
                        // userType is false and sfzId is the self id. Otherwise userType is true
                        // and sfzId takes patientId. For example, ids "7" and "7" give false/"7";
                        // ids "9" and "7" give true/"9".
                        if (registerBean.getData().getPatientId().equals(registerBean.getData().getPatientSelfId())) {
                            instance.setUserType(false);
                            instance.setSfzId(registerBean.getData().getPatientSelfId());
                        } else {
                            instance.setUserType(true);
                            instance.setSfzId(registerBean.getData().getPatientId());
                        }
                        instance.setPatientSelfId(registerBean.getData().getPatientSelfId());
                        instance.setToken(registerBean.getData().getToken());
                        instance.setAccountId(registerBean.getData().getAccountId());
                        instance.setDomain(registerBean.getData().getDomain());
                        RegisterActivity.toRegister(JPushVerifyActivity.this, registerBean.getData(), tron, 1);
                        stopLoad();
                    } else {
                        // A complete profile stores hospital, password, chat flag and doctor id as
                        // well, then marks the user logged in before the chat sign-in.
                        instance.setHid(registerBean.getData().getHId());
                        instance.setHName(registerBean.getData().getHName());
                        instance.setPassword(registerBean.getData().getPassword());
                        if (registerBean.getData().getPatientId().equals(registerBean.getData().getPatientSelfId())) {
                            instance.setUserType(false);
                            instance.setSfzId(registerBean.getData().getPatientSelfId());
                        } else {
                            instance.setUserType(true);
                            instance.setSfzId(registerBean.getData().getPatientId());
                        }
                        instance.setPatientSelfId(registerBean.getData().getPatientSelfId());
                        instance.setToken(registerBean.getData().getToken());
                        instance.setUserName(registerBean.getData().getUsername());
                        instance.setDoctorId(registerBean.getData().getDoctorId()); //  DoctorId

                        instance.setCanChat(registerBean.getData().getCanChat());
                        instance.setAccountId(registerBean.getData().getAccountId());

                        instance.setDomain(registerBean.getData().getDomain());

                        instance.setIsLogin(true);
                        // The chat credentials are read back from the preferences just written, so
                        // they are the server's username and password, not the phone number.
                        loginHx(instance.getUserName(), instance.getPassword());

                    }
                } else {
                    // Rejected login: stop loading, show the server message, and post 1061.
                    stopLoad();
                    ToastUtil.show(registerBean.getMessage());
                    EventBus.getDefault().post(new BaseEvent<>(1061));
                }

            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                stopLoad();
                EventBus.getDefault().post(new BaseEvent<>(1061));
            }
        }));
    }

    /**
     * Converts dp to pixels with round-half-up. For example, 16 dp at density 2.75 gives 44.0 +
     * 0.5 = 44.5, which truncates to 44. If reading the display metrics throws, the dp value is
     * returned unscaled.
     */
    private int dp2Pix(Context context, float dp) {
        float scale = 1f;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dp;
        }
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Builds the full-screen auth page. The SDK's nav bar and logo are hidden, and their roles are
     * taken by custom views added at the end: a close view, a centred "登录" title, an "other
     * number" button and a rotating loading image. Offsets and sizes are passed as plain numbers
     * to the builder. Positions of the custom views are set in pixels through RelativeLayout
     * params.
     */
    private JVerifyUIConfig getFullScreenPortraitConfig() {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();

        //设置Slogan文字颜色
        builder.setSloganTextColor(0xFFD0D0D9);
        //设置logo距离导航栏的偏移量
        builder.setLogoOffsetY(50);
        //手机号码栏Y偏移
        builder.setNumFieldOffsetY(90);

        builder.setNumberColor(Color.parseColor("#333333")); //手机号码字体颜色
        builder.setNumberSize(24); //手机号码字体大小

        builder.setNavColor(Color.parseColor("#ffffff")); //导航栏颜色
        builder.setNavText("登录"); //导航栏文字
        builder.setNavTextSize(16); //导航栏文字大小
        builder.setNavTextColor(Color.parseColor("#333333")); //导航栏文字颜色
        builder.setNavTextBold(true); //导航栏文字粗体
        builder.setPrivacyState(false);
        //隐藏logo
        builder.setLogoImgPath("");
        builder.setLogoHeight(0);
        builder.setLogoWidth(0);
        builder.setLogoHidden(true);

        builder.setStatusBarDarkMode(true);

        builder.setNavHidden(true);
        builder.setStatusBarTransparent(true);

        builder.setSloganOffsetY(125);
        builder.setSloganTextColor(Color.parseColor("#FFFFFF"));
        builder.setSloganTextSize(12);

        builder.setStatusBarColorWithNav(true);
        builder.setLogBtnImgPath("juxing_benji"); //登录按钮背景
        builder.setLogBtnTextColor(Color.parseColor("#ffffff")); //登录按钮文字颜色
        builder.setLogBtnText("本机号码一键登录"); //登录按钮文字
        builder.setLogBtnTextSize(17); //登录按钮文字大小
        builder.setLogBtnTextBold(true); //登录按钮文字粗体

        builder.setLogBtnOffsetY(180); //登录按钮Y偏移
        builder.setLogBtnWidth(310);
        builder.setLogBtnHeight(50);

        // A second setAppPrivacyColor call further down passes #666666 and #4A90E2, after this
        // one.
        builder.setAppPrivacyColor(0xFF999999, 0xFFFFBA01);
        builder.setUncheckedImgPath("ques_false");
        builder.setCheckedImgPath("ques_true");
        //协议1
        builder.setAppPrivacyOne("《用户服务协议》", url);
        //协议2
        builder.setAppPrivacyTwo("《隐私政策》", url2);
        builder.setPrivacyCheckboxHidden(false);
        builder.setPrivacyNavColor(Color.parseColor("#FFFFFF"));//隐私条款导航栏颜色
        builder.setPrivacyTextCenterGravity(false);
        builder.setPrivacyTextSize(14);
        builder.setPrivacyWithBookTitleMark(true); //隐私政策用书名号括起来

        builder.setPrivacyCheckboxSize(17); //复选框大小设置 单位dp
        builder.setPrivacyCheckboxInCenter(false); //复选框是否与协议的第一行文字居中对齐
        builder.setAppPrivacyColor(Color.parseColor("#666666"), Color.parseColor("#4A90E2"));

        // Only the leading text "我已阅读并同意" is supplied; the remaining three parts are empty
        // strings.
        builder.setPrivacyText("我已阅读并同意", "", "", "");
        builder.setPrivacyOffsetY(107);


        ImageView view = new ImageView(getApplicationContext());
        view.setImageResource(R.drawable.close_img);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp2Pix(this, 16f), dp2Pix(this, 16f), 0, 0);
        view.setLayoutParams(params);


        builder.setPrivacyNavTitleTextColor(Color.parseColor("#333333"));
        //协议页标题
        builder.setAppPrivacyNavTitle1("用户服务协议及保密政策");
        builder.setPrivacyStatusBarColorWithNav(true); //协议页状态栏颜色
        builder.setPrivacyNavTitleTextColor(Color.parseColor("#333333"));
        builder.setAppPrivacyNavTitle2("隐私政策");
        builder.setPrivacyStatusBarColorWithNav(true); //协议页状态栏颜色


        // Back button for the agreement pages: wrapped width, 44 dp tall, vertically centred, with
        // a 16 dp left margin, handed to setPrivacyNavReturnBtn.
        ImageView returNav = new ImageView(getApplicationContext());//协议页导航返回栏
        returNav.setImageResource(R.drawable.close_img);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp2Pix(this, 44f));

        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.setMargins(dp2Pix(this, 16f), 0, 0, 0);
        returNav.setLayoutParams(params2);
        builder.setPrivacyNavReturnBtn(returNav);


        builder.setPrivacyNavTitleTextBold(true); //协议栏标题是否用粗体
        builder.setPrivacyStatusBarDarkMode(true);

        //  添加自定义控件
        ImageView ivDelete = new ImageView(getApplicationContext());//关闭按钮
        ivDelete.setImageResource(R.drawable.close_img);

        // applyDimension truncates rather than rounds, unlike dp2Pix. At density 3.0 this gives a
        // fixed 159 × 30·3 = 90 px box for the close view.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53, getResources().getDisplayMetrics());
        int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(left, top);
        params3.setMargins(dp2Pix(this, 16f), dp2Pix(this, 16f), 0, 0);
        ivDelete.setLayoutParams(params3);


        // A plain TextView replaces the hidden nav title; its click callback below is empty, so
        // tapping it does nothing.
        TextView tvOtherLogin = new TextView(getApplicationContext());//居中 标题
        tvOtherLogin.setText("登录");
        tvOtherLogin.setTextSize(16);
        tvOtherLogin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvOtherLogin.setTextColor(Color.parseColor("#333333"));

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.setMargins(0, dp2Pix(this, 22f), 0, 0);
        params4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tvOtherLogin.setLayoutParams(params4);

        Button button = new Button(this);//其他手机号码登录按钮
        // Removing the state list animator drops the default elevation shadow and press lift of
        // the Button. This is an Android 5.0+ API.
        button.setStateListAnimator(null);
        button.setText("其他手机号码登录");
        button.setTextColor(Color.parseColor("#4A90E2"));
        button.setBackgroundResource(R.drawable.juxing_qita);
        button.setTextSize(17);
        button.setTypeface(null, Typeface.BOLD);
        int buttonHight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int buttonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, getResources().getDisplayMetrics());
        // Top margin of 248 dp places this button below the SDK's one-tap button.
        int buttonMarginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 248, getResources().getDisplayMetrics());
        //Button布局
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(buttonWidth, buttonHight);
        params5.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The 10 values are raw pixels, not dp, so the side and bottom margins vary with screen
        // density.
        params5.setMargins(10, buttonMarginTop, 10, 10);
        button.setLayoutParams(params5);


        // Passed to enableHintToast with the prompt "请勾选协议", the text the SDK shows as its hint
        // toast.
        Toast toast = Toast.makeText(getApplicationContext(), "请勾选协议", Toast.LENGTH_SHORT);
        builder.enableHintToast(true, toast);


        // The close view does the same as the back key in onKeyUp: dismiss the auth page, pop
        // every stacked activity, finish, then end the whole process with System.exit(0).
        builder.addCustomView(ivDelete, true, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                JVerificationInterface.dismissLoginAuthActivity();
                ActivityStackManager.getActivityStackManager().popAllActivity();
                finish();
                System.exit(0);
            }
        });
        builder.addCustomView(tvOtherLogin, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {

            }
        });
        // Opens LoginActivity without dismissing the auth page or finishing this activity.
        builder.addCustomView(button, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                LoginActivity.toLogin(JPushVerifyActivity.this);
            }
        });


        // One full turn about the image centre every 2000 ms, at constant speed, repeating
        // forever, starting after 10 ms.
        RotateAnimation rotateAnim = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(2000);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setFillAfter(true);
        rotateAnim.setStartOffset(10);

// 自定义控件
        ImageView imgLoading = new ImageView(this);
        imgLoading.setImageResource(R.drawable.loading);
        RelativeLayout.LayoutParams navParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The loading image sits 300 dp from the top, horizontally centred, and is handed to the
        // SDK with the animation above.
        navParam.setMargins(0, dp2Pix(this, 300), 0, 0);
        navParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imgLoading.setLayoutParams(navParam);
        builder.setLoadingView(imgLoading, rotateAnim);


        return builder.build();
    }

    //返回键退出应用
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The literal 1 is KeyEvent.ACTION_UP, so the exit runs on release of the back key, not on
        // press. Other keys and actions fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 1) {  //KeyEvent.ACTION_UP
            JVerificationInterface.dismissLoginAuthActivity();
            ActivityStackManager.getActivityStackManager().popAllActivity();
            finish();
            System.exit(0);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * An empty stored username means the chat login cannot proceed. Stored login data is signed
     * out, a "登录失败" toast shows, and loading stops without leaving this screen.
     */
    private void loginHx(String userName, String password) {
        Log.d("kangtest", "loginHx userName=" + userName);

        if (TextUtils.isEmpty(userName)) {
            SharedPreferenceUtil.getInstance(this).signOut();
            Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
            stopLoad();
            return;
        }

        hxLogout(userName, password);
    }

    private void hxLogout(final String userName, final String password) {

        // Any previous chat session is ended first. Both onSuccess and onError continue to
        // hxLogin, so a failed logout never blocks the new login.
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.d("kangtest", "hxLogout onSuccess=");
                    hxLogin(userName, password);
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("kangtest", "hxLogout erro=" + s + ":code=" + i);
                    hxLogin(userName, password);
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });

        } else {
            hxLogin(userName, password);
        }
    }

    /**
     * Both outcomes end the same way: mark the user logged in, open MainActivity, then post 1061
     * and finish. A chat-server failure therefore still reaches the main screen. Only onSuccess
     * loads groups and conversations from the chat SDK.
     */
    private void hxLogin(String userName, final String password) {
        EMClient.getInstance().login(userName, password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                UserManager.HxLoginSucess();
                SharedPreferenceUtil instance = SharedPreferenceUtil.getInstance(JPushVerifyActivity.this);

                instance.setIsLogin(true);

                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("main", "登录聊天服务器成功！");
                MainActivity.toMain(JPushVerifyActivity.this);

                // runOnUiThread keeps the EventBus post and finish on the main thread, whichever
                // thread the EMClient callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new BaseEvent<>(1061));
                        finish();
                    }
                });
                stopLoad();
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d("main", "登录聊天服务器失败！");

                // 即使登录失败了,也进主页
                UserManager.HxLoginSucess();
                SharedPreferenceUtil instance = SharedPreferenceUtil.getInstance(JPushVerifyActivity.this);
                instance.setIsLogin(true);
                Log.d("main", "登录聊天服务器成功！");
                MainActivity.toMain(JPushVerifyActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new BaseEvent<>(1061));
                        finish();
                    }
                });
                stopLoad();
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Until getToken's callback clears it, savedLoginState is the empty Bundle it started as.
        // initLoginResult then finds no code and reads nothing.
        if (savedLoginState != null) {
            initLoginResult(savedLoginState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除订阅
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents that carry extras are passed on. A Bundle without LOGIN_CODE is still
        // ignored by initLoginResult.
        if (intent.getExtras() != null) {
            initLoginResult(intent.getExtras());
        }
    }

    private void initLoginResult(Bundle intent) {
        // Content and operator are read only when the Bundle actually contains a code.
        int code = intent.getInt(LOGIN_CODE, LOGIN_CODE_UNSET);
        if (code != LOGIN_CODE_UNSET) {

            String content = intent.getString(LOGIN_CONTENT);
            String operator = intent.getString(LOGIN_OPERATOR);
        }
    }

    /**
     * 订阅
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        // ThreadMode.MAIN delivers on the main thread. Because this activity registers in
        // initView, it also receives its own 1060 and 1061 posts.
        if (event.getCode() == 1060) {

        } else if (event.getCode() == 1060) {

        }
    }

    /**
     * Sends the app's version name to the version-check endpoint on the default base URL. When the
     * response is 200 and isLasted is anything other than the string "true", CheckDialog shows the
     * message and download URL. Loading stops for every response and failure.
     */
    private void checkVer() {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        PageReq req = new PageReq();
        req.setVerNo("" + Utils.getVersionName(this));
        Call<CheckNewBean> call = new RetrofitUtils().getRetrofitDefaultUrl().checkPatientVersion(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<CheckNewBean>(this, new MyCallbackImpl.MyCallback<CheckNewBean>() {
            @Override
            public void onResponse(Call<CheckNewBean> call, Response<CheckNewBean> response) {
                CheckNewBean bean = response.body();
                if (bean.getCode() == 200) {
                    if (!"true".equals(bean.getData().getIsLasted())) {
                        XPopup.Builder builder = new XPopup.Builder(JPushVerifyActivity.this);
                        // A force value of 1 makes the dialog ignore outside taps and the back
                        // key. For example, isLasted "false" with force 1 gives a dialog that can
                        // only be closed from inside.
                        if (bean.getData().getForce() == 1) {//强制更新
                            builder.dismissOnTouchOutside(false);
                            builder.dismissOnBackPressed(false);
                        }
                        builder.asCustom(new CheckDialog(JPushVerifyActivity.this, bean.getData().getMsg(), bean.getData().getDownloadUrl(), bean.getData().getForce())).show();
                    }
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<CheckNewBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    /**
     * 检查是否需要动态授权
     */
    private void checkPermission() {
        // A local RxPermissions is created on each call, and permission results are written back
        // to SharedPreferenceUtil.
        RxPermissions rxPermissions = new RxPermissions(this);

        // 默认授权
        boolean isRefuseREAD_PHONE_STATE = SharedPreferenceUtil.getInstance(this).getIsRefuseREAD_PHONE_STATE();
        boolean isRefuseWRITE_EXTERNAL_STORAGE = SharedPreferenceUtil.getInstance(this).getIsRefuseWRITE_EXTERNAL_STORAGE();
        String[] needPermissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        // 已被拒绝过的权限不再请求
        if (isRefuseREAD_PHONE_STATE && !isRefuseWRITE_EXTERNAL_STORAGE) {
            needPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };

        } else if (!isRefuseREAD_PHONE_STATE && isRefuseWRITE_EXTERNAL_STORAGE) {
            needPermissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
            };
        } else if (isRefuseREAD_PHONE_STATE && isRefuseWRITE_EXTERNAL_STORAGE) {
            return;
        }
        // requestEach emits one Permission per requested name, so onNext records each result on
        // its own.
        rxPermissions.requestEach(needPermissions)
                .subscribe(new Observer<Permission>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }


                    @Override
                    public void onNext(Permission value) {
                        LogUtil.d("permission=" + value);

                        // 读取手机状态权限
                        if (Manifest.permission.READ_PHONE_STATE.equals(value.name)) {
                            // A denial sets the stored refused flag; a grant clears it, so that
                            // permission can be asked for again later.
                            if (!value.granted) {
                                SharedPreferenceUtil.getInstance(JPushVerifyActivity.this).setIsRefuseREAD_PHONE_STATE(true);
                            } else {
                                SharedPreferenceUtil.getInstance(JPushVerifyActivity.this).setIsRefuseREAD_PHONE_STATE(false);
                            }
                        }

                        // 存储写入权限
                        else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(value.name)) {
                            if (!value.granted) {
                                SharedPreferenceUtil.getInstance(JPushVerifyActivity.this).setIsRefuseWRITE_EXTERNAL_STORAGE(true);
                            } else {
                                SharedPreferenceUtil.getInstance(JPushVerifyActivity.this).setIsRefuseWRITE_EXTERNAL_STORAGE(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Only logged; nothing else depends on completion.
                        LogUtil.d("onComplete");

                    }
                });
    }

}
