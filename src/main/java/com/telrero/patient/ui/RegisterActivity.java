package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.base.ActivityStackManager;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.RegisterBean;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.rep.RegisterReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.widget.ChangeDatePopwindow;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Completes the patient's profile (the form of UserEditActivity: name, ID type and number, sex and
 * birth date, relation, province/city, hospital, doctor/pharmacist) and registers it through
 * /register/register.
 * <ul>
 * <li>Modes 1 (one-key login) and 2 (SMS login) come right after a login whose reply said the
 * profile is incomplete. The login screens stored only token, account, domain and patient ids, so
 * on success (or on "跳过", /register/patientSkipWriteInfo) this screen stores the remaining login
 * fields as LoginActivity does, signs in to the chat server, closes the login screens and opens
 * MainActivity.</li>
 * <li>Mode 3 comes from screens of a logged-in user whose profile has no ID number; saving reloads
 * the profile and closes this screen.</li>
 * </ul>
 */
public class RegisterActivity extends ProfileFormActivity {
    @BindView(R.id.edit_register_phone)
    TextView editPhone;
    @BindView(R.id.register_skip)
    TextView tvSkip;

    public static final int MODE_ONE_KEY_LOGIN = 1;
    public static final int MODE_SMS_LOGIN = 2;
    public static final int MODE_COMPLETE = 3;

    private int mode;
    /** Login reply of modes 1 and 2; null in mode 3. */
    private RegisterBean.DataBean loginData;
    private String patientId;
    private String phone;

    /**
     * Modes 1 and 2: data is the login reply whose infoComplete was 0.
     */
    public static void toRegister(Context context, RegisterBean.DataBean data, String phone, int mode) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.putExtra("phone", phone);
        intent.putExtra("mode", mode);
        intent.setClass(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Mode 3: patientId is the patient the app acts for (getRealPatientId).
     */
    public static void toRegister(Context context, String patientId, String phone, int mode) {
        Intent intent = new Intent();
        intent.putExtra("patientId", patientId);
        intent.putExtra("phone", phone);
        intent.putExtra("mode", mode);
        intent.setClass(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        initForm();
        mode = getIntent().getIntExtra("mode", MODE_COMPLETE);
        loginData = (RegisterBean.DataBean) getIntent().getSerializableExtra("data");
        phone = getIntent().getStringExtra("phone");
        patientId = getIntent().getStringExtra("patientId");
        if (TextUtils.isEmpty(patientId) && loginData != null) {
            patientId = loginData.getPatientId();
        }
        editPhone.setText(phone);
        boolean afterLogin = isAfterLogin();
        // Only a fresh login may skip the form; a logged-in user just goes back.
        tvSkip.setVisibility(afterLogin ? View.VISIBLE : View.GONE);
        if (afterLogin) {
            txtGx.setText("本人");
        }
    }

    private boolean isAfterLogin() {
        return (mode == MODE_ONE_KEY_LOGIN || mode == MODE_SMS_LOGIN) && loginData != null;
    }

    /**
     * Birth date and sex read from the ID card number are shown as filled in.
     */
    @Override
    boolean fillFromIdCard(String cardId) {
        if (!super.fillFromIdCard(cardId)) {
            return false;
        }
        birth.setTextColor(Color.parseColor("#333333"));
        txtSex.setTextColor(Color.parseColor("#333333"));
        return true;
    }

    @OnClick({R.id.register_back, R.id.register_skip, R.id.save_user, R.id.register_card_type, R.id.register_sex_content,
            R.id.birth_content, R.id.register_gx_content, R.id.register_province, R.id.register_city, R.id.rl_hospital_name,
            R.id.doctor_name, R.id.iv_capture_layout})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.register_skip:
                skip();
                break;
            case R.id.save_user:
                save();
                break;
            case R.id.birth_content:
                showBirthPicker();
                break;
            default:
                onFormClick(view);
                break;
        }
    }

    private void save() {
        String patientName = name.getText().toString().trim();
        String cardId = idCard.getText().toString().trim();
        // Checks run in this order; the first failing one shows its toast and nothing is sent.
        if (TextUtils.isEmpty(patientName)) {
            ToastUtil.show(this, "请输入姓名", 1000);
            return;
        }
        if (!checkIdAndSex(cardId) || !checkHospital()) {
            return;
        }
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(this);
        String relation = txtGx.getText().toString();
        RegisterReq req = formRequest(patientName, cardId, HINT_SELECT.equals(relation) ? "" : relation, phone);
        req.setPatientId(TextUtils.isEmpty(patientId) ? sp.getPatientSelfId() : patientId);
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        Call<RegisterBean> call = new RetrofitUtils().getRequestServer().toRegister(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                RegisterBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    if (isAfterLogin()) {
                        completeLogin(bean.getData());
                    } else {
                        stopLoad();
                        ToastUtil.show("保存成功");
                        UserManager.getIntance().getUserInfoData(4);
                        finish();
                    }
                } else {
                    stopLoad();
                    ToastUtil.show(bean != null ? bean.getMessage() : "服务器异常");
                }
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    /**
     * "跳过": the server records that the form was skipped, and the login goes on with the data of
     * the login reply.
     */
    private void skip() {
        if (!isAfterLogin()) {
            finish();
            return;
        }
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        PageReq req = new PageReq();
        req.setPatientId(patientId);
        req.setPatientSelfId(loginData.getPatientSelfId());
        Call<BaseBean> call = new RetrofitUtils().getRequestServer().patientSkipWriteInfo(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    completeLogin(null);
                } else {
                    stopLoad();
                    ToastUtil.show(bean != null ? bean.getMessage() : "服务器异常");
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    private static String pick(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * Stores the login fields as LoginActivity does for a complete profile; a value missing from
     * the registration reply is taken from the login reply.
     */
    private void completeLogin(RegisterBean.DataBean registered) {
        RegisterBean.DataBean data = registered != null ? registered : loginData;
        SharedPreferenceUtil instance = SharedPreferenceUtil.getInstance(this);
        String patientSelfId = pick(data.getPatientSelfId(), loginData.getPatientSelfId());
        String realPatientId = pick(data.getPatientId(), loginData.getPatientId());
        instance.setHid(pick(data.getHId(), loginData.getHId()));
        instance.setHName(pick(data.getHName(), loginData.getHName()));
        instance.setPassword(pick(data.getPassword(), loginData.getPassword()));
        if (realPatientId == null || realPatientId.equals(patientSelfId)) {
            instance.setUserType(false);
            instance.setSfzId(patientSelfId);
        } else {
            instance.setUserType(true);
            instance.setSfzId(realPatientId);
        }
        instance.setPatientSelfId(patientSelfId);
        instance.setToken(pick(data.getToken(), loginData.getToken()));
        instance.setUserName(pick(data.getUsername(), loginData.getUsername()));
        instance.setDoctorId(pick(data.getDoctorId(), loginData.getDoctorId()));
        instance.setCanChat(data.getCanChat());
        instance.setAccountId(pick(data.getAccountId(), loginData.getAccountId()));
        instance.setDomain(pick(data.getDomain(), loginData.getDomain()));
        instance.setIsLogin(true);
        loginHx(pick(data.getUsername(), loginData.getUsername()), pick(data.getPassword(), loginData.getPassword()));
    }

    private void loginHx(final String userName, final String password) {
        if (TextUtils.isEmpty(userName)) {
            // Same outcome as LoginActivity: without a chat account the login is undone.
            SharedPreferenceUtil.getInstance(this).signOut();
            ToastUtil.show("登录失败");
            stopLoad();
            return;
        }
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    hxLogin(userName, password);
                }

                @Override
                public void onError(int code, String message) {
                    hxLogin(userName, password);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        } else {
            hxLogin(userName, password);
        }
    }

    /**
     * As on the login screens, a failed chat login still opens the home screen.
     */
    private void hxLogin(String userName, String password) {
        EMClient.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                UserManager.HxLoginSucess();
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toMain();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                Log.d("RegisterActivity", "hxLogin error=" + message + ":code=" + code);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toMain();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Closes the login screens still open below (and this one), then opens the home screen.
     */
    private void toMain() {
        stopLoad();
        if (mode == MODE_ONE_KEY_LOGIN) {
            EventBus.getDefault().post(new BaseEvent<>(1061));
        }
        ActivityStackManager.getActivityStackManager().popAllActivity();
        MainActivity.toMain(this);
    }

    /**
     * For card types other than the ID card the birth date is picked by hand.
     */
    private void showBirthPicker() {
        String[] parts = birthDate.split("-");
        ChangeDatePopwindow popwindow;
        if (parts.length == 3) {
            popwindow = new ChangeDatePopwindow(this, parts[0], parts[1], parts[2]);
        } else {
            Calendar now = Calendar.getInstance();
            popwindow = new ChangeDatePopwindow(this, now.get(Calendar.YEAR) + "", (now.get(Calendar.MONTH) + 1) + "", now.get(Calendar.DAY_OF_MONTH) + "");
        }
        popwindow.setTxtTitle();
        popwindow.showAtLocation(birth, Gravity.BOTTOM, 0, 0);
        popwindow.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                birthDate = year + "-" + month + "-" + day;
                birth.setText(birthDate);
                birth.setTextColor(Color.parseColor("#333333"));
            }
        });
    }
}
