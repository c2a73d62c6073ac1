/*
 * Lets a patient record one blood pressure and heart rate reading, choose its date and its 上午 or
 * 下午 slot, and upload it. On start it fetches the patient's goal and alert ranges into zlmbList
 * and jjList. On save, each filled value is checked against those ranges, and out-of-range values
 * queue confirmation popups that are shown one at a time. The last confirmation, or having no
 * popup at all, leads to saveData. Changing the date or slot asks the server for a saved reading
 * at that date and slot, and refills the three fields from it. The range checks read the live
 * field and unit texts, so they use whichever lists have arrived by the time of the save.
 */
package com.telrero.patient.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.telrero.patient.R;
import com.telrero.patient.adapter.ListDropDownAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.ExceedLimitBean;
import com.telrero.patient.bean.ExceedLimitTypeBean;
import com.telrero.patient.bean.GetEditMonitorBean;
import com.telrero.patient.bean.RegisterBean;
import com.telrero.patient.dialog.JjzDialog;
import com.telrero.patient.dialog.ZlmbDialog;
import com.telrero.patient.fup.bean.back.TreatGoalBean;
import com.telrero.patient.fup.bean.request.GetTreatGoalReq;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.GetEditMonitorReq;
import com.telrero.patient.rep.MonitoringXYXLReq;
import com.telrero.patient.utils.DateUtil;
import com.telrero.patient.utils.JSUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.widget.ChangeDatePopwindow;
import com.telrero.patient.widget.WheelViewNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class AddBloodPressureActivity extends BaseActivity {

    /**
     * Read by myHandler from msg.what; a message with this code carries the popup to destroy in
     * msg.obj.
     */
    private static final int MSG_TIMED_CLOSE_POPUP = 111001;
    @BindView(R.id.mes_one)
    TextView txtMesOne;
    @BindView(R.id.mes_two)
    TextView txtMesTwo;
    @BindView(R.id.mes_three)
    TextView txtMesThree;
    /**
     * time holds the slot text (上午 or 下午) and txtTime the date; requestGetEditMonitor reads both
     * as plain text.
     */
    @BindView(R.id.time_text)
    TextView time;
    @BindView(R.id.edit_ssy)
    EditText editSsy;
    @BindView(R.id.edit_szy)
    EditText editSzy;
    @BindView(R.id.edit_xl)
    EditText editXl;
    /**
     * The unit labels beside each value box decide which range applies and which unit is uploaded
     * with the value.
     */
    @BindView(R.id.tv_ssy_unit)
    TextView tv_ssy_unit;
    @BindView(R.id.tv_szy_unit)
    TextView tv_szy_unit;
    @BindView(R.id.tv_xl_unit)
    TextView tv_xl_unit;
    private ListDropDownAdapter listDropDownAdapter;
    /**
     * Wheel items for the slot; the commit handler in showDialog maps index 0 to type 9 and index
     * 1 to type 10.
     */
    private List<String> listStr = new ArrayList<>();
    @BindView(R.id.add_check_time)
    TextView txtTime;
    /**
     * selectPosition is the wheel index last reported by onWheelSelected, and the start position
     * the next time the wheel opens; type is the slot code sent as timeType by saveData, and stays
     * 0 until a slot is committed.
     */
    private int selectPosition = 0, type;
    /**
     * Today's date as zero-padded yyyy-MM-dd, compared with the chosen date before saving.
     */
    private String today;

    /**
     * Goal entries from the treat-goal reply (getGoal). An entry applies to a field when its case
     * code, or the second underscore-separated part of it, equals the field's item code.
     */
    private List<TreatGoalBean.Data.Impl> zlmbList = new ArrayList<>();
    /**
     * Alert entries from the same reply (getAlert), matched to fields the same way; in
     * getExceedLimitData a failed alert check outranks a failed goal check.
     */
    private List<TreatGoalBean.Data.Impl> jjList = new ArrayList<>();
    /**
     * Set by a save click and cleared once saveData runs from a popup confirm, so a later confirm
     * cannot start a second upload.
     */
    private boolean isClickSave = false;

    /**
     * Starts the screen with no extras, so every field starts from initView's defaults.
     */
    public static void toAddBloodPressure(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddBloodPressureActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        // These tips match the 上午 slot; the commit handler in showDialog swaps tip two when 下午 is
        // chosen.
        txtMesTwo.setText("2.早上血压测量应于起床后1h内进行，服用降压药物之前早餐前，剧烈活动前");
        txtMesThree.setText("3.心率：测量前避免运动、吸烟、饮酒及饮用咖啡。至少休息5分钟。避免噪音和交谈。首选坐姿，双腿不交叉。");

        // Calendar.MONTH counts from 0, hence the +1. Month and day are zero-padded (month 3 gives
        // "03"), so the text has the yyyy-MM-dd form that showTime splits on "-" and that the save
        // check compares with today.
        Calendar instance = Calendar.getInstance();
        int y, m, d;
        y = instance.get(Calendar.YEAR);
        m = instance.get(Calendar.MONTH) + 1;
        d = instance.get(Calendar.DAY_OF_MONTH);
        String month,day;
        if (m < 10) {
            month = "0" + m;
        } else {
            month = m + "";
        }
        if (d < 10) {
            day = "0" + d;
        } else {
            day = d + "";
        }
        today = y + "-" + month + "-" + day;
        txtTime.setText(y + "-" + month + "-" + day);
        txtTime.setTextColor(Color.parseColor("#333333"));
        // The index passed to each listener matches the t numbering of getExceedLimitData (1
        // systolic, 2 diastolic, 3 heart rate).
        editSsy.setOnFocusChangeListener(new MyFocusListener(1));
        editSzy.setOnFocusChangeListener(new MyFocusListener(2));
        editXl.setOnFocusChangeListener(new MyFocusListener(3));
    }

    @Override
    protected void initData() {
        // Order matters: position 0 must be 上午 and position 1 下午 for the type mapping in
        // showDialog.
        listStr.add("上午");
        listStr.add("下午");
        // Runs once per screen. Until it answers, zlmbList and jjList are empty, so a save does no
        // range checks and shows no popup.
        requestTreatGoal();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.add_blood_pressure_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued popup-close messages so the handler does not act after the activity is
        // destroyed.
        myHandler.removeMessages(MSG_TIMED_CLOSE_POPUP);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent message) {

    }

    /**
     * One click handler for back, cancel, save and the two pickers. The save branch validates in a
     * fixed order and reports only the first failure.
     */
    @OnClick({R.id.home_follow_back, R.id.add_check_time_content, R.id.add_check_time_content_new, R.id
            .mm_btn_save, R.id.mm_btn_cancel_new})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.home_follow_back:
            case R.id.mm_btn_cancel_new:
                finish();
                break;
            case R.id.mm_btn_save:
                isClickSave = true;
                // "请选择" is the unset placeholder of both pickers; a date or slot still showing it
                // blocks the save.
                if (txtTime.getText().toString().equals("请选择")) {
                    ToastUtil.show("请选择测量日期");
                    return;
                } else if (time.getText().toString().equals("请选择")) {
                    ToastUtil.show("请选择测量时间");
                    return;
                } else if (!TextUtils.isEmpty(editSzy.getText().toString().trim()) && TextUtils.isEmpty(editSsy
                        .getText().toString().trim())) {
                    ToastUtil.show(this, "请输入收缩压", 1000);
                    return;
                } else if (!TextUtils.isEmpty(editSsy.getText().toString().trim()) && TextUtils.isEmpty(editSzy
                        .getText().toString().trim())) {
                    ToastUtil.show(this, "请输入舒张压", 1000);
                    return;
                } else if (DateUtil.getTimeNew(today, txtTime.getText().toString())) {
                    ToastUtil.show(this, "测量日期不能大于当前日期", 1000);
                    return;
                } else if (TextUtils.isEmpty(editSzy.getText().toString().trim()) && TextUtils.isEmpty(editSsy
                        .getText().toString().trim()) && TextUtils.isEmpty(editXl.getText().toString().trim())) {
                    ToastUtil.show(this, "请输入血压心率值", 1000);
                    return;
                } else {
                    // Popups queue here in field order: systolic, diastolic, heart rate. Only the
                    // head is shown, and each confirm removes it through queuePop and shows the
                    // next.
                    List<BasePopupView> basePopupViews = new ArrayList<>();

                    // Field indices for getExceedLimitData. A null result means no range failed
                    // for that field: the field is empty, no entry matches, the text is not
                    // numeric, or the value is within range.
                    int[] types = {1, 2, 3};
                    for (int i = 0; i < 3; i++) {
                        ExceedLimitBean exceedLimitData = getExceedLimitData(types[i]);
                        if (exceedLimitData == null) {
                            continue;
                        }

                        // Type 0 is a goal failure and uses ZlmbDialog with the goal message. Type
                        // 1 is an alert failure and uses JjzDialog with both the goal message and
                        // the alert message.
                        if (exceedLimitData.getType() == 0) {
                            XPopup.Builder builder = new XPopup.Builder(this);
                            // Outside touches and Back cannot close these popups, so confirming is
                            // the only way to advance the queue and reach saveData.
                            builder.dismissOnTouchOutside(false);
                            builder.dismissOnBackPressed(false);
                            ZlmbDialog chatAtDialog = new ZlmbDialog(this, exceedLimitData.getAppMsg(), new ZlmbDialog.OnListener() {
                                @Override
                                public void onConfirm() {
                                    // Example with three popups A, B and C: confirming A removes
                                    // it and shows B (false), B likewise shows C (false), and
                                    // confirming C empties the list (true), so the reading is
                                    // saved once.
                                    boolean canSave = queuePop(basePopupViews);
                                    if (isClickSave && canSave) {
                                        saveData();
                                        isClickSave = false;
                                    }
                                }
                            });
                            basePopupViews.add(builder.asCustom(chatAtDialog));
                        } else if (exceedLimitData.getType() == 1) {
                            XPopup.Builder builder = new XPopup.Builder(this);
                            builder.dismissOnTouchOutside(false);
                            builder.dismissOnBackPressed(false);
                            JjzDialog jjzDialog = new JjzDialog(this, exceedLimitData.getAppMsg(), exceedLimitData.getWarnAppMsg(), new JjzDialog.OnListener() {
                                @Override
                                public void onConfirm() {
                                    boolean canSave = queuePop(basePopupViews);
                                    if (isClickSave && canSave) {
                                        saveData();
                                        isClickSave = false;
                                    }
                                }
                            });
                            basePopupViews.add(builder.asCustom(jjzDialog));
                        }
                    }

                    // With no failed range the reading uploads at once; otherwise saving waits for
                    // the last popup's confirm.
                    if (basePopupViews.size() > 0) {
                        basePopupViews.get(0).show();
                    } else {
                        saveData();
                    }
                }
                break;
            case R.id.add_check_time_content:
                showTime();
                break;
            case R.id.add_check_time_content_new:
                showDialog();
                break;
        }
    }

    /**
     * Builds a MonitoringXYXLReq from the date text, the slot type and one item per non-blank
     * field, then posts it with savePressure. A code 200 reply closes the screen; any other reply
     * shows the server message and keeps the entries so the user can try again.
     */
    private void saveData() {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        MonitoringXYXLReq monitoringXYXLReq = new MonitoringXYXLReq();
        monitoringXYXLReq.setTestTime(txtTime.getText().toString());
        monitoringXYXLReq.setTimeType(type);
        List<MonitoringXYXLReq.ItemList> itemList = new ArrayList<>();
        // Item codes are fixed per field: "01" for the systolic box, "02" for diastolic and "1"
        // for heart rate. These are the same codes requested by requestTreatGoal and matched in
        // flushItemView.
        if (!TextUtils.isEmpty(editSsy.getText().toString().trim())) {
            MonitoringXYXLReq.ItemList list = new MonitoringXYXLReq.ItemList();
            list.setResult(editSsy.getText().toString().trim());
            list.setItemCode("01");

            // The flags come from getExceedLimitTypeData: 1 when a matching range failed, 0 when a
            // matching entry exists and did not fail, and unset when no entry matches.
            ExceedLimitTypeBean exceedLimitTypeData = getExceedLimitTypeData(1);
            if (exceedLimitTypeData != null) {
                list.setIsOverGoal(exceedLimitTypeData.getIsOverGoal());
                list.setIsAlert(exceedLimitTypeData.getIsAlert());
            }

            // The unit sent is the label text beside the field, the same text used to pick the
            // range by unit.
            list.setUnittype(tv_ssy_unit.getText().toString());

            // When goals exist but none has this item code, isOverGoal is cleared to null. Because
            // of the split, a code like "A_01" counts as "01", while "01" with no underscore is
            // compared whole.
            if (zlmbList != null && zlmbList.size() > 0) {
                boolean isContains = false;
                for (TreatGoalBean.Data.Impl impl : zlmbList) {
                    if (TextUtils.isEmpty(impl.getCaseCode())) {
                        continue;
                    }
                    String caseCode = impl.getCaseCode();
                    String[] split = impl.getCaseCode().split("_");
                    if (split.length > 1) {
                        caseCode = split[1];
                    }
                    if (caseCode.equals(list.getItemCode())) {
                        isContains = true;
                        break;
                    }
                }
                if (!isContains) {
                    list.setIsOverGoal(null);
                }
            }

            // Same rule for alerts: isAlert becomes null when the alert list has entries but none
            // for this item code. With an empty list, the flag keeps its computed value.
            if (jjList != null && jjList.size() > 0) {
                boolean isContains = false;
                for (TreatGoalBean.Data.Impl impl : jjList) {
                    if (TextUtils.isEmpty(impl.getCaseCode())) {
                        continue;
                    }
                    String caseCode = impl.getCaseCode();
                    String[] split = impl.getCaseCode().split("_");
                    if (split.length > 1) {
                        caseCode = split[1];
                    }
                    if (caseCode.equals(list.getItemCode())) {
                        isContains = true;
                        break;
                    }
                }
                if (!isContains) {
                    list.setIsAlert(null);
                }
            }

            itemList.add(list);
        }
        // Diastolic item, built exactly like the systolic one but with code "02" and index 2.
        if (!TextUtils.isEmpty(editSzy.getText().toString().trim())) {
            MonitoringXYXLReq.ItemList list = new MonitoringXYXLReq.ItemList();
            list.setResult(editSzy.getText().toString().trim());
            list.setItemCode("02");

            ExceedLimitTypeBean exceedLimitTypeData = getExceedLimitTypeData(2);
            if (exceedLimitTypeData != null) {
                list.setIsOverGoal(exceedLimitTypeData.getIsOverGoal());
                list.setIsAlert(exceedLimitTypeData.getIsAlert());
            }

            list.setUnittype(tv_szy_unit.getText().toString());

            if (zlmbList != null && zlmbList.size() > 0) {
                boolean isContains = false;
                for (TreatGoalBean.Data.Impl impl : zlmbList) {
                    if (TextUtils.isEmpty(impl.getCaseCode())) {
                        continue;
                    }
                    String caseCode = impl.getCaseCode();
                    String[] split = impl.getCaseCode().split("_");
                    if (split.length > 1) {
                        caseCode = split[1];
                    }
                    if (caseCode.equals(list.getItemCode())) {
                        isContains = true;
                        break;
                    }
                }
                if (!isContains) {
                    list.setIsOverGoal(null);
                }
            }

            if (jjList != null && jjList.size() > 0) {
                boolean isContains = false;
                for (TreatGoalBean.Data.Impl impl : jjList) {
                    if (TextUtils.isEmpty(impl.getCaseCode())) {
                        continue;
                    }
                    String caseCode = impl.getCaseCode();
                    String[] split = impl.getCaseCode().split("_");
                    if (split.length > 1) {
                        caseCode = split[1];
                    }
                    if (caseCode.equals(list.getItemCode())) {
                        isContains = true;
                        break;
                    }
                }
                if (!isContains) {
                    list.setIsAlert(null);
                }
            }

            itemList.add(list);
        }
        // Heart rate item, with code "1" and index 3. When only heart rate was entered, it is the
        // sole item in the list.
        if (!TextUtils.isEmpty(editXl.getText().toString().trim())) {
            MonitoringXYXLReq.ItemList list = new MonitoringXYXLReq.ItemList();
            list.setResult(editXl.getText().toString().trim());
            list.setItemCode("1");

            ExceedLimitTypeBean exceedLimitTypeData = getExceedLimitTypeData(3);
            if (exceedLimitTypeData != null) {
                list.setIsOverGoal(exceedLimitTypeData.getIsOverGoal());
                list.setIsAlert(exceedLimitTypeData.getIsAlert());
            }

            list.setUnittype(tv_xl_unit.getText().toString());

            if (zlmbList != null && zlmbList.size() > 0) {
                boolean isContains = false;
                for (TreatGoalBean.Data.Impl impl : zlmbList) {
                    if (TextUtils.isEmpty(impl.getCaseCode())) {
                        continue;
                    }
                    String caseCode = impl.getCaseCode();
                    String[] split = impl.getCaseCode().split("_");
                    if (split.length > 1) {
                        caseCode = split[1];
                    }
                    if (caseCode.equals(list.getItemCode())) {
                        isContains = true;
                        break;
                    }
                }
                if (!isContains) {
                    list.setIsOverGoal(null);
                }
            }

            if (jjList != null && jjList.size() > 0) {
                boolean isContains = false;
                for (TreatGoalBean.Data.Impl impl : jjList) {
                    if (TextUtils.isEmpty(impl.getCaseCode())) {
                        continue;
                    }
                    String caseCode = impl.getCaseCode();
                    String[] split = impl.getCaseCode().split("_");
                    if (split.length > 1) {
                        caseCode = split[1];
                    }
                    if (caseCode.equals(list.getItemCode())) {
                        isContains = true;
                        break;
                    }
                }
                if (!isContains) {
                    list.setIsAlert(null);
                }
            }

            itemList.add(list);
        }
        // getUserType picks which stored id is sent as patientId: getSfzId when true,
        // getPatientSelfId otherwise. requestTreatGoal and requestGetEditMonitor use
        // getRealPatientId instead.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            monitoringXYXLReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            monitoringXYXLReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        monitoringXYXLReq.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
        monitoringXYXLReq.setItemList(itemList);
        Call<RegisterBean> call = new RetrofitUtils().getRequestServer().savePressure(RetrofitUtils.getRequestBody
                (monitoringXYXLReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<RegisterBean>(this, new MyCallbackImpl.MyCallback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                RegisterBean registerBean = response.body();
                // Only code 200 counts as success; a null body shows the failure toast with an
                // empty message.
                if (registerBean != null && registerBean.getCode() == 200) {
                    ToastUtil.show("上传成功");
                    finish();
                } else {
                    ToastUtil.show("保存失败:" + (registerBean == null ? "" : registerBean.getMessage()));
                }
                // stopLoad pairs with the startLoad above and runs on both kinds of reply and on
                // failure.
                stopLoad();
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    /**
     * Keeps the field index given in initView.
     */
    class MyFocusListener implements View.OnFocusChangeListener {
        int type = 0;

        public MyFocusListener(int type) {
            this.type = type;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {


        }

    }

    /**
     * Opens the date picker preset to the date already shown, split on "-" into year, month and
     * day, which relies on the yyyy-MM-dd text that initView writes. The current calendar date is
     * the fallback when the text is empty or the placeholder.
     */
    private void showTime() {
        Calendar instance = Calendar.getInstance();
        int y, m, d;
        y = instance.get(Calendar.YEAR);
        m = instance.get(Calendar.MONTH) + 1;
        d = instance.get(Calendar.DAY_OF_MONTH);
        ChangeDatePopwindow mChangeBirthDialog;
        if (!TextUtils.isEmpty(txtTime.getText()) && !txtTime.getText().equals("请选择")) {
            String birth = txtTime.getText().toString();
            List<String> stringList = Arrays.asList(birth.split("-"));
            mChangeBirthDialog = new ChangeDatePopwindow(AddBloodPressureActivity.this, stringList.get(0), stringList.get(1), stringList.get(2));
        } else {
            mChangeBirthDialog = new ChangeDatePopwindow(AddBloodPressureActivity.this, y + "", m + "", d + "");
        }
        mChangeBirthDialog.setTxtTitle();
        mChangeBirthDialog.showAtLocation(txtTime, Gravity.BOTTOM, 0, 0);
        mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                String previousSelectTime = txtTime.getText().toString();
                txtTime.setTextColor(Color.parseColor("#333333"));
                txtTime.setText(year + "-" + month + "-" + day);
                String selectTime = txtTime.getText().toString();
                if (!selectTime.equals(previousSelectTime)) {
                    requestGetEditMonitor();
                }
            }
        });
    }

    /**
     * Bottom sheet with a wheel over listStr. The commit button turns selectPosition into the slot
     * text, the type code and the matching tips.
     */
    private void showDialog() {
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.wheel_view_new_content, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView titleTv = view.findViewById(R.id.title_dialog);
        titleTv.setText("测量时间");

        WheelViewNew wvn = view.findViewById(R.id.ren_wheelview);
        wvn.setData(listStr);
        // Starts at the last stored position. onWheelSelected writes the position back as soon as
        // the wheel settles, before any commit, and cancelling does not undo it.
        wvn.setSelectedItemPosition(selectPosition);
        wvn.setCurvedArcDirection(1);
        wvn.setOnWheelChangedListener(new WheelViewNew.OnWheelChangedListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {
            }

            @Override
            public void onWheelScroll(int scrollOffsetY) {
            }

            @Override
            public void onWheelSelected(int position) {
                selectPosition = position;//选中时的回调
            }

            @Override
            public void onWheelItemChanged(int oldPosition, int newPosition) {
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener((v) -> {
            dialog.dismiss();
        });
        view.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String previousSelect = time.getText().toString();
                time.setText(listStr.get(selectPosition));
                String selectTime = time.getText().toString();
                time.setTextColor(Color.parseColor("#333333"));
                // Position 0 maps to type 9 with the morning tip, and any other position maps to
                // type 10 with the evening tip; tip three is the same for both.
                if (selectPosition == 0) {
                    type = 9;
                    txtMesTwo.setText("2.早上血压测量应于起床后1h内进行，服用降压药物之前早餐前，剧烈活动前");
                    txtMesThree.setText("3.心率：测量前避免运动、吸烟、饮酒及饮用咖啡。至少休息5分钟。避免噪音和交谈。首选坐姿，双腿不交叉。");
                } else {
                    type = 10;
                    txtMesTwo.setText("2.晚间血压测量于晚饭后，上床睡觉前进行");
                    txtMesThree.setText("3.心率：测量前避免运动、吸烟、饮酒及饮用咖啡。至少休息5分钟。避免噪音和交谈。首选坐姿，双腿不交叉。");
                }

                // As with the date, an unchanged slot skips the reload so typed values stay.
                if (!selectTime.equals(previousSelect)) {
                    requestGetEditMonitor();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * For MSG_TIMED_CLOSE_POPUP messages, destroys the BasePopupView carried in msg.obj; other
     * codes and objects that are not popups are ignored.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMED_CLOSE_POPUP) {
                if (msg.obj != null && msg.obj instanceof BasePopupView) {
                    BasePopupView myPopWindow = (BasePopupView) msg.obj;
                    myPopWindow.destroy();
                }
            }
        }
    };

    /**
     * Loads goal and alert ranges for the three item codes in one request (caseType 2, code
     * "01,02,1"). A reply with code 200 and data replaces both lists; any other outcome leaves
     * them as they were.
     */
    private void requestTreatGoal() {
        String realPatientId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId();
        NetWorkUtils.toShowNetwork(mContext);

        GetTreatGoalReq getTreatGoalReq = new GetTreatGoalReq();
        getTreatGoalReq.setPatientId(realPatientId);
        getTreatGoalReq.setCaseType(2);
        getTreatGoalReq.setCode("01,02,1");

        RetrofitUtils retrofitUtils = new RetrofitUtils();
        Call<TreatGoalBean> task = retrofitUtils.getRequestServer().getTreatGoal(RetrofitUtils.getRequestBody(getTreatGoalReq));

        task.enqueue(new MyCallbackImpl<TreatGoalBean>(this, new MyCallbackImpl.MyCallback<TreatGoalBean>() {
            @Override
            public void onResponse(Call<TreatGoalBean> call, Response<TreatGoalBean> response) {
                TreatGoalBean treatGoalBean = response.body();
                if (treatGoalBean != null && treatGoalBean.getCode() == 200 && treatGoalBean.getData() != null) {

                    List<TreatGoalBean.Data.Impl> zlmbList = treatGoalBean.getData().getGoal();
                    // The lists are cleared and refilled in place, so every method holding the
                    // fields sees the new entries. The local names shadow the fields, hence the
                    // outer-class prefix.
                    AddBloodPressureActivity.this.zlmbList.clear();
                    AddBloodPressureActivity.this.zlmbList.addAll(zlmbList);

                    List<TreatGoalBean.Data.Impl> jjList = treatGoalBean.getData().getAlert();
                    AddBloodPressureActivity.this.jjList.clear();
                    AddBloodPressureActivity.this.jjList.addAll(jjList);
                }
            }

            @Override
            public void onFailure(Call<TreatGoalBean> call, Throwable t) {
            }
        }));
    }

    /**
     * Advances the popup queue after its head was confirmed: removes the head, shows the next
     * popup and returns false, or returns true once nothing is left. An empty list also returns
     * true.
     */
    private boolean queuePop(List<BasePopupView> basePopupViews) {
        if (basePopupViews.size() == 0) {
            return true;
        } else {
            basePopupViews.remove(0);
            if (basePopupViews.size() == 0) {
                return true;
            }
            basePopupViews.get(0).show();
        }

        return false;
    }

    /**
     * Checks one field against the ranges for its item code and unit. Goal entries are scanned
     * first, and the first failing one is kept as a type 0 result. The first failing alert entry
     * then returns at once as a type 1 result, so an alert failure outranks a goal failure.
     * Returns null when the field is empty, no entry matches, the text is not numeric, or every
     * matching range holds; a t outside 1 to 3 also gives null, since the text stays empty.
     */
    private ExceedLimitBean getExceedLimitData(int t) {
        String strContent = "";
        String strUnit = "";
        String strCode = "";
        switch (t) {
            case 1:
                strContent = editSsy.getText().toString();
                strUnit = tv_ssy_unit.getText().toString();
                strCode = "01";
                break;
            case 2:
                strContent = editSzy.getText().toString();
                strUnit = tv_szy_unit.getText().toString();
                strCode = "02";
                break;
            case 3:
                strContent = editXl.getText().toString();
                strUnit = tv_xl_unit.getText().toString();
                strCode = "1";
                break;
        }
        // Only the raw text is tested here. Whitespace-only text passes this check but fails
        // isNumericValue below, so it still yields null.
        if (TextUtils.isEmpty(strContent)) {
            return null;
        }

        ExceedLimitBean exceedLimitBean = null;
        if (zlmbList != null && zlmbList.size() > 0) {
            for (TreatGoalBean.Data.Impl impl : zlmbList) {
                String caseCode = impl.getCaseCode();
                if (TextUtils.isEmpty(caseCode)) {
                    continue;
                }

                // Example: case code "X_01" splits into ["X", "01"] and is compared as "01"; a
                // code without an underscore is compared whole.
                String[] split = caseCode.split("_");
                if (split.length > 1) {
                    caseCode = split[1];
                }

                if (TextUtils.isEmpty(strCode) || !strCode.equals(caseCode)) {
                    continue;
                }

                // The range is chosen by the unit label text, so a unit with no configured goal
                // skips the check for this entry.
                TreatGoalBean.Data.Impl.GoalList goalByUnit = impl.getGoalByUnit(strUnit);
                if (goalByUnit != null && !TextUtils.isEmpty(goalByUnit.getExpression()) && isNumericValue(strContent)) {
                    // Every $X in the expression is replaced by the trimmed value: an expression
                    // "$X<140" with value 150 becomes "150<140", and a false result from
                    // isConditions marks the goal as not met. isNumericValue has already limited
                    // the value to digits and a dot, so it has no characters special to
                    // replaceAll.
                    String strExpression = goalByUnit.getExpression().replaceAll("\\$X", strContent.trim());
                    boolean isConditions = JSUtils.isConditions(strExpression);
                    if (!isConditions) { //不符合
                        exceedLimitBean = new ExceedLimitBean();
                        exceedLimitBean.setType(0);
                        exceedLimitBean.setContent(strContent);
                        exceedLimitBean.setCaseType(impl.getCaseType());
                        exceedLimitBean.setCaseCode(impl.getCaseCode());
                        exceedLimitBean.setAppMsg(goalByUnit.getAppMsg());
                        exceedLimitBean.setIsZLMB(1);
                        break;
                    }
                }
            }
        }

        if (jjList != null && jjList.size() > 0) {
            for (TreatGoalBean.Data.Impl impl : jjList) {
                String caseCode = impl.getCaseCode();
                if (TextUtils.isEmpty(caseCode)) {
                    continue;
                }

                String[] split = caseCode.split("_");
                if (split.length > 1) {
                    caseCode = split[1];
                }

                if (TextUtils.isEmpty(strCode) || !strCode.equals(caseCode)) {
                    continue;
                }

                TreatGoalBean.Data.Impl.GoalList warnByUnit = impl.getWarnByUnit(strUnit);
                if (warnByUnit != null && !TextUtils.isEmpty(warnByUnit.getExpression()) && isNumericValue(strContent)) {
                    String strExpression = warnByUnit.getExpression().replaceAll("\\$X", strContent.trim());
                    boolean isConditions = JSUtils.isConditions(strExpression);
                    if (!isConditions) { //不符合
                        ExceedLimitBean exceedLimitBean1 = new ExceedLimitBean();
                        exceedLimitBean1.setType(1);

                        exceedLimitBean1.setContent(strContent);
                        exceedLimitBean1.setCaseType(impl.getCaseType());
                        exceedLimitBean1.setCaseCode(impl.getCaseCode());

                        // The goal message is looked up by the full, unsplit case code, unlike the
                        // matching above. With no such goal entry, or no goal for this unit, the
                        // message is empty.
                        String strAppMsg = "";
                        if (zlmbList != null && zlmbList.size() > 0) {
                            for (TreatGoalBean.Data.Impl impl1 : zlmbList) {
                                if (TextUtils.isEmpty(impl1.getCaseCode())) {
                                    continue;
                                }

                                if (impl1.getCaseCode().equals(impl.getCaseCode())) {
                                    TreatGoalBean.Data.Impl.GoalList goalByUnit = impl1.getGoalByUnit(strUnit);
                                    strAppMsg = goalByUnit == null ? "" : goalByUnit.getAppMsg();
                                    break;
                                }
                            }
                        }
                        exceedLimitBean1.setAppMsg(strAppMsg);

                        // Copies the goal failure flag over when the goal scan also failed, so the
                        // alert result still records that the goal was not met.
                        if (exceedLimitBean != null) {
                            exceedLimitBean1.setIsZLMB(exceedLimitBean.getIsZLMB());
                        }
                        exceedLimitBean1.setWarnAppMsg(warnByUnit.getAppMsg());
                        exceedLimitBean1.setIsJJ(1);
                        return exceedLimitBean1;
                    }
                }
            }
        }

        return exceedLimitBean;
    }

    /**
     * Computes the upload flags for one field. isOverGoal and isAlert become 0 once a matching
     * entry is found and 1 when a matching range fails; each stays unset when no entry matches.
     * Unlike getExceedLimitData, it keeps both results instead of letting the alert win, and
     * returns null only for an empty field.
     */
    private ExceedLimitTypeBean getExceedLimitTypeData(int t) {
        ExceedLimitTypeBean exceedLimitBean = new ExceedLimitTypeBean();

        String strContent = "";
        String strUnit = "";
        String strCode = "";
        switch (t) {
            case 1:
                strContent = editSsy.getText().toString();
                strUnit = tv_ssy_unit.getText().toString();
                strCode = "01";
                break;
            case 2:
                strContent = editSzy.getText().toString();
                strUnit = tv_szy_unit.getText().toString();
                strCode = "02";
                break;
            case 3:
                strContent = editXl.getText().toString();
                strUnit = tv_xl_unit.getText().toString();
                strCode = "1";
                break;
        }
        if (TextUtils.isEmpty(strContent)) {
            return null;
        }

        if (zlmbList != null && zlmbList.size() > 0) {
            for (TreatGoalBean.Data.Impl impl : zlmbList) {
                String caseCode = impl.getCaseCode();
                if (TextUtils.isEmpty(caseCode)) {
                    continue;
                }

                String[] split = caseCode.split("_");
                if (split.length > 1) {
                    caseCode = split[1];
                }

                if (TextUtils.isEmpty(strCode) || !strCode.equals(caseCode)) {
                    continue;
                }

                // Set before the range test, so a matching entry with no range for the current
                // unit, or with non-numeric text, still reports 0.
                exceedLimitBean.setIsOverGoal(0);

                TreatGoalBean.Data.Impl.GoalList goalByUnit = impl.getGoalByUnit(strUnit);
                if (goalByUnit != null && !TextUtils.isEmpty(goalByUnit.getExpression()) && isNumericValue(strContent)) {
                    String strExpression = goalByUnit.getExpression().replaceAll("\\$X", strContent.trim());
                    boolean isConditions = JSUtils.isConditions(strExpression);
                    if (!isConditions) { //不符合
                        // The break stops a later matching entry from resetting a 1 to 0.
                        exceedLimitBean.setIsOverGoal(1);
                        break;
                    }
                }
            }
        }

        if (jjList != null && jjList.size() > 0) {
            for (TreatGoalBean.Data.Impl impl : jjList) {
                String caseCode = impl.getCaseCode();
                if (TextUtils.isEmpty(caseCode)) {
                    continue;
                }

                String[] split = caseCode.split("_");
                if (split.length > 1) {
                    caseCode = split[1];
                }

                if (TextUtils.isEmpty(strCode) || !strCode.equals(caseCode)) {
                    continue;
                }

                exceedLimitBean.setIsAlert(0);
                TreatGoalBean.Data.Impl.GoalList warnByUnit = impl.getWarnByUnit(strUnit);
                if (warnByUnit != null && !TextUtils.isEmpty(warnByUnit.getExpression()) && isNumericValue(strContent)) {
                    String strExpression = warnByUnit.getExpression().replaceAll("\\$X", strContent.trim());
                    boolean isConditions = JSUtils.isConditions(strExpression);
                    if (!isConditions) { //不符合
                        exceedLimitBean.setIsAlert(1);
                        break;
                    }
                }
            }
        }

        return exceedLimitBean;
    }

    /**
     * Accepts plain unsigned decimals after trimming: "120", "120.", "36.5" and ".5" match, while
     * "-5", "1e2", "1,5" and the empty string do not.
     */
    private static boolean isNumericValue(String value) {
        return value != null && value.trim().matches("\\d+(\\.\\d*)?|\\.\\d+");
    }

    /**
     * Fetches any saved reading for the shown date and slot and loads it into the fields. It
     * returns before touching the fields when the slot text is neither 上午 nor 下午, as with the 请选择
     * placeholder, or when the date text is empty.
     */
    private void requestGetEditMonitor() {
        String timeTypeText = time.getText().toString();
        if (TextUtils.isEmpty(timeTypeText)) {
            return;
        }

        int timeType = -1;
        if ("上午".equals(timeTypeText)) {
            timeType = 9;
        } else if ("下午".equals(timeTypeText)) {
            timeType = 10;
        }
        if (timeType < 0) {
            return;
        }

        String testTime = txtTime.getText().toString();
        if (TextUtils.isEmpty(testTime)) {
            return;
        }
        // The fields are cleared before the request, so a failed or empty reply leaves them blank
        // instead of showing values from the previous date or slot.
        flushItemView(null);

        String realPatientId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId();
        NetWorkUtils.toShowNetwork(mContext);

        GetEditMonitorReq getEditMonitorReq = new GetEditMonitorReq();
        getEditMonitorReq.setPatientId(realPatientId);
        getEditMonitorReq.setTimeType(timeType);
        getEditMonitorReq.setTestTime(testTime);
        getEditMonitorReq.setItem("0");

        RetrofitUtils retrofitUtils = new RetrofitUtils();
        Call<GetEditMonitorBean> task = retrofitUtils.getRequestServer().getEditMonitor(RetrofitUtils.getRequestBody(getEditMonitorReq));

        task.enqueue(new MyCallbackImpl<GetEditMonitorBean>(this, new MyCallbackImpl.MyCallback<GetEditMonitorBean>() {
            @Override
            public void onResponse(Call<GetEditMonitorBean> call, Response<GetEditMonitorBean> response) {
                GetEditMonitorBean getEditMonitorBean = response.body();
                if (getEditMonitorBean != null && getEditMonitorBean.getCode() == 200) {
                    flushItemView(getEditMonitorBean.getData());
                }
            }

            @Override
            public void onFailure(Call<GetEditMonitorBean> call, Throwable t) {
            }
        }));
    }

    /**
     * Clears the three fields, then fills each one from the reply item whose code is "01", "02" or
     * "1". Null data, a null list, null items and other codes leave the affected fields empty; if
     * a code repeats, the last item wins.
     */
    private void flushItemView(GetEditMonitorBean.Data data) {
        editSsy.setText("");
        editSzy.setText("");
        editXl.setText("");

        if (data == null || data.getItemList() == null) {
            return;
        }

        List<GetEditMonitorBean.Data.Item> items = data.getItemList();
        for (GetEditMonitorBean.Data.Item item : items) {
            if (item == null) {
                continue;
            }

            if ("01".equals(item.getItem())) {
                editSsy.setText(item.getResult());
            } else if ("02".equals(item.getItem())) {
                editSzy.setText(item.getResult());
            } else if ("1".equals(item.getItem())) {
                editXl.setText(item.getResult());
            }
        }
    }
}
