package com.telrero.patient.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.adapter.GxAdapter;
import com.telrero.patient.base.ActivityStackManager;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.HospitalList;
import com.telrero.patient.bean.MineSigningBean;
import com.telrero.patient.bean.RegisterBean;
import com.telrero.patient.bean.RegisterGetData;
import com.telrero.patient.bean.UserBean;
import com.telrero.patient.bean.UserInfoReq;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.rep.RegisterReq;
import com.telrero.patient.utils.IDCardInfoExtractor;
import com.telrero.patient.utils.IDCardValidator;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.widget.ChangeDatePopwindow;
import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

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
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.edit_register_phone)
    TextView editPhone;
    @BindView(R.id.name)
    XEditText name;
    @BindView(R.id.name_id)
    XEditText idCard;
    @BindView(R.id.card_type)
    TextView tvCardType;
    @BindView(R.id.register_sex)
    TextView txtSex;
    @BindView(R.id.birth)
    TextView birth;
    @BindView(R.id.register_gx)
    TextView txtGx;
    @BindView(R.id.register_province)
    TextView txtProvince;
    @BindView(R.id.register_city)
    TextView txtCity;
    @BindView(R.id.hospital_name)
    TextView hospitalName;
    @BindView(R.id.doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.doctor_title)
    TextView doctor_title;
    @BindView(R.id.register_skip)
    TextView tvSkip;

    public static final int MODE_ONE_KEY_LOGIN = 1;
    public static final int MODE_SMS_LOGIN = 2;
    public static final int MODE_COMPLETE = 3;
    private static final int CAPTURE_SCAN_CODE = 100;
    private static final String HINT_PROVINCE = "请选择省份";
    private static final String HINT_CITY = "请选择城市";
    private static final String HINT_HOSPITAL = "请选择医院";
    private static final String HINT_DOCTOR = "请选择医生/药师";
    private static final String HINT_SELECT = "请选择";

    private int mode;
    /** Login reply of modes 1 and 2; null in mode 3. */
    private RegisterBean.DataBean loginData;
    private String patientId;
    private String phone;
    private RegisterGetData msgModel;
    private final List<String> relationList = new ArrayList<>();
    private String sex = "";
    private String birthDate = "";
    private int cardType = 1;//证件类型(0:其他,1:身份证,2:军官证)
    private String code;//省份code
    private String hId;
    private String phaId;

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
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        EventBus.getDefault().register(this);
        mode = getIntent().getIntExtra("mode", MODE_COMPLETE);
        loginData = (RegisterBean.DataBean) getIntent().getSerializableExtra("data");
        phone = getIntent().getStringExtra("phone");
        patientId = getIntent().getStringExtra("patientId");
        if (TextUtils.isEmpty(patientId) && loginData != null) {
            patientId = loginData.getPatientId();
        }
        editPhone.setText(phone);
        tvCardType.setText("身份证");
        boolean afterLogin = isAfterLogin();
        // Only a fresh login may skip the form; a logged-in user just goes back.
        tvSkip.setVisibility(afterLogin ? View.VISIBLE : View.GONE);
        if (afterLogin) {
            txtGx.setText("本人");
        }
        idCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                fillFromIdCard(s.toString().trim());
            }
        });
    }

    @Override
    protected void initData() {
        relationList.add("本人");
        relationList.add("父亲");
        relationList.add("母亲");
        relationList.add("配偶");
        relationList.add("兄弟姐妹");
        relationList.add("儿子");
        relationList.add("女儿");
        getRegisterData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private boolean isAfterLogin() {
        return (mode == MODE_ONE_KEY_LOGIN || mode == MODE_SMS_LOGIN) && loginData != null;
    }

    /**
     * A valid 18-digit ID card number gives the birth date (zero-padded "yyyy-MM-dd") and sex.
     */
    private void fillFromIdCard(String cardId) {
        if (cardType != 1 || !new IDCardValidator().isValidate18IdCard(cardId)) {
            return;
        }
        IDCardInfoExtractor extractor = new IDCardInfoExtractor(cardId);
        birthDate = String.format(Locale.CHINA, "%04d-%02d-%02d", extractor.getYear(), extractor.getMonth(), extractor.getDay());
        birth.setText(birthDate);
        birth.setTextColor(Color.parseColor("#333333"));
        sex = "男".equals(extractor.getGender()) ? "1" : "2";
        txtSex.setText(extractor.getGender());
        txtSex.setTextColor(Color.parseColor("#333333"));
    }

    @OnClick({R.id.register_back, R.id.register_skip, R.id.save_user, R.id.register_card_type, R.id.register_sex_content,
            R.id.birth_content, R.id.register_gx_content, R.id.register_province, R.id.register_city, R.id.rl_hospital_name,
            R.id.doctor_name, R.id.iv_capture_layout})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.register_skip:
                skip();
                break;
            case R.id.save_user:
                save();
                break;
            case R.id.register_card_type:
                showCardTypeDialog();
                break;
            case R.id.register_sex_content:
                showSexDialog();
                break;
            case R.id.birth_content:
                showBirthPicker();
                break;
            case R.id.register_gx_content:
                showListDialog(relationList, new OnPick() {
                    @Override
                    public void onPick(int position, String text) {
                        txtGx.setText(text);
                        txtGx.setTextColor(Color.parseColor("#333333"));
                    }
                });
                break;
            case R.id.register_province:
                SelectAddressActivity.toSelectAddress(this, "1", msgModel);
                break;
            case R.id.register_city:
                if (HINT_PROVINCE.equals(txtProvince.getText().toString()) || TextUtils.isEmpty(txtProvince.getText())) {
                    ToastUtil.show(this, HINT_PROVINCE, 1000);
                } else {
                    SelectAddressActivity.toSelectAddress(this, "2", msgModel, code);
                }
                break;
            case R.id.rl_hospital_name:
                if (!hasCity()) {
                    ToastUtil.show(this, HINT_CITY, 1000);
                } else {
                    SelectHospitalActivity.toSelectHospital(this, txtProvince.getText().toString(), txtCity.getText().toString());
                }
                break;
            case R.id.doctor_name:
                if (TextUtils.isEmpty(hId)) {
                    ToastUtil.show(HINT_HOSPITAL);
                } else {
                    SelectDoctorActivity.toSelectDoctor(this, hId);
                }
                break;
            case R.id.iv_capture_layout:
                startActivityForResult(new Intent(this, QrScanActivity.class), CAPTURE_SCAN_CODE);
                break;
        }
    }

    private boolean hasCity() {
        String city = txtCity.getText().toString();
        return !TextUtils.isEmpty(city) && !HINT_CITY.equals(city);
    }

    private void save() {
        String patientName = name.getText().toString().trim();
        String cardId = idCard.getText().toString().trim();
        // Checks run in this order; the first failing one shows its toast and nothing is sent.
        if (TextUtils.isEmpty(patientName)) {
            ToastUtil.show(this, "请输入姓名", 1000);
            return;
        }
        if (TextUtils.isEmpty(cardId)) {
            ToastUtil.show(this, "请输入证件号码", 1000);
            return;
        }
        if (cardType == 1 && !new IDCardValidator().isValidate18IdCard(cardId)) {
            ToastUtil.show(this, "请输入正确的身份证号码", 1000);
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            ToastUtil.show(this, "请选择性别", 1000);
            return;
        }
        if (!hasCity()) {
            ToastUtil.show(this, HINT_CITY, 1000);
            return;
        }
        if (TextUtils.isEmpty(hId)) {
            ToastUtil.show(this, HINT_HOSPITAL, 1000);
            return;
        }
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(this);
        RegisterReq req = new RegisterReq();
        req.setName(patientName);
        req.setCardId(cardId);
        req.setCardType(cardType);
        req.setGender(sex);
        req.setBirthDate(birthDate);
        String relation = txtGx.getText().toString();
        req.setRelation(HINT_SELECT.equals(relation) ? "" : relation);
        req.sethProvince(txtProvince.getText().toString());
        req.sethCity(txtCity.getText().toString());
        req.sethId(hId);
        if (!TextUtils.isEmpty(phaId) && Utils.isNumeric(phaId)) {
            req.setDoctorId(Integer.parseInt(phaId));
        }
        req.setPhone(phone);
        req.setPatientSelfId(sp.getPatientSelfId());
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
     * Results of the pickers: 1003 hospital, 1004 province, 1005 city, 1011 doctor. Each level
     * clears the ones below it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        if (event.getCode() == 1003) {
            HospitalList.DataBean data = (HospitalList.DataBean) event.getData();
            hospitalName.setText(data.getHName());
            hospitalName.setTextColor(Color.parseColor("#333333"));
            hId = data.getHId() + "";
            clearDoctor();
        } else if (event.getCode() == 1004) {
            RegisterGetData.DataBean.LocationsBean data = (RegisterGetData.DataBean.LocationsBean) event.getData();
            txtProvince.setText(data.getLocName());
            txtProvince.setTextColor(Color.parseColor("#333333"));
            code = data.getLocCode();
            txtCity.setText(HINT_CITY);
            txtCity.setTextColor(Color.parseColor("#999999"));
            clearHospital();
        } else if (event.getCode() == 1005) {
            RegisterGetData.DataBean.LocationsBean data = (RegisterGetData.DataBean.LocationsBean) event.getData();
            txtCity.setText(data.getLocName());
            txtCity.setTextColor(Color.parseColor("#333333"));
            clearHospital();
        } else if (event.getCode() == 1011) {
            MineSigningBean.DataBean data = (MineSigningBean.DataBean) event.getData();
            tvDoctorName.setText(data.getPhaName());
            tvDoctorName.setTextColor(Color.parseColor("#333333"));
            phaId = String.valueOf(data.getPhaId());
        }
    }

    private void clearHospital() {
        hospitalName.setText(HINT_HOSPITAL);
        hospitalName.setTextColor(Color.parseColor("#999999"));
        hId = "";
        clearDoctor();
    }

    private void clearDoctor() {
        tvDoctorName.setText(HINT_DOCTOR);
        tvDoctorName.setTextColor(Color.parseColor("#999999"));
        doctor_title.setVisibility(View.GONE);
        phaId = "";
    }

    private void getRegisterData() {
        NetWorkUtils.toShowNetwork(this);
        Call<RegisterGetData> call = new RetrofitUtils().getRequestServer().getRegisterData(RetrofitUtils.getRequestBody(new PageReq()));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<RegisterGetData>() {
            @Override
            public void onResponse(Call<RegisterGetData> call, Response<RegisterGetData> response) {
                RegisterGetData result = response.body();
                if (result != null && result.getCode() == 200) {
                    msgModel = result;
                    if (result.getData() != null && result.getData().getRelations() != null
                            && result.getData().getRelations().size() > 0) {
                        relationList.clear();
                        for (RegisterGetData.DataBean.RelationsBean bean : result.getData().getRelations()) {
                            relationList.add(bean.getRelName());
                        }
                    }
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<RegisterGetData> call, Throwable t) {
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_SCAN_CODE && resultCode == RESULT_OK && data != null) {
            // A plain code is used as is; a URL gives its doctorCode parameter.
            String scan = data.getStringExtra("data");
            String doctorCode = scan;
            if (!TextUtils.isEmpty(scan) && !TextUtils.isEmpty(Uri.parse(scan).getScheme())) {
                doctorCode = Uri.parse(scan).getQueryParameter("doctorCode");
            }
            if (!TextUtils.isEmpty(doctorCode) && Utils.isNumeric(doctorCode)) {
                getDoctorData(doctorCode);
            } else {
                ToastUtil.show("请扫描正确医生/药师二维码");
            }
        }
    }

    /**
     * A scanned doctor brings the hospital, province and city with them.
     */
    private void getDoctorData(String doctorCode) {
        NetWorkUtils.toShowNetwork(this);
        UserInfoReq req = new UserInfoReq();
        req.setDoctorId(doctorCode);
        Call<UserBean> call = new RetrofitUtils().getRequestServer().getDoctorInfo(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                UserBean result = response.body();
                if (result != null && result.getCode() == 200 && result.getData() != null && result.getData().getDoctorInfo() != null) {
                    hId = result.getData().getDoctorInfo().hId;
                    phaId = result.getData().getDoctorInfo().getDoctorId();
                    txtProvince.setText(result.getData().getDoctorInfo().hProvince);
                    txtCity.setText(result.getData().getDoctorInfo().hCity);
                    hospitalName.setText(result.getData().getDoctorInfo().hName);
                    tvDoctorName.setText(result.getData().getDoctorInfo().getName());
                    txtProvince.setTextColor(Color.parseColor("#333333"));
                    txtCity.setTextColor(Color.parseColor("#333333"));
                    hospitalName.setTextColor(Color.parseColor("#333333"));
                    tvDoctorName.setTextColor(Color.parseColor("#333333"));
                } else {
                    ToastUtil.showShort(RegisterActivity.this, "暂无医生/药师信息，请重试");
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
            }
        }));
    }

    private interface OnPick {
        void onPick(int position, String text);
    }

    private void showCardTypeDialog() {
        final List<String> types = new ArrayList<>();
        types.add("身份证");
        types.add("军官证");
        types.add("其他");
        showListDialog(types, new OnPick() {
            @Override
            public void onPick(int position, String text) {
                // Positions map to card types 1, 2 and 0.
                cardType = position == 0 ? 1 : (position == 1 ? 2 : 0);
                tvCardType.setText(text);
                fillFromIdCard(idCard.getText().toString().trim());
            }
        });
    }

    private void showSexDialog() {
        final List<String> genders = new ArrayList<>();
        genders.add("男");
        genders.add("女");
        genders.add("其他");
        showListDialog(genders, new OnPick() {
            @Override
            public void onPick(int position, String text) {
                sex = position == 0 ? "1" : (position == 1 ? "2" : "9");
                txtSex.setText(text);
                txtSex.setTextColor(Color.parseColor("#333333"));
            }
        });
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

    private void showListDialog(final List<String> items, final OnPick onPick) {
        final Dialog bottomDialog = new Dialog(this, R.style.DialogTheme);
        View contentView = View.inflate(this, R.layout.dialog_custom_layout, null);
        bottomDialog.setContentView(contentView);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
        bottomDialog.findViewById(R.id.tv_take_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        ListView listView = contentView.findViewById(R.id.list_time_stop);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            onPick.onPick(position, items.get(position));
            bottomDialog.dismiss();
        });
        listView.setAdapter(new GxAdapter(items, this));
    }
}
