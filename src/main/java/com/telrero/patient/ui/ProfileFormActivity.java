/*
 * Holds a profile form's state and its pickers for subclasses that build and send the request
 * themselves. Picked values live in fields beside the views: sex and birthDate, cardType, the
 * province code, hId and phaId, with msgModel and relationList loaded from the server in initData.
 * The province, city, hospital and doctor pickers are separate activities whose results come back
 * as EventBus events to onGetMessage, while the QR scan comes back through onActivityResult and a
 * doctor lookup. Before submitting, a subclass runs checkIdAndSex and checkHospital, then builds
 * the request with formRequest.
 */
package com.telrero.patient.ui;

import android.app.Dialog;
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.adapter.GxAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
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
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The profile form that RegisterActivity and AddFamilyActivity share (the form of UserEditActivity):
 * name, ID type and number (birth date and sex are read from a valid ID card number), sex, relation,
 * province/city, hospital and doctor/pharmacist, which a scanned doctor QR code can fill at once.
 * The subclasses bind these views in their own _ViewBinding classes, call initForm() from initView()
 * and hand the clicks they do not handle themselves to onFormClick(). Public because EventBus calls
 * onGetMessage by reflection.
 */
public abstract class ProfileFormActivity extends BaseActivity {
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

    /**
     * Request code of the QR scan; onActivityResult ignores results with any other code.
     */
    private static final int CAPTURE_SCAN_CODE = 100;
    /**
     * The hint strings double as the values for nothing chosen: the city click and hasCity compare
     * the shown text against them, and the clear methods write them back.
     */
    static final String HINT_PROVINCE = "请选择省份";
    static final String HINT_CITY = "请选择城市";
    static final String HINT_HOSPITAL = "请选择医院";
    static final String HINT_DOCTOR = "请选择医生/药师";
    static final String HINT_SELECT = "请选择";
    /** Relations offered until the server's list arrives. */
    private static final String[] RELATIONS = {"本人", "父亲", "母亲", "配偶", "兄弟姐妹", "儿子", "女儿"};

    /**
     * Null until getRegisterData succeeds; the address picker is started with whatever value it
     * holds at that moment.
     */
    RegisterGetData msgModel;
    /**
     * Filled from RELATIONS in initData, then replaced by the server's relations when a non-empty
     * list arrives; each entry must pass offersRelation first.
     */
    final List<String> relationList = new ArrayList<>();
    /**
     * Gender code sent in the request: 1, 2 or 9, set by the sex picker or the ID card; empty
     * means none was chosen and fails checkIdAndSex.
     */
    String sex = "";
    /**
     * Set only from a valid ID card number, so it stays empty for other card types.
     */
    String birthDate = "";
    int cardType = 1;//证件类型(0:其他,1:身份证,2:军官证)
    /**
     * Set by a province pick and passed to the city picker.
     */
    String code;//省份code
    /**
     * Hospital id as text; empty or null means no hospital, which blocks the doctor picker and
     * fails checkHospital.
     */
    String hId;
    /**
     * Doctor id as text, set by a doctor pick or a scan and cleared with the hospital; formRequest
     * sends it only when it is numeric.
     */
    String phaId;

    /**
     * Status bar, picker results (onGetMessage), the default card type and the ID card watcher.
     */
    void initForm() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        // Registered here and unregistered in onDestroy, so picker results reach onGetMessage only
        // while the form exists.
        EventBus.getDefault().register(this);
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
                // Runs on every edit. While the number is incomplete or invalid nothing changes,
                // so the birth date and sex from the last valid number remain.
                fillFromIdCard(s.toString().trim());
            }
        });
    }

    @Override
    protected void initData() {
        // The defaults pass through the same offersRelation filter as the server's list.
        for (String relation : RELATIONS) {
            if (offersRelation(relation)) {
                relationList.add(relation);
            }
        }
        getRegisterData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Whether the relation picker offers this relation (of the defaults and of the server's list).
     */
    boolean offersRelation(String relation) {
        // Offers every relation unless a subclass overrides this.
        return true;
    }

    /**
     * A valid 18-digit ID card number gives the birth date (zero-padded "yyyy-MM-dd") and sex.
     *
     * @return whether the number filled them
     */
    boolean fillFromIdCard(String cardId) {
        // Only card type 1 is read; for other types the birth date and sex are left as they are.
        if (cardType != 1 || !new IDCardValidator().isValidate18IdCard(cardId)) {
            return false;
        }
        IDCardInfoExtractor extractor = new IDCardInfoExtractor(cardId);
        // For example, year 1990, month 3 and day 7 give 1990-03-07.
        birthDate = String.format(Locale.CHINA, "%04d-%02d-%02d", extractor.getYear(), extractor.getMonth(), extractor.getDay());
        birth.setText(birthDate);
        // Gender 男 gives code 1 and any other value gives code 2; the text shown is the
        // extractor's own gender text.
        sex = "男".equals(extractor.getGender()) ? "1" : "2";
        txtSex.setText(extractor.getGender());
        return true;
    }

    /**
     * The clicks of the form's pickers, the scan button and back.
     */
    void onFormClick(View view) {
        // Ids not listed here are ignored, so a subclass handles its own buttons before or instead
        // of calling this.
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.register_card_type:
                showCardTypeDialog();
                break;
            case R.id.register_sex_content:
                showSexDialog();
                break;
            case R.id.register_gx_content:
                // The list is read when the dialog opens, so a tap before the server's relations
                // arrive shows the defaults.
                showListDialog(relationList, new OnPick() {
                    @Override
                    public void onPick(int position, String text) {
                        txtGx.setText(text);
                        // Dark text marks a chosen value; the grey hint colour #999999 marks none.
                        txtGx.setTextColor(Color.parseColor("#333333"));
                    }
                });
                break;
            case R.id.register_province:
                // Level 1 picks a province; level 2 below picks a city within the saved province
                // code.
                SelectAddressActivity.toSelectAddress(this, "1", msgModel);
                break;
            case R.id.register_city:
                // A city needs a province: text that is still the hint or empty means none was
                // picked.
                if (HINT_PROVINCE.equals(txtProvince.getText().toString()) || TextUtils.isEmpty(txtProvince.getText())) {
                    ToastUtil.show(this, HINT_PROVINCE, 1000);
                } else {
                    SelectAddressActivity.toSelectAddress(this, "2", msgModel, code);
                }
                break;
            case R.id.rl_hospital_name:
                // A hospital needs a city; the province and city are passed as the texts shown.
                if (!hasCity()) {
                    ToastUtil.show(this, HINT_CITY, 1000);
                } else {
                    SelectHospitalActivity.toSelectHospital(this, txtProvince.getText().toString(), txtCity.getText().toString());
                }
                break;
            case R.id.doctor_name:
                // A doctor needs a hospital id, so after clearHospital this shows the hint toast.
                if (TextUtils.isEmpty(hId)) {
                    ToastUtil.show(HINT_HOSPITAL);
                } else {
                    SelectDoctorActivity.toSelectDoctor(this, hId);
                }
                break;
            case R.id.iv_capture_layout:
                // The result arrives in onActivityResult under CAPTURE_SCAN_CODE.
                startActivityForResult(new Intent(this, QrScanActivity.class), CAPTURE_SCAN_CODE);
                break;
        }
    }

    /**
     * True only for a real city; for example, the hint 请选择城市 or empty text gives false.
     */
    boolean hasCity() {
        String city = txtCity.getText().toString();
        return !TextUtils.isEmpty(city) && !HINT_CITY.equals(city);
    }

    /**
     * The checks of ID number and sex, in this order; the first failing one shows its toast.
     */
    boolean checkIdAndSex(String cardId) {
        // The empty number is checked first, then an invalid ID card, then the sex.
        if (TextUtils.isEmpty(cardId)) {
            ToastUtil.show(this, "请输入证件号码", 1000);
            return false;
        }
        // Only ID cards are validated; other card types need only a non-empty number.
        if (cardType == 1 && !new IDCardValidator().isValidate18IdCard(cardId)) {
            ToastUtil.show(this, "请输入正确的身份证号码", 1000);
            return false;
        }
        if (TextUtils.isEmpty(sex)) {
            ToastUtil.show(this, "请选择性别", 1000);
            return false;
        }
        return true;
    }

    /**
     * The checks of city and hospital, in this order; the first failing one shows its toast.
     */
    boolean checkHospital() {
        // The city is checked before the hospital, the same order in which the pickers require
        // them.
        if (!hasCity()) {
            ToastUtil.show(this, HINT_CITY, 1000);
            return false;
        }
        if (TextUtils.isEmpty(hId)) {
            ToastUtil.show(this, HINT_HOSPITAL, 1000);
            return false;
        }
        return true;
    }

    /**
     * The request with the form's values; the doctor is sent only when a numeric one was picked.
     */
    RegisterReq formRequest(String patientName, String cardId, String relation, String phone) {
        // Values are copied from the fields and views at call time; the caller runs the checks
        // first.
        RegisterReq req = new RegisterReq();
        req.setName(patientName);
        req.setCardId(cardId);
        req.setCardType(cardType);
        req.setGender(sex);
        req.setBirthDate(birthDate);
        req.setRelation(relation);
        req.sethProvince(txtProvince.getText().toString());
        req.sethCity(txtCity.getText().toString());
        req.sethId(hId);
        // For example, phaId 12 is sent as doctorId 12, while an empty or non-numeric phaId leaves
        // doctorId unset.
        if (!TextUtils.isEmpty(phaId) && Utils.isNumeric(phaId)) {
            req.setDoctorId(Integer.parseInt(phaId));
        }
        req.setPhone(phone);
        // The account's own id, read from the shared preferences.
        req.setPatientSelfId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        return req;
    }

    private void getRegisterData() {
        NetWorkUtils.toShowNetwork(this);
        // Sent with an empty PageReq; this call shows no loading indicator.
        Call<RegisterGetData> call = new RetrofitUtils().getRequestServer().getRegisterData(RetrofitUtils.getRequestBody(new PageReq()));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<RegisterGetData>() {
            @Override
            public void onResponse(Call<RegisterGetData> call, Response<RegisterGetData> response) {
                RegisterGetData result = response.body();
                // On success the whole response is kept for the address picker; otherwise a
                // generic failure toast appears, and a transport failure shows nothing.
                if (result != null && result.getCode() == 200) {
                    msgModel = result;
                    // An empty or missing list keeps the current entries, so the defaults remain.
                    if (result.getData() != null && result.getData().getRelations() != null
                            && result.getData().getRelations().size() > 0) {
                        // Cleared first so the server's relations replace the defaults instead of
                        // being appended.
                        relationList.clear();
                        for (RegisterGetData.DataBean.RelationsBean bean : result.getData().getRelations()) {
                            if (offersRelation(bean.getRelName())) {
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
        // Each branch casts the event data to the type its picker posts, so the cast relies on the
        // picker sending that type.
        if (event.getCode() == 1003) {
            HospitalList.DataBean data = (HospitalList.DataBean) event.getData();
            hospitalName.setText(data.getHName());
            hospitalName.setTextColor(Color.parseColor("#333333"));
            // Converted to text so it fits the String field that formRequest sends.
            hId = data.getHId() + "";
            // A new hospital clears the doctor, since doctors are picked per hospital id.
            clearDoctor();
        } else if (event.getCode() == 1004) {
            RegisterGetData.DataBean.LocationsBean data = (RegisterGetData.DataBean.LocationsBean) event.getData();
            txtProvince.setText(data.getLocName());
            txtProvince.setTextColor(Color.parseColor("#333333"));
            code = data.getLocCode();
            // A new province resets the city to its hint and clears the hospital and doctor.
            txtCity.setText(HINT_CITY);
            txtCity.setTextColor(Color.parseColor("#999999"));
            clearHospital();
        } else if (event.getCode() == 1005) {
            RegisterGetData.DataBean.LocationsBean data = (RegisterGetData.DataBean.LocationsBean) event.getData();
            txtCity.setText(data.getLocName());
            txtCity.setTextColor(Color.parseColor("#333333"));
            // A new city keeps the province but clears the hospital and doctor.
            clearHospital();
        } else if (event.getCode() == 1011) {
            MineSigningBean.DataBean data = (MineSigningBean.DataBean) event.getData();
            tvDoctorName.setText(data.getPhaName());
            tvDoctorName.setTextColor(Color.parseColor("#333333"));
            // Only the doctor's id and name change; the hospital and the title label stay as they
            // are.
            phaId = String.valueOf(data.getPhaId());
        }
    }

    /**
     * Resets the hospital to its hint and empties hId, then clears the doctor too.
     */
    void clearHospital() {
        hospitalName.setText(HINT_HOSPITAL);
        hospitalName.setTextColor(Color.parseColor("#999999"));
        hId = "";
        clearDoctor();
    }

    private void clearDoctor() {
        tvDoctorName.setText(HINT_DOCTOR);
        tvDoctorName.setTextColor(Color.parseColor("#999999"));
        // Clearing also hides the doctor title label.
        doctor_title.setVisibility(View.GONE);
        phaId = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, another request code or a missing intent is ignored.
        if (requestCode == CAPTURE_SCAN_CODE && resultCode == RESULT_OK && data != null) {
            // A plain code is used as is; a URL gives its doctorCode parameter.
            String scan = data.getStringExtra("data");
            String doctorCode = scan;
            // The text is parsed only when it has a scheme, and an opaque URI gives null. For
            // example, a hierarchical URI whose query holds doctorCode=12 gives 12.
            if (!TextUtils.isEmpty(scan) && !TextUtils.isEmpty(Uri.parse(scan).getScheme())) {
                doctorCode = Uri.parse(scan).isHierarchical() ? Uri.parse(scan).getQueryParameter("doctorCode") : null;
            }
            // Only a non-empty numeric code is looked up; anything else gets the wrong-code toast.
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
        // The scanned code is sent as the doctor id.
        req.setDoctorId(doctorCode);
        Call<UserBean> call = new RetrofitUtils().getRequestServer().getDoctorInfo(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                UserBean result = response.body();
                if (result != null && result.getCode() == 200 && result.getData() != null && result.getData().getDoctorInfo() != null) {
                    // The scan fills all four levels at once and writes the fields directly, so
                    // none of the clearing in onGetMessage runs.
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
                    // Covers a non-200 result, a missing body and missing doctor info; a transport
                    // failure shows nothing.
                    ToastUtil.showShort(ProfileFormActivity.this, "暂无医生/药师信息，请重试");
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
            }
        }));
    }

    /**
     * Callback of showListDialog, given the tapped position and its text.
     */
    private interface OnPick {
        void onPick(int position, String text);
    }

    private void showCardTypeDialog() {
        // The order matters: positions 0, 1 and 2 are mapped to card types below.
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
                // Reruns the ID card fill, so choosing 身份证 with a valid number already typed fills
                // the birth date and sex at once.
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
                // Positions 0, 1 and 2 give gender codes 1, 2 and 9.
                sex = position == 0 ? "1" : (position == 1 ? "2" : "9");
                txtSex.setText(text);
                txtSex.setTextColor(Color.parseColor("#333333"));
            }
        });
    }

    private void showListDialog(final List<String> items, final OnPick onPick) {
        // A new dialog each time, shown at the bottom at full width.
        final Dialog bottomDialog = new Dialog(this, R.style.DialogTheme);
        View contentView = View.inflate(this, R.layout.dialog_custom_layout, null);
        bottomDialog.setContentView(contentView);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
        // This button only closes the dialog; nothing is picked.
        bottomDialog.findViewById(R.id.tv_take_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        ListView listView = contentView.findViewById(R.id.list_time_stop);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            // The position indexes the same list the adapter shows, and the dialog closes after
            // the pick.
            onPick.onPick(position, items.get(position));
            bottomDialog.dismiss();
        });
        listView.setAdapter(new GxAdapter(items, this));
    }
}
