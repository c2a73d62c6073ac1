/*
 * Edits a patient profile: it loads a dictionary of relations and locations, then the patient
 * record, fills the form, and posts the whole form back on save. Picker screens report choices
 * through EventBus events handled in onGetMessage, while QR scanning, gallery picking and cropping
 * return through onActivityResult. The fields hId, phaId, code and isChangeHospital tie these
 * paths together: choosing a province, city or hospital clears the choices below it. Region,
 * hospital and doctor clicks are refused until the record shows no bound doctor or a termination
 * succeeds. A location client can fill province and city from the device position. getRegisterData
 * must finish before getSelfData, because the patient load looks up the province code in the
 * dictionary.
 */
package com.telrero.patient.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.adapter.GxAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.HospitalList;
import com.telrero.patient.bean.MineSigningBean;
import com.telrero.patient.bean.RegisterGetData;
import com.telrero.patient.bean.SelfImageBean;
import com.telrero.patient.bean.SignResultBean;
import com.telrero.patient.bean.User;
import com.telrero.patient.bean.UserBean;
import com.telrero.patient.bean.UserInfoReq;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.rep.RegisterReq;
import com.telrero.patient.url.ApiUrl;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.CropPhotoUtils;
import com.telrero.patient.utils.FileUtils;
import com.telrero.patient.utils.GlideEngine;
import com.telrero.patient.utils.IDCardInfoExtractor;
import com.telrero.patient.utils.IDCardValidator;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xw.repo.XEditText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class UserEditActivity extends BaseActivity {
    @BindView(R.id.edit_register_phone)
    TextView editPhone;
    @BindView(R.id.doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.register_sex)
    TextView txtSex;
    @BindView(R.id.register_gx)
    TextView txtGx;
    @BindView(R.id.name_id)
    TextView idCard;
    @BindView(R.id.hospital_name)
    TextView hospitalName;
    @BindView(R.id.register_province)
    TextView txtProvince;
    @BindView(R.id.register_city)
    TextView txtCity;
    @BindView(R.id.name)
    XEditText name;
    @BindView(R.id.card_type)
    TextView tvCardType;
    @BindView(R.id.img_icon)
    ImageView imageView;
    @BindView(R.id.doctor_title)
    TextView doctor_title;
    @BindView(R.id.birth)
    TextView birth;
    /**
     * Terminate button. initView hides it, getSelfData shows it only when a doctor is bound, and a
     * successful getJyData hides it again.
     */
    @BindView(R.id.mine_qy_jy)
    RoundTextView mine_qy_jy;
    /**
     * Scan entry. Every branch that changes the terminate button's visibility sets this view to
     * the opposite state.
     */
    @BindView(R.id.iv_capture_layout)
    View iv_capture;
    @BindView(R.id.img_map_layout)
    View img_map_layout;
    @BindView(R.id.rl_hospital_name)
    RelativeLayout rlHospitalName;


    /**
     * Request code for the crop screen. A crop result with this code starts the avatar upload.
     */
    private static final int REQUEST_PICKER_AND_CROP = 1000;//选择图片后跳转裁剪

    /**
     * Path of the picked gallery image. The real path is preferred and getPath is the fallback. It
     * is used only to find the source file to copy.
     */
    private String iconUrl;//图片路径

    private RxPermissions rxPermissions;

    /**
     * Created in initView, stopped and restarted on each map tap, and stopped in onDestroy.
     */
    public LocationClient mLocationClient = null;
    private MyLocationListener myListener;
    private String sex;//性别
    /**
     * Dictionary response. It is assigned before its code is checked, so it can hold a failed
     * response. It is null until getRegisterData answers. Its locations drive province-code
     * lookups, and it is passed to SelectAddressActivity.
     */
    private RegisterGetData msgModel;
    /**
     * Location code of the current province, passed to the city picker. It is set from the patient
     * record, a dictionary name lookup, a province event or a location fix.
     */
    private String code;
    /**
     * Mode from the launching intent, defaulting to 0. Only the value 2 changes what is sent:
     * saveData then uses the uid extra as the patient id.
     */
    private int type;
    /**
     * App-owned copy of the picked image. outputUri is built from it and upLoadImage sends it.
     */
    private File newFile; // 创建新的File
    private Uri outputUri; // 裁剪之后的输出图片路径
    private String city, province;
    /**
     * An empty string means no hospital is chosen. Save then falls back to saveAndgetHospital, and
     * doctor picking is refused.
     */
    private String hId;//医院Id
    /**
     * Null means no doctor. A successful termination sets it to "0". saveData runs
     * Integer.parseInt on it whenever it is non-empty, so it must hold digits.
     */
    private String phaId;//医生药师Id
    private String cityCode;//城市code
    private int cardType;//证件类型(0:其他,1:身份证,2:军官证)
    /**
     * False until getSelfData finds no bound doctor or getJyData succeeds. While it is false, the
     * province, city, map, hospital and doctor clicks only show a toast.
     */
    private boolean isChangeHospital;
    private final int CAPTURE_SCAN_CODE = 100;
    /**
     * When its flag is "3", both doctor selection and QR scanning show its message instead of
     * proceeding.
     */
    private User.DataBean.CheckStatus checkStatus;//问题数据
    /**
     * Server-side photo path, taken from the patient record or the latest upload, and sent back
     * as-is by saveData.
     */
    private String imageUrl;//图片地址
    /**
     * Sent by saveData. When it is derived from an ID card it has the form year-MM-dd.
     */
    private String birthDate;//生日
    private boolean isAddress;//是否已授予定位权限
    /**
     * The uid extra is read again by getSelfData, saveData (type 2), getJyData and upLoadImage, so
     * it must identify the patient being edited.
     */
    public static void toUserEdit(Context context, String uid, int type) {
        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        intent.putExtra("type", type);
        intent.setClass(context, UserEditActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.user_edit_activity;
    }

    @Override
    protected void initView() {
        // White status bar with dark icons; fitsSystemWindows keeps the layout below the bar.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        type = getIntent().getIntExtra("type", 0);
        // Identity and region fields start disabled in either mode. Region controls are re-enabled
        // by the permission callback below.
        if (type == 1) {
            name.setEnabled(false);
            editPhone.setEnabled(false);
            idCard.setEnabled(false);
            txtSex.setEnabled(false);
            txtGx.setEnabled(false);
            txtProvince.setEnabled(false);
            txtCity.setEnabled(false);
            img_map_layout.setEnabled(false);
        } else {
            name.setEnabled(false);
            editPhone.setEnabled(false);
            idCard.setEnabled(false);
            txtSex.setEnabled(false);
            txtGx.setEnabled(false);
            txtProvince.setEnabled(false);
            txtCity.setEnabled(false);
            img_map_layout.setEnabled(false);

        }
        // Subscribes to picker events, matched by the unregister in onDestroy. EventBus throws if
        // the same subscriber registers twice.
        EventBus.getDefault().register(this);
        rxPermissions = new RxPermissions(this);
        myListener = new MyLocationListener();
        // Uses the application context, so the client does not hold a reference to the activity.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        option = new LocationClientOption();
        //可选，是否需要地址信息，默认为不需要，即参数为false
//如果开发者需要获得当前点的地址信息，此处必须为true
        option.setIsNeedAddress(true);
//可选，设置是否需要最新版本的地址信息。默认不需要，即参数为false
        option.setNeedNewVersionRgc(true);
        mLocationClient.setLocOption(option);
        // Province, city and map controls are enabled whatever the answer; only a grant sets
        // isAddress. Enabling them does not by itself allow edits, because the click handlers
        // still check isChangeHospital.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granded -> {
            if (!granded) {
                //未授予
                txtProvince.setEnabled(true);
                txtCity.setEnabled(true);
                img_map_layout.setEnabled(true);
            } else {
                //授予
                isAddress = true;
                txtProvince.setEnabled(true);
                txtCity.setEnabled(true);
                img_map_layout.setEnabled(true);
            }
        });
        // Stays hidden until getSelfData learns whether a doctor is bound.
        mine_qy_jy.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Default relation choices. getRegisterData replaces them when the dictionary supplies a
        // non-empty relation list.
        list.clear();
        list.add("本人");
        list.add("父亲");
        list.add("母亲");
        list.add("配偶");
        list.add("兄弟姐妹");
        list.add("儿子");
        list.add("女儿");
        // Starts the dictionary-then-record chain. The loading indicator started there is stopped
        // by getSelfData or by a failure.
        getRegisterData();

    }

    /**
     * Fetches the record for the uid extra together with the stored self id and copies it into
     * views and fields. It is only called after a successful dictionary response, so msgModel is
     * set when it runs.
     */
    private void getSelfData() {
        NetWorkUtils.toShowNetwork(this);
        PageReq req = new PageReq();
        req.setPatientSelfId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        req.setPatientId(getIntent().getStringExtra("uid"));

        Call<User> call = new RetrofitUtils().getRequestServer().getSelfInfo(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Stops the indicator before the body check, so an empty body also clears it.
                stopLoad();
                User result = response.body();
                if (result == null) {
                    return;
                }
                if (result.getCode() == 200) {

                    name.setText(result.getData().getName());
                    idCard.setText(result.getData().getCardId());
                    txtProvince.setText(result.getData().getHProvince());
                    txtCity.setText(result.getData().getHCity());
                    editPhone.setText(result.getData().getPhone());
                    hospitalName.setText(result.getData().getHName());
                    // Seeding hId from the record lets Save go straight to saveData without a
                    // hospital lookup.
                    hId = String.valueOf(result.getData().getHId());
                    hospitalName.setTextColor(Color.parseColor("#333333"));
                    txtCity.setTextColor(Color.parseColor("#333333"));
                    code = result.getData().gethPCode();
                    // If the record has a province name but no code, the code is found by exact
                    // name match in the dictionary, first match wins. If nothing matches, code
                    // stays empty for the city picker.
                    if (TextUtils.isEmpty(code) && !TextUtils.isEmpty(result.getData().getHProvince())) {
                        for (RegisterGetData.DataBean.LocationsBean bean : msgModel.getData().getLocations()
                        ) {
                            if (result.getData().getHProvince().equals(bean.getLocName())) {
                                code = bean.getLocCode();
                                break;
                            }
                        }
                    }
                    cardType = result.getData().cardType;
                    txtGx.setText(result.getData().getRelation());
                    // A bound doctor needs both an id and a name. With one, region edits stay
                    // locked and the terminate button shows; otherwise every region, hospital and
                    // doctor control is unlocked and scanning is offered.
                    if (!TextUtils.isEmpty(result.getData().getDoctorId()) && !TextUtils.isEmpty(result.getData().getDoctorName())) {
                        isChangeHospital = false;
                        mine_qy_jy.setVisibility(View.VISIBLE);
                        iv_capture.setVisibility(View.GONE);

                        tvDoctorName.setText(result.getData().getDoctorName());
                        tvDoctorName.setTextColor(Color.parseColor("#333333"));
                        phaId = result.getData().getDoctorId();
                    } else {
                        isChangeHospital = true;
                        mine_qy_jy.setVisibility(View.GONE);
                        iv_capture.setVisibility(View.VISIBLE);
                        tvDoctorName.setText("请选择医生/药师");
                        tvDoctorName.setTextColor(Color.parseColor("#999999"));
                        doctor_title.setVisibility(View.GONE);
                        txtProvince.setEnabled(true);
                        txtCity.setEnabled(true);
                        img_map_layout.setEnabled(true);
                        rlHospitalName.setEnabled(true);
                        tvDoctorName.setEnabled(true);
                    }


                    // Maps 0 to other and 2 to military ID. Any other value, 1 included, shows ID
                    // card: Java jumps to a matching case first, whatever the position of default.
                    switch (cardType) {
                        case 0:
                            tvCardType.setText("其他");
                            break;
                        default:
                            tvCardType.setText("身份证");
                            break;
                        case 2:
                            tvCardType.setText("军官证");
                            break;
                    }

                    // Gender code "1" shows male and "2" female. Any other value, null included,
                    // shows other.
                    sex = result.getData().getGender();
                    birthDate = result.getData().getBirthdate();
                    String cardId = result.getData().getCardId();
                    // The birth date is derived only when it is missing and the card passes
                    // 18-digit validation. Month and day are zero-padded: year 1990, month 3, day
                    // 7 gives "1990-03-07", while month 11 and day 25 stay as they are.
                    if (TextUtils.isEmpty(birthDate) && !TextUtils.isEmpty(cardId) &&
                            new IDCardValidator().isValidate18IdCard(cardId)) {
                        IDCardInfoExtractor idCardInfoExtractor = new IDCardInfoExtractor(cardId);
                        String month = idCardInfoExtractor.getMonth() + "";
                        if (idCardInfoExtractor.getMonth() < 10) {
                            month = "0" + idCardInfoExtractor.getMonth();
                        }
                        String day = idCardInfoExtractor.getDay() + "";
                        if (idCardInfoExtractor.getDay() < 10) {
                            day = "0" + idCardInfoExtractor.getDay();
                        }
                        birthDate = idCardInfoExtractor.getYear() + "-" + month + "-" + day;
                    }
                    if ("1".equals(sex)) {
                        txtSex.setText("男");
                    } else if ("2".equals(sex)) {
                        txtSex.setText("女");
                    } else {
                        txtSex.setText("其他");
                    }
                    birth.setText(birthDate);
                    // An empty relation shows the placeholder. saveData maps that placeholder back
                    // to an empty string.
                    if (NullUtils.isEmptyString(result.getData().getRelation())) {
                        txtGx.setText("请选择");
                    } else {
                        txtGx.setText(result.getData().getRelation());
                    }

                    // Loads a circular avatar, with the default icon shown while loading and on
                    // error. CommonUtil turns the stored path into a loadable address.
                    Glide.with(UserEditActivity.this).load(CommonUtil.getRealImageUrl(result.getData().getPhotoUrl())).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.icon_defult).placeholder(R.drawable.icon_defult).into(imageView);
                    // Keeps the raw path rather than the resolved one, so saveData returns what
                    // the server gave.
                    imageUrl = result.getData().getPhotoUrl();
                    if(result.getData()!=null){
                        checkStatus = result.getData().getCheckStatus();
                    }
                } else {
                    // On a non-200 code only the message is shown, and the form keeps its layout
                    // defaults.
                    ToastUtil.show("获取失败:" + result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable throwable) {
                stopLoad();
            }
        }));

    }

    /**
     * Runs on the main thread. Each code casts the payload to a different bean, so a sender must
     * pair code and type or a ClassCastException follows. A province choice clears city, hospital
     * and doctor; a city choice clears hospital and doctor; a hospital choice clears the doctor;
     * 1011 only sets the doctor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        if (event.getCode() == 1003) {
            //选择医院页面返回
            HospitalList.DataBean data = (HospitalList.DataBean) event.getData();
            hospitalName.setText(data.getHName());
            hospitalName.setTextColor(Color.parseColor("#333333"));
            hId = data.getHId() + "";
            phaId = null;
            tvDoctorName.setText("请选择医生/药师");
            tvDoctorName.setTextColor(Color.parseColor("#999999"));
            doctor_title.setVisibility(View.GONE);
        } else if (event.getCode() == 1004) {
            //选择医院省份页面返回
            RegisterGetData.DataBean.LocationsBean data = (RegisterGetData.DataBean.LocationsBean) event.getData();
            txtProvince.setText(data.getLocName());
            txtProvince.setTextColor(Color.parseColor("#333333"));
            txtCity.setText("请选择城市");
            txtCity.setTextColor(Color.parseColor("#999999"));
            hospitalName.setText("请选择医院");
            hospitalName.setTextColor(Color.parseColor("#999999"));
            // The new province code scopes the next city pick.
            code = data.getLocCode();
            // An empty hId makes Save look up a hospital through saveAndgetHospital.
            hId = "";
            phaId = null;
            tvDoctorName.setText("请选择医生/药师");
            tvDoctorName.setTextColor(Color.parseColor("#999999"));
            doctor_title.setVisibility(View.GONE);
        } else if (event.getCode() == 1005) {
            //选择医院城市页面返回
            RegisterGetData.DataBean.LocationsBean data = (RegisterGetData.DataBean.LocationsBean) event.getData();
            txtCity.setText(data.getLocName());
            txtCity.setTextColor(Color.parseColor("#333333"));
            hospitalName.setText("请选择医院");
            hospitalName.setTextColor(Color.parseColor("#999999"));
            tvDoctorName.setText("请选择医生/药师");
            tvDoctorName.setTextColor(Color.parseColor("#999999"));
            doctor_title.setVisibility(View.GONE);
            hId = "";
            phaId = null;
            hospitalName.setTextColor(Color.parseColor("#999999"));
        } else if (event.getCode() == 1011) {
            //选择医生药师
            MineSigningBean.DataBean dataBean = (MineSigningBean.DataBean) event.getData();
            tvDoctorName.setText(dataBean.getPhaName());
            tvDoctorName.setTextColor(Color.parseColor("#333333"));
            // The id is stored as text and parsed back to an int by saveData.
            phaId = String.valueOf(dataBean.getPhaId());
        }
    }

    /**
     * Single click handler for all listed views, dispatching on view id. The region, map, hospital
     * and doctor cases return early with a toast while isChangeHospital is false.
     */
    @OnClick({R.id.img_map_layout, R.id.register_gx_content, R.id.register_back, R.id.register_province, R.id.register_city, R.id.register_sex_content, R.id.rl_hospital_name, R.id.doctor_name, R.id.rl_community_norms, R.id.iv_capture_layout,  R.id.mine_qy_jy, R.id.save_user})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.mine_qy_jy:
                //解约
                XPopup.Builder builder = new XPopup.Builder(mContext);
                builder.asCustom(new RemoveDialog(mContext, new RemoveDialog.OnListener() {
                    @Override
                    public void onSend() {
                        getJyData();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, "是否解约", "确定", "取消")).show();
                break;
            case R.id.save_user:
                // Checks run in order: name, city placeholder, then hospital. A province event
                // always resets the city to its placeholder, so an unchosen city also catches an
                // unchosen province.
                if (TextUtils.isEmpty(name.getText().toString().trim())) {
                    ToastUtil.show(UserEditActivity.this, "请输入姓名", 1000);
                } else if (txtCity.getText().toString().equals("请选择城市")) {
                    ToastUtil.show(UserEditActivity.this, "请选择城市", 1000);
                } else if (TextUtils.isEmpty(hId)) {
                    // With no hospital chosen, a hospital is looked up from the displayed province
                    // and city, and the save happens only if one is found.
                    saveAndgetHospital();
                } else {
                    saveData();
                }
                break;
            case R.id.register_gx_content:
                showGXBottomDialog();
                break;
            case R.id.register_province:
                if (!isChangeHospital) {
                    ToastUtil.show(UserEditActivity.this, "请先解约医生/药师", 1000);
                    return;
                }
                SelectAddressActivity.toSelectAddress(UserEditActivity.this, "1", msgModel);
                break;
            case R.id.register_back:
                this.finish();
                break;
            case R.id.register_city:
                if (!isChangeHospital) {
                    ToastUtil.show(UserEditActivity.this, "请先解约医生/药师", 1000);
                    return;
                }
                if (txtProvince.getText().toString().equals("请选择省份")) {
                    ToastUtil.show(UserEditActivity.this, "请选择省份", 1000);
                } else {
                    SelectAddressActivity.toSelectAddress(UserEditActivity.this, "2", msgModel, code);
                }
                break;
            case R.id.register_sex_content:
                //性别
                showBottomDialog();
                break;
            case R.id.img_map_layout:
                if (!isChangeHospital) {
                    ToastUtil.show(UserEditActivity.this, "请先解约医生/药师", 1000);
                    return;
                }
                // If permission is granted and location services are on, shows the province and
                // city the listener holds at the moment the callback runs. If services are off, it
                // asks the user to turn them on.
                rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granded -> {
                    if (!granded) {
                        //未授予
                        ToastUtil.show("请在设置中允许慢病用药管家使用定位权限");
                    } else {
                        //授予
                        if (Utils.isLocServiceEnable(UserEditActivity.this)) {
//开启定位
                            if (!NullUtils.isEmptyString(province)) {
                                txtProvince.setText(province);
                            }
                            if (!NullUtils.isEmptyString(city)) {
                                txtCity.setText(city);
                                txtCity.setTextColor(Color.parseColor("#333333"));
                            }
                        } else {
                            ToastUtil.show("请打开手机定位设置");
                        }
                    }
                });
                // Stopping, clearing and restarting forces a new fix. Values written to the form
                // afterwards come from onReceiveLocation and that new fix.
                mLocationClient.stop();
                city = "";
                province = "";
                mLocationClient.start();
                break;
            case R.id.rl_hospital_name:
                if (!isChangeHospital) {
                    ToastUtil.show(UserEditActivity.this, "请先解约医生/药师", 1000);
                    return;
                }
                if (txtProvince.getText().toString().equals("请选择省份")) {
                    ToastUtil.show(UserEditActivity.this, "请选择省份", 1000);
                } else if (txtCity.getText().toString().equals("请选择城市")) {
                    ToastUtil.show(UserEditActivity.this, "请选择城市", 1000);
                } else {
                    // The hospital picker receives the displayed province and city names, not
                    // codes.
                    SelectHospitalActivity.toSelectHospital(UserEditActivity.this, txtProvince.getText().toString(), txtCity.getText().toString());
                }
                break;
            case R.id.doctor_name:
                if (!isChangeHospital) {
                    ToastUtil.show(UserEditActivity.this, "请先解约医生/药师", 1000);
                    return;
                }
                // Doctor picking needs a hospital first, and is also refused with the server
                // message when checkStatus has flag "3".
                if (TextUtils.isEmpty(hId)) {
                    ToastUtil.show("请选择医院");
                } else {
                    if(checkStatus!=null && "3".equals(checkStatus.getFlag())){
                        ToastUtil.show(checkStatus.getMsg());
                    }else{
                        SelectDoctorActivity.toSelectDoctor(UserEditActivity.this, hId);
                    }

                }
                break;
            case R.id.iv_capture_layout:
                if(checkStatus!=null && "3".equals(checkStatus.getFlag())){
                    ToastUtil.show(checkStatus.getMsg());
                }else{
                    // Opens the scanner only when camera permission is already granted. Otherwise
                    // it requests the permission with request code 1.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(UserEditActivity.this, QrScanActivity.class);
                        startActivityForResult(intent, CAPTURE_SCAN_CODE);
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CAMERA},
                                1);
                    }
                }

                break;
            case R.id.rl_community_norms:
                // Limited to one image. The result comes back in onActivityResult with request
                // code 188.
                PictureSelector.create(UserEditActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .forResult(188);
                break;
        }
    }


    /**
     * Refilled each time the gender dialog opens. Item positions map to the codes set in the click
     * listener.
     */
    private List<String> genderList = new ArrayList<>();

    /**
     * Shows a full-width dialog anchored at the bottom, using the shared list layout. Picking an
     * item sets the label and the sex code, then closes the dialog.
     */
    private void showBottomDialog() {
        genderList.clear();
        genderList.add("男");
        genderList.add("女");
        genderList.add("其他");
        Dialog bottomDialog = new Dialog(this, R.style.DialogTheme);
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
        listView.setOnItemClickListener((parent, view, position, id) -> {
            txtSex.setText(genderList.get(position));
            // Example: position 2 sets "9". getSelfData shows "9" as other, since it is neither
            // "1" nor "2".
            if (genderList.get(position).equals("男")) {
                sex = "1";
            } else if (genderList.get(position).equals("女")) {
                sex = "2";
            } else {
                sex = "9";
            }
            bottomDialog.dismiss();
        });
        listView.setAdapter(new GxAdapter(genderList, this));
    }

    /**
     * Sends the whole form, read from the views and fields at call time. On code 200 it refreshes
     * the cached user info, shows a toast and closes the screen. Otherwise it shows the server
     * message, or a generic error when the body is null.
     */
    private void saveData() {
        startLoad();
        NetWorkUtils.toShowNetwork(this);
        RegisterReq req = new RegisterReq();

        req.setName(name.getText().toString().trim());
        // Card id and phone come from disabled views, so the loaded values are sent back
        // unchanged.
        req.setCardId(idCard.getText().toString().trim());
        req.setGender(sex);
        req.setPhotoUrl(imageUrl);
        req.setBirthDate(birthDate);
        // Province and city are sent as their displayed names.
        req.sethProvince(txtProvince.getText().toString());
        req.sethCity(txtCity.getText().toString());
        req.sethId(hId);
        req.setPhone(editPhone.getText().toString().trim());
        req.setPatientSelfId(SharedPreferenceUtil.getInstance(UserEditActivity.this).getPatientSelfId());
        req.setCardType(cardType);
        // The doctor id is omitted when phaId is null or empty, which is its state after any
        // province, city or hospital change.
        if (!TextUtils.isEmpty(phaId)) {
            req.setDoctorId(Integer.parseInt(phaId));
        }
        // Turns the relation placeholder into an empty string so it is not stored as a relation.
        if (!"请选择".equals(txtGx.getText().toString())) {
            req.setRelation(txtGx.getText().toString());
        } else {
            req.setRelation("");
        }
        // Type 2 saves to the patient in the uid extra; every other type saves to the user's own
        // self id.
        if(type==2){
            req.setPatientId(getIntent().getStringExtra("uid"));
        }else{
            req.setPatientId(SharedPreferenceUtil.getInstance(UserEditActivity.this).getPatientSelfId());
        }
        Call<BaseBean> call = new RetrofitUtils().getRequestServer().setSelfInfo(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (baseBean != null) {
                    if (baseBean.getCode() == 200) {
                        //修改成功
                        UserManager.getIntance().getUserInfoData(4);
                        ToastUtil.show("保存成功");
                        UserEditActivity.this.finish();
                    } else {
                        ToastUtil.show(baseBean.getMessage());
                    }
                } else {
                    ToastUtil.show("服务器异常");
                }
                // Runs on every response, including after finish on success.
                stopLoad();
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    /**
     * Relation choices for the relation dialog. initData seeds them and the dictionary replaces
     * them when it has relations.
     */
    private List<String> list = new ArrayList<>();

    /**
     * Relation dialog. It only sets the view text, and saveData reads that text back.
     */
    private void showGXBottomDialog() {
        Dialog bottomDialog = new Dialog(this, R.style.DialogTheme);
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
        listView.setOnItemClickListener((parent, view, position, id) -> {
            txtGx.setText(list.get(position));
            bottomDialog.dismiss();
        });
        listView.setAdapter(new GxAdapter(list, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Only the first entry is used, matching maxSelectNum(1).
                    List<LocalMedia> datas = PictureSelector.obtainMultipleResult(data);
                    iconUrl = datas.get(0).getRealPath();
                    if (TextUtils.isEmpty(iconUrl)) {
                        iconUrl = datas.get(0).getPath();
                    }

                    // Copies the image into an app-owned file, so the crop result lands in that
                    // file and it can be shared through FileProvider.
                    File lastFile = new File(iconUrl);

                    try {
                        newFile = FileUtils.createImageFile(this);
                        FileUtils.copyFile(lastFile, newFile);
                        // 启动系统裁剪
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            outputUri = FileProvider.getUriForFile(UserEditActivity.this, getApplication().getPackageName() + ".fileprovider", newFile);
                            CropPhotoUtils.startPhotoCrop(this, outputUri, REQUEST_PICKER_AND_CROP);
                        } else {
                            outputUri = Uri.fromFile(newFile);
                            CropPhotoUtils.startPhotoCrop(this, outputUri, REQUEST_PICKER_AND_CROP);
                        }
                    } catch (IOException e) {
                        // If creating or copying the file fails, only the stack trace is printed;
                        // no crop or upload follows.
                        e.printStackTrace();
                    }

                    break;
                case CAPTURE_SCAN_CODE:
                    // Empty text gives an empty code. Text with no URI scheme is used whole, so
                    // "12345" becomes "12345". Text with a scheme uses its doctorCode query
                    // parameter if hierarchical, or "" if opaque. A missing parameter yields null,
                    // which TextUtils.isEmpty treats as empty.
                    String scan = data.getStringExtra("data");
                    String doctorCode = "";
                    if (!TextUtils.isEmpty(scan)) {
                        doctorCode = scan;
                        Uri uri = Uri.parse(scan);
                        if (uri != null) {
                            if (!TextUtils.isEmpty(uri.getScheme())) {
                                doctorCode = uri.isHierarchical() ? uri.getQueryParameter("doctorCode") : "";
                            }
                        }
                    }
                    // Only a non-empty numeric code becomes phaId and starts the doctor lookup.
                    if (!TextUtils.isEmpty(doctorCode) && Utils.isNumeric(doctorCode)) {
                        phaId = doctorCode;
                        getDoctorData();
                    } else {
                        ToastUtil.show("请扫描正确医生/药师二维码");
                    }
                    break;
                case REQUEST_PICKER_AND_CROP:
                    if (resultCode == RESULT_OK && data != null) {
                        // 发送请求，上传头像
                        if (outputUri != null) {
                            // The upload relies on outputUri having been set by the gallery branch
                            // in this same activity instance.
                            upLoadImage();
                        } else {
                            Log.i("PerfectDataActivity", "onActivityResult: Uri is null");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 扫描获取医生药师信息
     */
    private void getDoctorData() {
        // Looks up the scanned doctor. On success it overwrites hospital, province, city, hospital
        // name and doctor so the form matches that doctor's hospital. It leaves isChangeHospital
        // and the terminate button as they were.
        NetWorkUtils.toShowNetwork(mContext);
        UserInfoReq req = new UserInfoReq();
        req.setDoctorId(String.valueOf(phaId));
        Call<UserBean> call = new RetrofitUtils().getRequestServer().getDoctorInfo(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                UserBean result = response.body();
                if (result != null && result.getCode() == 200) {
                    if (result.getData() != null) {
                        // If data is null, the form stays unchanged while phaId already holds the
                        // scanned code.
                        hId = result.getData().getDoctorInfo().hId;
                        phaId = result.getData().getDoctorInfo().getDoctorId();
                        txtProvince.setText(result.getData().getDoctorInfo().hProvince);
                        txtCity.setText(result.getData().getDoctorInfo().hCity);
                        hospitalName.setText(result.getData().getDoctorInfo().hName);
                        tvDoctorName.setText(result.getData().getDoctorInfo().getName());
                        tvDoctorName.setTextColor(Color.parseColor("#333333"));
                        hospitalName.setTextColor(Color.parseColor("#333333"));
                        txtCity.setTextColor(Color.parseColor("#333333"));
                    }
                } else {
                    ToastUtil.showShort(UserEditActivity.this, "暂无医生/药师信息，请重试");
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable throwable) {
                Log.d("RegisterActivity", String.valueOf(throwable.getMessage()));
            }
        }));

    }

    /**
     * 签约码解约
     */
    private void getJyData() {
        // Ends the doctor binding. The patient id is the uid extra when present; otherwise the
        // stored user-type flag chooses between getSfzId and getPatientSelfId.
        NetWorkUtils.toShowNetwork(UserEditActivity.this);
        PageReq req = new PageReq();
        req.setPhaId(phaId);
        String uid = getIntent().getStringExtra("uid");
        if(!TextUtils.isEmpty(uid)){
            req.setPatientId(uid);
        }else if (SharedPreferenceUtil.getInstance(UserEditActivity.this).getUserType()) {
            req.setPatientId(SharedPreferenceUtil.getInstance(UserEditActivity.this).getSfzId());
        } else {
            req.setPatientId(SharedPreferenceUtil.getInstance(UserEditActivity.this).getPatientSelfId());
        }
        Call<SignResultBean> call = new RetrofitUtils().getRequestServer().terMyPharmacist(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<SignResultBean>() {
            @Override
            public void onResponse(Call<SignResultBean> call, Response<SignResultBean> response) {
                SignResultBean result = response.body();
                // Success needs a body, non-null data and code 200. A body with null data shows
                // the server message; a null body shows nothing.
                if (result != null && result.getData() != null) {
                    if (result.getCode() == 200) {
                        isChangeHospital = true;
                        ToastUtil.show("解约成功");
                        // Sets "0" rather than null, so a later save sends doctorId 0 unless
                        // another doctor is picked.
                        phaId = "0";
                        mine_qy_jy.setVisibility(View.GONE);
                        iv_capture.setVisibility(View.VISIBLE);
                        tvDoctorName.setText("请选择医生/药师");
                        tvDoctorName.setTextColor(Color.parseColor("#999999"));
                        doctor_title.setVisibility(View.GONE);
                        ToastUtil.show(result.getData().getMsg());
                        // Unlocks region, hospital and doctor controls in the same way as the
                        // no-doctor branch of getSelfData.
                        txtProvince.setEnabled(true);
                        txtCity.setEnabled(true);
                        img_map_layout.setEnabled(true);
                        rlHospitalName.setEnabled(true);
                        tvDoctorName.setEnabled(true);
                        UserManager.getIntance().getUserInfoData();

                    } else {
                        ToastUtil.show("解约失败");
                    }

                } else if (result != null) {
                    ToastUtil.show(result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<SignResultBean> call, Throwable throwable) {

            }
        }));
    }

    private void upLoadImage() {
        // Sends newFile whole as multipart part "file" under the file's own name, together with
        // the uid extra. On code 200 it shows the new circular avatar and stores imageUrl, which
        // the next save sends.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), newFile);
        MultipartBody.Part imageBody =
                MultipartBody.Part.createFormData("file", newFile.getName(), requestBody);
        NetWorkUtils.toShowNetwork(UserEditActivity.this);
        ApiUrl requestServer = new RetrofitUtils().getRequestServer();
        Call<SelfImageBean> call = requestServer.setSelfPhoto(imageBody, getIntent().getStringExtra("uid"));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<SelfImageBean>() {
            @Override
            public void onResponse(Call<SelfImageBean> call, Response<SelfImageBean> response) {
                SelfImageBean result = response.body();
                if (result != null && result.getCode() == 200) {
                    Glide.with(UserEditActivity.this).load(CommonUtil.getRealImageUrl(result.getData().getPhotoUrl())).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.mine_head).placeholder(R.drawable.mine_head).into(imageView);
                    imageUrl = result.getData().getPhotoUrl();
                    //修改头像成功
                    UserManager.getIntance().getUserInfoData(7);
                }
            }

            @Override
            public void onFailure(Call<SelfImageBean> call, Throwable throwable) {
                Log.e("tag", "throwable:" + throwable.toString());
            }
        }));
    }

    LocationClientOption option;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates, and removes the EventBus subscription made in initView.
        mLocationClient.stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取字典
     */
    private void getRegisterData() {
        // Shows the indicator and fetches the dictionary. On code 200 it refills the relation list
        // when it is non-empty, then chains to getSelfData, which stops the indicator. Otherwise
        // it stops the indicator and shows a failure toast.
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        PageReq req = new PageReq();

        Call<RegisterGetData> call = new RetrofitUtils().getRequestServer().getRegisterData(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<RegisterGetData>() {
            @Override
            public void onResponse(Call<RegisterGetData> call, Response<RegisterGetData> response) {
                msgModel = response.body();
                if (msgModel != null && msgModel.getCode() == 200) {
                    if (msgModel.getData() != null && msgModel.getData().getRelations() != null
                            && msgModel.getData().getRelations().size() > 0) {
                        list.clear();
                        for (RegisterGetData.DataBean.RelationsBean bean : msgModel.getData().getRelations()
                        ) {
                            list.add(bean.getRelName());
                        }
                    }
                    getSelfData();
                } else {
                    stopLoad();
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<RegisterGetData> call, Throwable throwable) {
                stopLoad();
            }
        }));
    }

    private void conMyPharmacist(String pharmacistId) {
        NetWorkUtils.toShowNetwork(UserEditActivity.this);
        PageReq req = new PageReq();
        if (SharedPreferenceUtil.getInstance(UserEditActivity.this).getUserType()) {
            req.setPatientId(SharedPreferenceUtil.getInstance(UserEditActivity.this).getSfzId());
        } else {
            req.setPatientId(SharedPreferenceUtil.getInstance(UserEditActivity.this).getPatientSelfId());
        }
        req.setPhaId(pharmacistId);
        Call<SignResultBean> call = new RetrofitUtils().getRequestServer().conMyPharmacist(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<SignResultBean>() {
            @Override
            public void onFailure(Call<SignResultBean> call, Throwable throwable) {

            }

            @Override
            public void onResponse(Call<SignResultBean> call, Response<SignResultBean> response) {

            }
        }));
    }

    /**
     * Stores the fix's province and city and writes each non-empty one into the form. The province
     * code is matched against every dictionary entry, so the last match wins. When both names are
     * present, hospital and doctor are reset as a city event would reset them.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            province = location.getProvince();
            city = location.getCity();
            if (!NullUtils.isEmptyString(province)) {
                txtProvince.setText(province);
                // Before the dictionary arrives msgModel is null, so code is left unchanged.
                if (msgModel != null && msgModel.getData().getLocations().size() > 0) {
                    for (int i = 0; i < msgModel.getData().getLocations().size(); i++) {
                        if (province.equals(msgModel.getData().getLocations().get(i).getLocName())) {
                            code = msgModel.getData().getLocations().get(i).getLocCode();
                        }
                    }
                }
                txtCity.setTextColor(Color.parseColor("#333333"));
                txtProvince.setTextColor(Color.parseColor("#333333"));
            }
            if (!NullUtils.isEmptyString(city)) {
                txtCity.setText(city);
            }
            if (!NullUtils.isEmptyString(province) && !NullUtils.isEmptyString(city)) {
                hospitalName.setText("请选择医院");
                hospitalName.setTextColor(Color.parseColor("#999999"));
                hId = "";
                phaId = null;
                tvDoctorName.setText("请选择医生/药师");
                tvDoctorName.setTextColor(Color.parseColor("#999999"));
                doctor_title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据省市查询医院，取Id为1的医院后保存
     */
    private void saveAndgetHospital() {
        // Queries hospitals by the displayed province and city and looks for an entry whose id
        // string is "1". The first such entry sets hId and triggers saveData. An error code, empty
        // list, no match or network failure shows the choose-hospital toast.
        String selProvince = txtProvince.getText().toString();
        String selCity = txtCity.getText().toString();
        PageReq req = new PageReq();
        req.setProvince(selProvince);
        req.setCity(selCity);
        Call<HospitalList> call = new RetrofitUtils().getRequestServer().getHospitalList(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<HospitalList>() {
            @Override
            public void onResponse(Call<HospitalList> call, Response<HospitalList> response) {
                HospitalList result = response.body();
                if (result != null && result.getCode() == 200 && result.getData().size() > 0) {
                    List<HospitalList.DataBean> data = result.getData();
                    for (HospitalList.DataBean bean : data) {
                        if(null != bean) {
                            // This local hId shadows the field, which is why the assignment names
                            // UserEditActivity.this.hId.
                            String hId = bean.getHId() + "";
                            if ("1".equals(hId)){
                                UserEditActivity.this.hId = hId;
                                saveData();
                                return;
                            }
                        }
                    }
                }

                ToastUtil.show("请选择医院");

            }

            @Override
            public void onFailure(Call<HospitalList> call, Throwable throwable) {
                ToastUtil.show("请选择医院");
            }
        }));
    }

}
