/*
 * Drives phone-number sign-in for the patient app: a phone field enables a captcha button, a
 * verification code is requested from the server, and the phone plus code are posted as username
 * and password. A successful reply is written into SharedPreferenceUtil. It then either hands off
 * to RegisterActivity when the profile is incomplete, or logs out of and back into the EMClient
 * chat SDK before opening MainActivity. On start the screen requests the runtime permissions whose
 * refusal flags are not set and, unless auto-login is on, checks the app version and listens for a
 * downloaded APK to install. Every startLoad is paired with a stopLoad on each reply path,
 * including the chat-login callbacks.
 */
package com.telrero.patient.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.DebugActivity;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.CheckNewBean;
import com.telrero.patient.bean.RegisterBean;
import com.telrero.patient.constans.Constans;
import com.telrero.patient.dialog.CheckDialog;
import com.telrero.patient.manager.LiveDataBus;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.CheckDoubleClick;
import com.telrero.patient.utils.DownloadUpdateManager;
import com.telrero.patient.utils.LogUtil;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.widget.CaptchaTextView;
import com.telrero.patient.widget.MyClickSpan;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.disposables.Disposable;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the captcha listener only nominally; taps on the captcha view reach gotoRegister
 * through the view binding instead.
 */
public class LoginActivity extends BaseActivity implements CaptchaTextView.OnGetCaptchaClickListener {

    @BindView(R.id.edit_login_phone)
    EditText editPhone;
    @BindView(R.id.phone_code)
    EditText editCode;
    @BindView(R.id.clear_edit)
    ImageView imgClear;
    @BindView(R.id.get_code)
    CaptchaTextView captchaTextView;
    @BindView(R.id.my_medication_item_one_yfy)
    CheckBox checkBox;
    @BindView(R.id.tv_agree)
    TextView tvAgree;

    /**
     * Counts taps on the title and is never reset, so taps one to nine do nothing and the tenth
     * and every later tap open DebugActivity.
     */
    private int debugNum;


    /**
     * Starts this screen with an explicit intent from the caller's context and passes no extras.
     */
    public static void toLogin(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        // Runs on every view setup; see checkPermission for which permissions are skipped.
        checkPermission();
        captchaTextView.setOnGetCaptchaClickListener(this);
        // Starts disabled; the phone watcher below enables it only when the field holds exactly 11
        // characters.
        captchaTextView.setEnabled(false);
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }


                // Both branches call resetInitState, so any edit to the phone resets the captcha
                // view. For example, typing the 11th digit enables the button and deleting one
                // digit disables it again.
                if (s.length() == 11) {
                    captchaTextView.resetInitState();
                    captchaTextView.setEnabled(true);
                } else {
                    captchaTextView.resetInitState();
                    captchaTextView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initData() {
        // The span offsets index this exact string. Characters 7 to 14 are the bracketed user
        // service agreement title and 16 to 21 the bracketed privacy policy title, with end
        // offsets 15 and 22 exclusive, so changing the text means recomputing both ranges.
        SpannableString spannableString = new SpannableString("我已阅读并同意《用户服务协议》和《隐私政策》");
        spannableString.setSpan(new MyClickSpan(this, Color.parseColor("#4A90E2"), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                // Fast repeated taps are dropped so a single tap opens one agreement page.
                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                }
                H5Activity.toH5(LoginActivity.this, "用户服务协议及保密政策", 3);

            }
        }, 7, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new MyClickSpan(this, Color.parseColor("#4A90E2"), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                }
                toH5();
            }
        }, 16, 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the click spans would not receive taps.
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgree.setHintTextColor(Color.parseColor("#00000000"));
        tvAgree.setText(spannableString);

        // With auto-login on, both the version check and the APK install listener are skipped.
        if (Constans.isAutoLogin) {
            autoLogin();
        } else {
            checkVer();

            // Observes with this activity as lifecycle owner, so the install handler is tied to
            // this screen and receives only String values posted under the install_apk key.
            LiveDataBus.get().with("install_apk", String.class).observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {//监听事件，设置接收消息的格式，这里是String类型，代招下载好的apk路径
                    //执行安装应用操作
                    DownloadUpdateManager.installApk(LoginActivity.this, s);
                }
            });
        }

    }


    /**
     * Single handler for all six bound views. The login and captcha branches validate in order
     * (phone present, phone format, then code and agreement for login) and stop at the first
     * failure with a toast.
     */
    @OnClick({R.id.to_login, R.id.select_address_back, R.id.clear_edit, R.id.get_code, R.id.login_title, R.id.welogin})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.to_login:
                if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
                    ToastUtil.show(LoginActivity.this, "请输入手机号", 1000);
                    return;
                }
                if (!Utils.isTelPhoneNumber(editPhone.getText().toString().trim())) {
                    ToastUtil.show(LoginActivity.this, "请输入正确的手机号", 1000);
                    return;
                }

                if (TextUtils.isEmpty(editCode.getText().toString().trim())) {
                    ToastUtil.show(LoginActivity.this, "请输入验证码", 1000);
                    return;
                }

                if (!checkBox.isChecked()) {
                    ToastUtil.show(LoginActivity.this, "请勾选协议", 1000);
                    return;
                }

                toLogin();
                break;
            case R.id.get_code:
                // Taps during a running countdown are ignored, so no second code is requested
                // while one is pending.
                if (captchaTextView.isCounting()) return;

                if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
                    ToastUtil.show(LoginActivity.this, "请输入手机号", 1000);
                    return;
                }
                if (!Utils.isTelPhoneNumber(editPhone.getText().toString().trim())) {
                    ToastUtil.show(LoginActivity.this, "请输入正确的手机号", 1000);
                    return;
                }

                getCode(editPhone.getText().toString().trim());
                break;
            case R.id.clear_edit:
                editPhone.setText("");
                break;
            case R.id.welogin:
                toWeLogin();
                break;
            case R.id.select_address_back:
                finish();
                break;
            case R.id.login_title:
                debugNum++;
                if (debugNum >= 10) {
                    startActivity(new Intent(this, DebugActivity.class));
                }
                break;
        }
    }

    private void toH5() {
        H5Activity.toH5(this, "隐私政策", 2);
    }

    /**
     * Left empty because captcha taps are handled by the get_code branch of gotoRegister.
     */
    @Override
    public void onGetCaptchaClick() {
    }

    /**
     * Sends the trimmed phone field with mark 0 and starts the countdown only on a code-200 reply.
     * Any other reply, a null body or a transport failure resets the captcha view and shows the
     * server or error message.
     */
    private void getCode(String phone) {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        PageReq req = new PageReq();
        req.setPhone(editPhone.getText().toString().trim());
        req.setMark(0);
        new RetrofitUtils().getRequestServer().getVerCodeNew(RetrofitUtils.getRequestBody(req)).enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        captchaTextView.startCountdown();
                        ToastUtil.show(LoginActivity.this, "验证码已发送", 1000);
                        stopLoad();
                    } else {
                        captchaTextView.resetInitState();
                        ToastUtil.show(LoginActivity.this, bean.getMessage(), 1000);
                        stopLoad();
                    }
                }else {
                    captchaTextView.resetInitState();
                    ToastUtil.show(LoginActivity.this, "获取验证码失败", 1000);
                    stopLoad();
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                captchaTextView.resetInitState();
                ToastUtil.show(LoginActivity.this, t.getMessage(), 1000);
                stopLoad();
            }
        }));
    }

    /**
     * Sends an authorization request for the snsapi_userinfo scope through the shared API instance
     * held in Constans; this method does not handle the reply.
     */
    private void toWeLogin() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        Constans.wx_api.sendReq(req);
    }


    /**
     * Posts the phone as username and the verification code as password, with type 1. A code-200
     * reply with data splits on infoComplete. A value of 0 stores the token, ids and domain and
     * opens RegisterActivity in mode 2 without finishing this screen. Any other value stores the
     * full profile, marks the user logged in and continues to the chat login. Other replies only
     * stop the loader and show the server message when there is one.
     */
    private void toLogin() {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        PageReq req = new PageReq();
        req.setUsername(editPhone.getText().toString().trim());
        req.setPassword(editCode.getText().toString().trim());
        req.setType("1");
        new RetrofitUtils().getRequestServer().toLogin(RetrofitUtils.getRequestBody(req)).enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                RegisterBean bean = response.body();
                if (bean != null && bean.code == 200 && bean.getData() != null) {
                    SharedPreferenceUtil instance = SharedPreferenceUtil.getInstance(LoginActivity.this);
                    if (bean.getData().getInfoComplete() == 0) {//未完善个人信息
                        // Equal patient and self ids mean user type false with the self id stored;
                        // otherwise the type is true and the patient id is stored. For example,
                        // ids 5 and 5 give false and 5, while ids 7 and 5 give true and 7.
                        if (bean.getData().getPatientId().equals(bean.getData().getPatientSelfId())) {
                            instance.setUserType(false);
                            instance.setSfzId(bean.getData().getPatientSelfId());
                        } else {
                            instance.setUserType(true);
                            instance.setSfzId(bean.getData().getPatientId());
                        }
                        instance.setPatientSelfId(bean.getData().getPatientSelfId());
                        instance.setToken(bean.getData().getToken());
                        instance.setAccountId(bean.getData().getAccountId());
                        instance.setDomain(bean.getData().getDomain());
                        RegisterActivity.toRegister(LoginActivity.this, bean.getData(), editPhone.getText().toString().trim(), 2);
                        stopLoad();
                    } else {
                        instance.setHid(bean.getData().getHId());
                        instance.setHName(bean.getData().getHName());
                        instance.setPassword(bean.getData().getPassword());

                        if (bean.getData().getPatientId().equals(bean.getData().getPatientSelfId())) {
                            instance.setUserType(false);
                            instance.setSfzId(bean.getData().getPatientSelfId());
                        } else {
                            instance.setUserType(true);
                            instance.setSfzId(bean.getData().getPatientId());
                        }
                        instance.setPatientSelfId(bean.getData().getPatientSelfId());


                        instance.setToken(bean.getData().getToken());
                        instance.setUserName(bean.getData().getUsername());
                        instance.setDoctorId(bean.getData().getDoctorId());
                        instance.setCanChat(bean.getData().getCanChat());
                        instance.setAccountId(bean.getData().getAccountId());
                        instance.setDomain(bean.getData().getDomain());
                        instance.setIsLogin(true);
                        // Reads the username and password back from the preferences just written,
                        // so the chat login uses the values from this reply.
                        loginHx(instance.getUserName(), instance.getPassword());
                    }
                } else {
                    stopLoad();
                    if (bean != null && bean.getMessage() != null) {
                        ToastUtil.show(bean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    /**
     * An empty username cannot log into chat, so the saved session is cleared with signOut and the
     * user stays on this screen.
     */
    private void loginHx(final String userName, final String password) {
        Log.d("kangtest", "loginHx userName=" + userName);
        if (TextUtils.isEmpty(userName)) {
            SharedPreferenceUtil.getInstance(LoginActivity.this).signOut();
            Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
            stopLoad();
        } else {
            hxLogout(userName, password);
        }
    }


    /**
     * Ends any previous chat session before logging in again; hxLogin is called after logout both
     * on success and on error.
     */
    private void hxLogout(final String userName, final String password) {
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true, new EMCallBack() {

                @Override
                public void onSuccess() {
                    Log.d("kangtest", "hxLogout onSuccess=");
                    hxLogin(userName, password);
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String message) {
                    Log.d("kangtest", "hxLogout erro=" + message + ":code=" + code);
                    hxLogin(userName, password);
                }
            });
        } else {
            hxLogin(userName, password);
        }

    }


    /**
     * A chat login error does not block entry. Both success and error open MainActivity and finish
     * this screen, but only success notifies UserManager and loads groups and conversations into
     * memory.
     */
    private void hxLogin(final String userName, final String password) {
        Log.d("kangtest", "hxLogin userName=" + userName);
        EMClient.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d("kangtest", "hxLogin 登录聊天服务器成功！");
                stopLoad();
                UserManager.HxLoginSucess();
                // 登录后第一件事件是加载群组与会话列表到内存
                // 加载所有群组到内存，如果使用了群组的话
                EMClient.getInstance().groupManager().loadAllGroups();
                // 加载所有会话到内存
                EMClient.getInstance().chatManager().loadAllConversations();
                MainActivity.toMain(LoginActivity.this);
                finish();
            }

            @Override
            public void onError(int i, String s) {
                Log.d("kangtest", "hxLogin erro=" + s + ":code=" + i);
                stopLoad();
                MainActivity.toMain(LoginActivity.this);
                finish();
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Sends the installed version name. A code-200 reply whose isLasted is not the string "true"
     * shows CheckDialog, which cannot be dismissed by back or an outside touch when force is 1.
     * stopLoad runs on every reply, including non-200 ones.
     */
    private void checkVer() {
        NetWorkUtils.toShowNetwork(LoginActivity.this);
        startLoad();
        PageReq req = new PageReq();
        req.setVerNo(Utils.getVersionName(this) + "");
        Call<CheckNewBean> call;
        call = new RetrofitUtils().getRetrofitDefaultUrl().checkPatientVersion(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<CheckNewBean>() {
            @Override
            public void onResponse(Call<CheckNewBean> call, Response<CheckNewBean> response) {
                CheckNewBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    if (!"true".equals(bean.getData().getIsLasted())) {
                        XPopup.Builder builder = new XPopup.Builder(LoginActivity.this);
                        if (bean.getData().getForce() == 1) {
                            builder.dismissOnTouchOutside(false);
                            builder.dismissOnBackPressed(false);
                        }
                        builder.asCustom(new CheckDialog(LoginActivity.this, bean.getData().getMsg(), bean.getData().getDownloadUrl(), bean.getData().getForce()))
                                .show();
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
     * Fills fixed phone and code values, then runs the normal login path with them.
     */
    private void autoLogin() {
        editPhone.setText("13000000000");
        editCode.setText("1");
        toLogin();
    }

    /**
     * Builds the request list from the stored refusal flags, so a permission whose flag is set is
     * not requested here. With no flag set both are requested. If only the phone flag is set,
     * storage alone is requested; if only the storage flag is set, phone alone is requested. With
     * both set it returns without asking.
     */
    private void checkPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        String[] permissions;
        boolean isRefuseREAD_PHONE_STATE = SharedPreferenceUtil.getInstance(this).getIsRefuseREAD_PHONE_STATE();
        boolean isRefuseWRITE_EXTERNAL_STORAGE = SharedPreferenceUtil.getInstance(this).getIsRefuseWRITE_EXTERNAL_STORAGE();
        if (!isRefuseREAD_PHONE_STATE && !isRefuseWRITE_EXTERNAL_STORAGE) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else if (isRefuseREAD_PHONE_STATE && !isRefuseWRITE_EXTERNAL_STORAGE) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else if (!isRefuseREAD_PHONE_STATE) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        } else {
            return;
        }
        rxPermissions.requestEach(permissions).subscribe(new io.reactivex.Observer<Permission>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Permission permission) {
                LogUtil.d("permission=" + permission);
                // Each result rewrites its own flag, true on denial and false on grant, which
                // decides the list built on the next call.
                if (Manifest.permission.READ_PHONE_STATE.equals(permission.name)) {//电话状态
                    if (!permission.granted) {//权限被拒绝
                        SharedPreferenceUtil.getInstance(LoginActivity.this).setIsRefuseREAD_PHONE_STATE(true);
                    } else {
                        SharedPreferenceUtil.getInstance(LoginActivity.this).setIsRefuseREAD_PHONE_STATE(false);

                    }
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {//储存
                    if (!permission.granted) {//权限被拒绝
                        SharedPreferenceUtil.getInstance(LoginActivity.this).setIsRefuseWRITE_EXTERNAL_STORAGE(true);
                    } else {
                        SharedPreferenceUtil.getInstance(LoginActivity.this).setIsRefuseWRITE_EXTERNAL_STORAGE(false);

                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                LogUtil.d("onComplete");
            }
        });
    }
}
