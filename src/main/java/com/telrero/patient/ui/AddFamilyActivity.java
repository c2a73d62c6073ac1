package com.telrero.patient.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.GxAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.HospitalList;
import com.telrero.patient.bean.MineSigningBean;
import com.telrero.patient.bean.RegisterGetData;
import com.telrero.patient.bean.UserBean;
import com.telrero.patient.bean.UserInfoReq;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.rep.RegisterReq;
import com.telrero.patient.utils.IDCardInfoExtractor;
import com.telrero.patient.utils.IDCardValidator;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.widget.CaptchaTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds a new family member under the phone number that AddFamilyVerificationActivity (or the bind
 * dialog) has verified. The form is the profile form of UserEditActivity: name, ID type and number
 * (birth date and sex are read from a valid ID card number), relation, province/city, hospital and
 * doctor/pharmacist. Saving sends /family/addFamilyMember and posts event 1068, which closes the
 * verification screen and reloads the family list.
 */
public class AddFamilyActivity extends BaseActivity {
    @BindView(R.id.edit_register_phone)
    EditText editPhone;
    @BindView(R.id.phone_register_code)
    EditText editCode;
    @BindView(R.id.name)
    XEditText name;
    @BindView(R.id.name_id)
    XEditText idCard;
    @BindView(R.id.re_get_code)
    CaptchaTextView captchaTextView;
    @BindView(R.id.img_icon)
    ImageView imageView;
    @BindView(R.id.register_sex)
    TextView txtSex;
    @BindView(R.id.register_gx)
    TextView txtGx;
    @BindView(R.id.register_province)
    TextView txtProvince;
    @BindView(R.id.register_city)
    TextView txtCity;
    @BindView(R.id.hospital_name)
    TextView hospitalName;
    @BindView(R.id.birth)
    TextView birth;
    @BindView(R.id.card_type)
    TextView tvCardType;
    @BindView(R.id.card_type_right_new)
    ImageView ivCardType;
    @BindView(R.id.doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.doctor_title)
    TextView doctor_title;
    @BindView(R.id.phone_register_code_layout)
    View phone_register_code_layout;
    @BindView(R.id.edit_register_phone_layout)
    View edit_register_phone_layout;

    private static final int CAPTURE_SCAN_CODE = 100;
    private static final String HINT_PROVINCE = "请选择省份";
    private static final String HINT_CITY = "请选择城市";
    private static final String HINT_HOSPITAL = "请选择医院";
    private static final String HINT_DOCTOR = "请选择医生/药师";
    private static final String HINT_SELECT = "请选择";

    private RegisterGetData msgModel;
    private final List<String> relationList = new ArrayList<>();
    private String phone;
    private String sex = "";
    private String birthDate = "";
    private int cardType = 1;//证件类型(0:其他,1:身份证,2:军官证)
    private String code;//省份code
    private String hId;
    private String phaId;
    private LocationClient mLocationClient;
    private RxPermissions rxPermissions;

    public static void toAddFamily(Context context, String phone) {
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        intent.setClass(context, AddFamilyActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_family;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        EventBus.getDefault().register(this);
        rxPermissions = new RxPermissions(this);
        phone = getIntent().getStringExtra("phone");
        // The number was verified by SMS code on the screen before, so no code is asked here.
        phone_register_code_layout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(phone)) {
            editPhone.setText(phone);
            editPhone.setEnabled(false);
        }
        tvCardType.setText("身份证");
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
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new MyLocationListener());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setNeedNewVersionRgc(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void initData() {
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
        mLocationClient.stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A valid 18-digit ID card number gives the birth date (zero-padded "yyyy-MM-dd") and sex.
     */
    private void fillFromIdCard(String cardId) {
        if (cardType != 1 || !new IDCardValidator().isValidate18IdCard(cardId)) {
            return;
        }
        IDCardInfoExtractor extractor = new IDCardInfoExtractor(cardId);
        birthDate = String.format(java.util.Locale.CHINA, "%04d-%02d-%02d", extractor.getYear(), extractor.getMonth(), extractor.getDay());
        birth.setText(birthDate);
        sex = "男".equals(extractor.getGender()) ? "1" : "2";
        txtSex.setText(extractor.getGender());
    }

    @OnClick({R.id.re_get_code, R.id.img_icon, R.id.register_province, R.id.register_city, R.id.doctor_name, R.id.save_user,
            R.id.register_back, R.id.register_gx_content, R.id.rl_hospital_name, R.id.img_map_layout, R.id.main_edit_main,
            R.id.register_sex_content, R.id.register_card_type, R.id.iv_capture_layout})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.main_edit_main:
                // A tap on the empty part of the form closes the keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case R.id.img_icon:
                // A photo is uploaded against an existing patient id; the new member has none yet.
                ToastUtil.show(this, "添加成功后可在个人信息中设置头像", 1000);
                break;
            case R.id.register_card_type:
                showCardTypeDialog();
                break;
            case R.id.register_sex_content:
                showSexDialog();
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
            case R.id.img_map_layout:
                rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
                    if (!granted) {
                        ToastUtil.show("请在设置中允许慢病用药管家使用定位权限");
                    } else if (!Utils.isLocServiceEnable(AddFamilyActivity.this)) {
                        ToastUtil.show("请打开手机定位设置");
                    } else {
                        mLocationClient.stop();
                        mLocationClient.start();
                    }
                });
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
            case R.id.save_user:
                save();
                break;
        }
    }

    private boolean hasCity() {
        String city = txtCity.getText().toString();
        return !TextUtils.isEmpty(city) && !HINT_CITY.equals(city);
    }

    private void save() {
        String memberName = name.getText().toString().trim();
        String cardId = idCard.getText().toString().trim();
        String memberPhone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(memberName)) {
            ToastUtil.show(this, "请输入姓名", 1000);
            return;
        }
        if (TextUtils.isEmpty(memberPhone) || !Utils.isTelPhoneNumber(memberPhone)) {
            ToastUtil.show(this, "请输入正确的手机号", 1000);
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
        String relation = txtGx.getText().toString();
        if (TextUtils.isEmpty(relation) || HINT_SELECT.equals(relation)) {
            ToastUtil.show(this, "请选择与本人关系", 1000);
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
        RegisterReq req = new RegisterReq();
        req.setName(memberName);
        req.setCardId(cardId);
        req.setCardType(cardType);
        req.setGender(sex);
        req.setBirthDate(birthDate);
        req.setRelation(relation);
        req.sethProvince(txtProvince.getText().toString());
        req.sethCity(txtCity.getText().toString());
        req.sethId(hId);
        if (!TextUtils.isEmpty(phaId) && Utils.isNumeric(phaId)) {
            req.setDoctorId(Integer.parseInt(phaId));
        }
        req.setPhone(memberPhone);
        req.setPatientSelfId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        Call<BaseBean> call = new RetrofitUtils().getRequestServer().addFamilyMember(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                stopLoad();
                BaseBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    ToastUtil.show("添加成功");
                    EventBus.getDefault().post(new BaseEvent<>(1068));
                    finish();
                } else {
                    ToastUtil.show(bean != null ? bean.getMessage() : "添加失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                stopLoad();
            }
        }));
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
                            // A family member is never the account holder.
                            if (!"本人".equals(bean.getRelName())) {
                                relationList.add(bean.getRelName());
                            }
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
                    ToastUtil.showShort(AddFamilyActivity.this, "暂无医生/药师信息，请重试");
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

    /**
     * Fills province and city from a location fix; the province code is looked up by name.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            String province = location.getProvince();
            String city = location.getCity();
            if (NullUtils.isEmptyString(province) || NullUtils.isEmptyString(city)) {
                return;
            }
            txtProvince.setText(province);
            txtCity.setText(city);
            txtProvince.setTextColor(Color.parseColor("#333333"));
            txtCity.setTextColor(Color.parseColor("#333333"));
            if (msgModel != null && msgModel.getData() != null && msgModel.getData().getLocations() != null) {
                for (RegisterGetData.DataBean.LocationsBean bean : msgModel.getData().getLocations()) {
                    if (province.equals(bean.getLocName())) {
                        code = bean.getLocCode();
                        break;
                    }
                }
            }
            clearHospital();
        }
    }
}
