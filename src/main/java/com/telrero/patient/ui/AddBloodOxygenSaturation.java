/*
 * Lets a patient record a blood oxygen saturation reading for a chosen date and upload it. On
 * start it sets the date to today, loads any reading already saved for that date, and loads the
 * patient's goal and alert rules for item code "5". Picking a different date reloads the stored
 * reading. On save it validates the input and checks the value against the loaded rules; a missed
 * goal or a hit alert shows one confirmation popup whose confirm button starts the upload, and
 * otherwise the upload starts at once. The upload runs the rule check again to set the over-goal
 * and alert flags on the request.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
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
import com.telrero.patient.rep.MonitoringReq;
import com.telrero.patient.utils.DateUtil;
import com.telrero.patient.utils.JSUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.widget.ChangeDatePopwindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 血氧饱和度
 */
public class AddBloodOxygenSaturation extends BaseActivity {
    /**
     * Shows the measurement date as year-month-day text. The save path and the date picker split
     * and compare this text, and treat "请选择" as meaning no date is chosen.
     */
    @BindView(R.id.add_check_time)
    TextView txtTime;
    @BindView(R.id.edit_xybhd)
    EditText editXybhd;
    /**
     * Its text is the unit sent with the reading, and it is also the key used to pick the matching
     * goal and alert rule entries.
     */
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    /**
     * Zero-padded date of the activity's start. It is compared with the chosen date on save, so a
     * later date is refused.
     */
    private String today;

    /**
     * Starts the screen with an explicit intent and no extras; all other state comes from
     * preferences and the server.
     */
    public static void toAddAddBloodOxygenSaturation(Context context) {
        Intent i = new Intent();
        i.setClass(context, AddBloodOxygenSaturation.class);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_blood_oxygen_saturation_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        Calendar c = Calendar.getInstance(); // 当时的日期和时间
        int year = c.get(Calendar.YEAR);    //得到年
        int month = c.get(Calendar.MONTH) + 1;   //得到月，因为从0开始的，所以要加1
        int day = c.get(Calendar.DAY_OF_MONTH);//得到天
        String monthNew = "";
        String dayNew = "";
        // Pads month and day to two digits, e.g. month 3 and day 5 give "03" and "05", so the
        // initial text has the same fixed layout as today.
        if (month < 10) {
            monthNew = "0" + month;
        } else {
            monthNew = month + "";
        }
        if (day < 10) {
            dayNew = "0" + day;
        } else {
            dayNew = day + "";
        }
        today = year + "-" + monthNew + "-" + dayNew;
        txtTime.setText(year + "-" + monthNew + "-" + dayNew);
        txtTime.setTextColor(Color.parseColor("#333333"));
        editXybhd.setOnFocusChangeListener(new MyFocusListener(1));
    }

    @Override
    protected void initData() {
        // Both requests are asynchronous. The goal and alert lists stay empty until
        // requestTreatGoal answers, so a save made before then finds no rule and uploads without a
        // popup.
        requestGetEditMonitor();
        requestTreatGoal();
    }

    /**
     * 焦点监听，暂无处理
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued popup-close message so the handler does not act on a popup after the
        // activity is gone.
        myHandler.removeMessages(MSG_TIMED_CLOSE_POPUP);
    }

    /**
     * Set when save is pressed. The popup confirm callbacks upload only while it is true and clear
     * it afterwards.
     */
    private boolean isClickSave = false;

    @OnClick({R.id.mm_btn_cancel_new, R.id.mm_btn_save, R.id.add_check_time_content, R.id.home_follow_back})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.mm_btn_cancel_new:
                finish();
                break;
            case R.id.mm_btn_save:
                isClickSave = true;

                // Each check returns early with its own toast, so only the first failing rule is
                // reported, in this order: no date, empty value, not a number, over 100, then a
                // future date.
                if (txtTime.getText().toString().equals("请选择")) {
                    ToastUtil.show("请选择测量日期");
                    return;
                }
                if (TextUtils.isEmpty(editXybhd.getText().toString().trim())) {
                    ToastUtil.show(AddBloodOxygenSaturation.this, "请输入血氧饱和度", 1000);
                    return;
                }
                // Values above 100 are rejected before any limit rule is evaluated (the field takes decimals).
                double xybhd;
                // Text that does not parse as a number, e.g. "9a", gets the same prompt as empty
                // input.
                try {
                    xybhd = Double.parseDouble(editXybhd.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtil.show(AddBloodOxygenSaturation.this, "请输入血氧饱和度", 1000);
                    return;
                }
                if (xybhd > 100) {
                    ToastUtil.show(AddBloodOxygenSaturation.this, "血氧饱和度不得大于100%", 1000);
                    return;
                }
                // DateUtil.getTimeNew is given today and the chosen date; when it returns true,
                // the save stops with the toast saying the date cannot be later than today.
                if (DateUtil.getTimeNew(today, txtTime.getText().toString())) {
                    ToastUtil.show(AddBloodOxygenSaturation.this, "测量日期不能大于当前日期", 1000);
                    return;
                }

                // 判断是否超出目标，
                List<BasePopupView> basePopupViews = new ArrayList<>();
                ExceedLimitBean exceedLimitBean = getExceedLimitData();
                // 如果超目标等
                if (exceedLimitBean != null) {
                    // Type 0 means only a goal was missed, and ZlmbDialog shows the goal message.
                    // Type 1 means an alert rule was hit, and JjzDialog shows both the goal
                    // message and the alert message.
                    if (exceedLimitBean.getType() == 0) {
                        XPopup.Builder builder = new XPopup.Builder(this);
                        // The popup is not dismissed by touching outside it or by pressing back;
                        // the upload is reached only through onConfirm.
                        builder.dismissOnTouchOutside(false);
                        builder.dismissOnBackPressed(false);
                        basePopupViews.add(builder.asCustom(new ZlmbDialog(this, exceedLimitBean.getAppMsg(), new ZlmbDialog.OnListener() {
                            @Override
                            public void onConfirm() {
                                // queuePop removes this popup from the list and returns true once
                                // no popup is left, which is when the upload runs. isClickSave is
                                // then cleared so a repeated confirm does not upload twice.
                                boolean isToSave = queuePop(basePopupViews);
                                if (isClickSave) {
                                    if (isToSave) {
                                        saveData();
                                        isClickSave = false;
                                    }
                                }
                            }
                        })));
                    } else if (exceedLimitBean.getType() == 1) {
                        XPopup.Builder builder = new XPopup.Builder(this);
                        builder.dismissOnTouchOutside(false);
                        builder.dismissOnBackPressed(false);
                        basePopupViews.add(builder.asCustom(new JjzDialog(this, exceedLimitBean.getAppMsg(), exceedLimitBean.getWarnAppMsg(), new JjzDialog.OnListener() {
                            @Override
                            public void onConfirm() {
                                boolean isToSave = queuePop(basePopupViews);
                                if (isClickSave) {
                                    if (isToSave) {
                                        saveData();
                                        isClickSave = false;
                                    }
                                }

                            }
                        })));
                    }
                }

                // When no limit is missed the list is empty and the reading uploads at once.
                if (basePopupViews.size() > 0) {
                    basePopupViews.get(0).show();
                } else {
                    saveData();
                }
                break;
            case R.id.add_check_time_content:
                showTime();
                break;
            case R.id.home_follow_back:
                finish();
                break;
        }
    }

    /**
     * Builds the upload request from the current screen values, sets its flags from a fresh rule
     * check, and posts it; a successful reply closes the screen.
     */
    private void saveData() {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        MonitoringReq registerReq = new MonitoringReq();

        registerReq.setTestTime(txtTime.getText().toString());//测量日期
        registerReq.setResult(editXybhd.getText().toString().trim());
        // When getUserType is true the patient ID comes from getSfzId; otherwise getPatientSelfId
        // is used.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {//（true）用户登陆
            registerReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            registerReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        registerReq.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
        registerReq.setUnittype(tv_unit.getText().toString());
        registerReq.setTimeType(null);

        // The rule check is repeated here rather than passed in, so the flags follow the field's
        // text at upload time. A type 1 result with isZLMB 1 sets both isAlert and isOverGoal to
        // 1. A type 1 result without a missed goal sets only isAlert. A type 0 result sets only
        // isOverGoal.
        ExceedLimitBean exceedLimitBean = getExceedLimitData();
        if (exceedLimitBean != null) {
            if (exceedLimitBean.getType() == 1) {
                registerReq.setIsAlert(1);
                if (exceedLimitBean.getIsZLMB() == 1) {
                    registerReq.setIsOverGoal(1);
                }
            } else if (exceedLimitBean.getType() == 0) {
                registerReq.setIsOverGoal(1);
            }
        }

        RetrofitUtils rUtils = new RetrofitUtils();
        Call<RegisterBean> mRegisterCall = rUtils.getRequestServer().saveBosValue(RetrofitUtils.getRequestBodyWithNull(registerReq));
        joinCall(mRegisterCall);
        mRegisterCall.enqueue(new MyCallbackImpl<>(AddBloodOxygenSaturation.this, new MyCallbackImpl.MyCallback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                RegisterBean mRegisterBean = response.body();
                // Only code 200 in the body counts as saved. Any other code, or an empty body,
                // shows the server message (or nothing after the colon) and leaves the screen
                // open.
                if (mRegisterBean != null && mRegisterBean.getCode() == 200) {
                    ToastUtil.show("上传成功");
                    finish();
                } else {
                    ToastUtil.show("保存失败:" + (mRegisterBean == null ? "" : mRegisterBean.getMessage()));
                }
                // Runs on rejection as well as success, and onFailure below does the same, so the
                // loading state started by startLoad ends on every outcome.
                stopLoad();


            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    /**
     * Opens a date picker preset to the date in txtTime, or to today when no date is set, and
     * writes the chosen date back.
     */
    private void showTime() {
        ChangeDatePopwindow pwTime;
        if (!TextUtils.isEmpty(txtTime.getText()) && !txtTime.getText().equals("请选择")) {
            String time = txtTime.getText().toString();
            // Expects text with exactly year, month and day parts separated by '-', which are
            // passed to the picker in that order.
            List<String> list = java.util.Arrays.asList(time.split("-"));
            pwTime = new ChangeDatePopwindow(AddBloodOxygenSaturation.this, list.get(0), list.get(1), list.get(2));
        } else {
            Calendar c = Calendar.getInstance(); // 当时的日期和时间
            int year = c.get(Calendar.YEAR);    //得到年
            int month = c.get(Calendar.MONTH) + 1;   //得到月，因为从0开始的，所以要加1
            int day = c.get(Calendar.DAY_OF_MONTH);//得到天
            // Unlike in initView, month and day are not zero-padded here.
            pwTime = new ChangeDatePopwindow(AddBloodOxygenSaturation.this, year + "", month + "", day + "");
        }
        pwTime.setTxtTitle();
        pwTime.showAtLocation(txtTime, Gravity.BOTTOM, 0, 0);
        pwTime.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                String beforeTime = txtTime.getText().toString();

                txtTime.setTextColor(Color.parseColor("#333333"));
                // The picker's strings are written exactly as returned, so the stored format
                // depends on ChangeDatePopwindow.
                txtTime.setText(year + "-" + month + "-" + day);

                String afterTime = txtTime.getText().toString();
                // Reloads the saved reading only when the date actually changed.
                // requestGetEditMonitor clears the field first, so picking the same date keeps the
                // value the user typed.
                if (!afterTime.equals(beforeTime)) {
                    requestGetEditMonitor();
                }
            }
        });
    }


    /**
     * Loads the goal (getGoal) and alert (getAlert) rule lists for caseType 2 and code "5" into
     * zlmbList and jjList. A failure, an empty body or a non-200 code leaves the old lists in
     * place.
     */
    private void requestTreatGoal() {
        String patientId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId();

        NetWorkUtils.toShowNetwork(mContext);
        GetTreatGoalReq req = new GetTreatGoalReq();
        req.setPatientId(patientId);
        req.setCaseType(2);
        req.setCode("5");
        RetrofitUtils rUtils = new RetrofitUtils();
        rUtils.getRequestServer().getTreatGoal(RetrofitUtils.getRequestBody(req)).enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<TreatGoalBean>() {
            @Override
            public void onResponse(Call<TreatGoalBean> call, Response<TreatGoalBean> response) {
                TreatGoalBean data = response.body();
                if (data == null || data.getCode() != 200 || data.getData() == null)
                    return;
                List<TreatGoalBean.Data.Impl> zlmbData = data.getData().getGoal();
                zlmbList.clear();
                zlmbList.addAll(zlmbData);
                List<TreatGoalBean.Data.Impl> jjData = data.getData().getAlert();
                jjList.clear();
                jjList.addAll(jjData);

            }

            @Override
            public void onFailure(Call<TreatGoalBean> call, Throwable t) {

            }
        }));
    }


    /*
     * 判断是否超目标等
     * */
    private List<TreatGoalBean.Data.Impl> zlmbList = new ArrayList<>();
    /**
     * Alert rules, while zlmbList above holds goal rules. Both are filled only by requestTreatGoal
     * and read by the limit checks.
     */
    private List<TreatGoalBean.Data.Impl> jjList = new ArrayList<>();

    private static final int MSG_TIMED_CLOSE_POPUP = 111001;

    /**
     * Removes the head popup, which is the one just confirmed, then shows the next one if there is
     * any. Returns true only when the list is empty afterwards: a list of one returns true, and a
     * list of two shows the second popup and returns false.
     */
    private boolean queuePop(List<com.lxj.xpopup.core.BasePopupView> list) {
        if (list.size() == 0) return true;
        list.remove(0);
        if (list.size() == 0) return true;
        list.get(0).show();
        return false;
    }

    /**
     * Returns null when the field is empty or no rule fails. Otherwise it returns a type 0 result
     * for a missed goal or a type 1 result for a hit alert; an alert result replaces any goal
     * result but keeps its isZLMB.
     */
    private ExceedLimitBean getExceedLimitData() {
        ExceedLimitBean result = null;

        String value = editXybhd.getText().toString();
        String itemCode = "5";
        String unit = tv_unit.getText().toString();//单位

        if (TextUtils.isEmpty(value)) return null;

        // 是否超过目标
        if (zlmbList != null && zlmbList.size() > 0) {
            for (TreatGoalBean.Data.Impl itemData : zlmbList) {
                String caseCode = itemData.getCaseCode();
                if (TextUtils.isEmpty(caseCode)) continue;

                String itemZlmb = caseCode;
                // The item part of caseCode is the text after the first '_', e.g. "a_5_b" gives
                // "5"; a code with no '_' is compared whole.
                String[] itemArr = itemZlmb.split("_");
                if (itemArr.length > 1) itemZlmb = itemArr[1];

                if (TextUtils.isEmpty(itemCode) || !itemCode.equals(itemZlmb)) continue;

                TreatGoalBean.Data.Impl.GoalList childItem = itemData.getGoalByUnit(unit);

                if (childItem != null && !TextUtils.isEmpty(childItem.getExpression())) {
                    // Each "$X" in the rule expression becomes the raw field text, e.g. "$X>=95"
                    // with 92 becomes "92>=95". If JSUtils.isConditions returns false the value is
                    // outside the rule, and the first such rule wins.
                    String conditions = childItem.getExpression().replaceAll("\\$X", value);
                    boolean isT = JSUtils.isConditions(conditions);
                    if (!isT) {
                        result = new ExceedLimitBean();
                        result.setType(0);
                        result.setContent(value);
                        result.setCaseType(itemData.getCaseType());
                        result.setCaseCode(itemData.getCaseCode());
                        result.setAppMsg(childItem.getAppMsg());
                        result.setIsZLMB(1);
                        break;
                    }
                }
            }
        }

        // 是否达到警戒值
        if (jjList != null && jjList.size() > 0) {
            for (TreatGoalBean.Data.Impl itemData : jjList) {
                String caseCode = itemData.getCaseCode();
                if (TextUtils.isEmpty(caseCode)) continue;

                String itemZlmb = caseCode;
                String[] itemArr = itemZlmb.split("_");
                if (itemArr.length > 1) itemZlmb = itemArr[1];

                if (TextUtils.isEmpty(itemCode) || !itemCode.equals(itemZlmb)) continue;

                // Alert rules are matched the same way as goal rules, but their entry is looked up
                // through getWarnByUnit.
                TreatGoalBean.Data.Impl.GoalList childItem = itemData.getWarnByUnit(unit);

                if (childItem != null && !TextUtils.isEmpty(childItem.getExpression())) {
                    String conditions = childItem.getExpression().replaceAll("\\$X", value);
                    boolean isT = JSUtils.isConditions(conditions);
                    if (!isT) {
                        ExceedLimitBean alertResult = new ExceedLimitBean();
                        alertResult.setType(1);
                        alertResult.setContent(value);
                        alertResult.setCaseType(itemData.getCaseType());
                        alertResult.setCaseCode(itemData.getCaseCode());
                        // 诊疗目标
                        String itemApp = "";
                        // The goal message shown with the alert comes from the goal rule with the
                        // same full caseCode. It stays empty if no rule matches or the matching
                        // rule has no entry for the unit.
                        if (zlmbList != null && zlmbList.size() > 0) {
                            search:
                            for (TreatGoalBean.Data.Impl datas : zlmbList) {
                                if (!TextUtils.isEmpty(datas.getCaseCode()) && datas.getCaseCode().equals(itemData.getCaseCode())) {
                                    itemApp = datas.getGoalByUnit(unit) == null ? "" : datas.getGoalByUnit(unit).getAppMsg();
                                    break search;
                                }
                            }
                        }

                        alertResult.setAppMsg(itemApp);
                        // result is non-null here only when the goal pass found a missed goal, so
                        // isZLMB is copied as 1 in that case.
                        if (result != null) {
                            alertResult.setIsZLMB(result.getIsZLMB());
                        }

                        alertResult.setWarnAppMsg(childItem.getAppMsg());
                        alertResult.setIsJJ(1);
                        result = alertResult;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /*
     * 判断是否超目标等
     * */
    private ExceedLimitTypeBean getExceedLimitTypeData() {
        ExceedLimitTypeBean result = new ExceedLimitTypeBean();

        String value = editXybhd.getText().toString();
        String itemCode = "5";
        String unit = tv_unit.getText().toString();//单位

        if (TextUtils.isEmpty(value)) return null;

        // 是否超过目标
        if (zlmbList != null && zlmbList.size() > 0) {
            for (TreatGoalBean.Data.Impl itemData : zlmbList) {
                String caseCode = itemData.getCaseCode();
                if (TextUtils.isEmpty(caseCode)) continue;

                String itemZlmb = caseCode;
                String[] itemArr = itemZlmb.split("_");
                if (itemArr.length > 1) itemZlmb = itemArr[1];

                if (TextUtils.isEmpty(itemCode) || !itemCode.equals(itemZlmb)) continue;

                result.setIsOverGoal(0);
                TreatGoalBean.Data.Impl.GoalList childItem = itemData.getGoalByUnit(unit);

                if (childItem != null && !TextUtils.isEmpty(childItem.getExpression())) {
                    String conditions = childItem.getExpression().replaceAll("\\$X", value);
                    boolean isT = JSUtils.isConditions(conditions);
                    if (!isT) {
                        result.setIsOverGoal(1);
                        break;
                    }
                }
            }
        }

        // 是否达到警戒值
        if (jjList != null && jjList.size() > 0) {
            for (TreatGoalBean.Data.Impl itemData : jjList) {
                String caseCode = itemData.getCaseCode();
                if (TextUtils.isEmpty(caseCode)) continue;

                String itemZlmb = caseCode;
                String[] itemArr = itemZlmb.split("_");
                if (itemArr.length > 1) itemZlmb = itemArr[1];

                if (TextUtils.isEmpty(itemCode) || !itemCode.equals(itemZlmb)) continue;

                result.setIsAlert(0);
                TreatGoalBean.Data.Impl.GoalList childItem = itemData.getWarnByUnit(unit);

                if (childItem != null && !TextUtils.isEmpty(childItem.getExpression())) {
                    String conditions = childItem.getExpression().replaceAll("\\$X", value);
                    boolean isT = JSUtils.isConditions(conditions);
                    if (!isT) {
                        result.setIsAlert(1);

                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity. MSG_TIMED_CLOSE_POPUP destroys the popup carried in msg.obj, and other message
     * codes are ignored.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMED_CLOSE_POPUP:
                    if (msg.obj != null && msg.obj instanceof BasePopupView) {
                        ((BasePopupView) msg.obj).destroy();
                    }
                    break;
            }
        }
    };

    /**
     * Fetches the reading already saved for the shown date and item "5". The field is cleared
     * first, so a date with no saved reading leaves it empty. Does nothing when there is no date
     * text.
     */
    private void requestGetEditMonitor() {
        String time = txtTime.getText().toString();
        if (TextUtils.isEmpty(time)) return;

        flushItemView(null);
        String patientId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId();
        String type = null;

        NetWorkUtils.toShowNetwork(mContext);
        GetEditMonitorReq req = new GetEditMonitorReq();
        req.setPatientId(patientId);
        req.setTimeType(type);
        req.setTestTime(time);
        req.setItem("5");
        RetrofitUtils rUtils = new RetrofitUtils();
        rUtils.getRequestServer().getEditMonitor(RetrofitUtils.getRequestBody(req)).enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<GetEditMonitorBean>() {
            @Override
            public void onResponse(Call<GetEditMonitorBean> call, Response<GetEditMonitorBean> response) {
                GetEditMonitorBean data = response.body();
                if (data == null || data.getCode() != 200) return;

                flushItemView(data.getData());
            }

            @Override
            public void onFailure(Call<GetEditMonitorBean> call, Throwable t) {

            }
        }));
    }

    /**
     * Always clears the field first. Each list item with code "5" then writes its result, so when
     * there are several such items the last one stays.
     */
    private void flushItemView(GetEditMonitorBean.Data data) {
        editXybhd.setText("");
        if (data == null || data.getItemList() == null) return;
        for (GetEditMonitorBean.Data.Item item : data.getItemList()) {
            if (item == null) continue;

            if ("5".equals(item.getItem())) {//血氧饱和度
                editXybhd.setText(item.getResult());
            }
        }


    }
}
