/*
 * Runs the add-family-member screen on top of ProfileFormActivity's shared form. The phone number
 * comes in as an intent extra and is shown read-only. A location button can prefill province and
 * city from a Baidu location fix. Save checks the form in a fixed order before posting it, and on
 * a code 200 reply it posts BaseEvent 1068 and finishes. The LocationClient is created in initView
 * and stopped in onDestroy, and every listener callback writes into the shared province, city and
 * code state.
 */
package com.telrero.patient.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telrero.patient.R;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.RegisterGetData;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.RegisterReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.widget.CaptchaTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds a new family member under the phone number that AddFamilyVerificationActivity (or the bind
 * dialog) has verified. The form is the profile form of UserEditActivity: name, ID type and number
 * (birth date and sex are read from a valid ID card number), relation, province/city, hospital and
 * doctor/pharmacist. Saving sends /family/addFamilyMember and posts event 1068, which closes the
 * verification screen and reloads the family list.
 */
public class AddFamilyActivity extends ProfileFormActivity {
    @BindView(R.id.edit_register_phone)
    EditText editPhone;
    @BindView(R.id.phone_register_code)
    EditText editCode;
    @BindView(R.id.re_get_code)
    CaptchaTextView captchaTextView;
    @BindView(R.id.img_icon)
    ImageView imageView;
    @BindView(R.id.card_type_right_new)
    ImageView ivCardType;
    @BindView(R.id.phone_register_code_layout)
    View phone_register_code_layout;
    @BindView(R.id.edit_register_phone_layout)
    View edit_register_phone_layout;

    /**
     * The number passed in by toAddFamily; it is read only to prefill the field, and save takes
     * the field's text instead.
     */
    private String phone;
    /**
     * Created in initView and stopped in onDestroy; each tap on the map button restarts it.
     */
    private LocationClient mLocationClient;
    private RxPermissions rxPermissions;

    /**
     * The phone goes under the "phone" extra that initView reads. Android requires the NEW_TASK
     * flag to start an activity from a non-Activity context.
     */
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
        initForm();
        rxPermissions = new RxPermissions(this);
        phone = getIntent().getStringExtra("phone");
        // The number was verified by SMS code on the screen before, so no code is asked here.
        phone_register_code_layout.setVisibility(View.GONE);
        // Without a phone extra the field stays empty and editable, and save then requires the
        // user to type a valid number.
        if (!TextUtils.isEmpty(phone)) {
            editPhone.setText(phone);
            editPhone.setEnabled(false);
        }
        // Built from the application context; no location is requested until the map button calls
        // start().
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new MyLocationListener());
        LocationClientOption option = new LocationClientOption();
        // Address details are asked for because the listener reads province and city names from
        // each fix.
        option.setIsNeedAddress(true);
        option.setNeedNewVersionRgc(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates so the listener no longer writes into this screen's views after
        // it is destroyed.
        mLocationClient.stop();
    }

    /**
     * A family member is never the account holder.
     */
    @Override
    boolean offersRelation(String relation) {
        // Returns false only for that exact text; any other relation, null included, returns true.
        return !"本人".equals(relation);
    }

    @OnClick({R.id.re_get_code, R.id.img_icon, R.id.register_province, R.id.register_city, R.id.doctor_name, R.id.save_user,
            R.id.register_back, R.id.register_gx_content, R.id.rl_hospital_name, R.id.img_map_layout, R.id.main_edit_main,
            R.id.register_sex_content, R.id.register_card_type, R.id.iv_capture_layout})
    public void gotoRegister(View view) {
        // Any tap not handled here goes to the base form's onFormClick: province, city, doctor,
        // relation, hospital, sex, ID type, back, capture and get-code.
        switch (view.getId()) {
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
            case R.id.img_map_layout:
                // Permission is requested on every tap. A fix is started only when permission is
                // granted and the device location service is on; otherwise a toast says which one
                // is missing.
                rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
                    if (!granted) {
                        ToastUtil.show("请在设置中允许慢病用药管家使用定位权限");
                    } else if (!Utils.isLocServiceEnable(AddFamilyActivity.this)) {
                        ToastUtil.show("请打开手机定位设置");
                    } else {
                        // Stopping before starting means a repeated tap begins a new request
                        // instead of calling start on a client that may still be running.
                        mLocationClient.stop();
                        mLocationClient.start();
                    }
                });
                break;
            case R.id.save_user:
                save();
                break;
            default:
                onFormClick(view);
                break;
        }
    }

    /**
     * Checks run in this order: name, phone, ID card with sex, relation, then hospital. The first
     * failed check ends the method, so nothing is sent.
     */
    private void save() {
        String memberName = name.getText().toString().trim();
        String cardId = idCard.getText().toString().trim();
        // Read from the field rather than the extra, so a typed number is used when no extra came
        // in.
        String memberPhone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(memberName)) {
            ToastUtil.show(this, "请输入姓名", 1000);
            return;
        }
        // An empty phone is caught before isTelPhoneNumber runs, and both cases show the same
        // message.
        if (TextUtils.isEmpty(memberPhone) || !Utils.isTelPhoneNumber(memberPhone)) {
            ToastUtil.show(this, "请输入正确的手机号", 1000);
            return;
        }
        if (!checkIdAndSex(cardId)) {
            return;
        }
        String relation = txtGx.getText().toString();
        // A relation label still showing HINT_SELECT means nothing was picked, so it is treated
        // the same as empty.
        if (TextUtils.isEmpty(relation) || HINT_SELECT.equals(relation)) {
            ToastUtil.show(this, "请选择与本人关系", 1000);
            return;
        }
        if (!checkHospital()) {
            return;
        }
        RegisterReq req = formRequest(memberName, cardId, relation, memberPhone);
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        Call<BaseBean> call = new RetrofitUtils().getRequestServer().addFamilyMember(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                stopLoad();
                BaseBean bean = response.body();
                // Only code 200 counts as success. Retrofit gives no body for a non-2xx reply, so
                // that case ends in the else branch with the generic "添加失败".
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
                // On failure only the loading state is cleared; the form stays filled, so the user
                // can tap save again.
                stopLoad();
            }
        }));
    }

    /**
     * Fills province and city from a location fix; the province code is looked up by name.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // If either name is missing, the form is left unchanged, so a partial fix never sets a
            // province without a city.
            String province = location.getProvince();
            String city = location.getCity();
            if (NullUtils.isEmptyString(province) || NullUtils.isEmptyString(city)) {
                return;
            }
            txtProvince.setText(province);
            txtCity.setText(city);
            // Both labels switch to dark text, as for a picked value.
            txtProvince.setTextColor(Color.parseColor("#333333"));
            txtCity.setTextColor(Color.parseColor("#333333"));
            // The province code is found by exact name match against the loaded location list,
            // stopping at the first match. If the list is not loaded or no name matches, code
            // keeps its previous value. Example: a fix whose province equals an entry's locName
            // copies that entry's locCode into code.
            if (msgModel != null && msgModel.getData() != null && msgModel.getData().getLocations() != null) {
                for (RegisterGetData.DataBean.LocationsBean bean : msgModel.getData().getLocations()) {
                    if (province.equals(bean.getLocName())) {
                        code = bean.getLocCode();
                        break;
                    }
                }
            }
            // Clears the hospital so that one picked for the earlier area is not kept with the new
            // province and city.
            clearHospital();
        }
    }
}
