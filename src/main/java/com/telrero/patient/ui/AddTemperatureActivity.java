/*
 * Lets the user record one body-temperature reading for a chosen date and a morning or afternoon
 * slot, then uploads it. initView fills the date with today and installs an input filter. initData
 * loads the slot labels and fetches goal and alert rules into zlmbList and jjList. Picking a
 * different date or slot asks the server for any reading already stored there and puts its value
 * into the input. Saving validates the form and checks the typed value against the rules; it then
 * saves at once, or shows one confirmation popup for a failed rule and saves after it is
 * confirmed.
 */
package com.telrero.patient.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.telrero.patient.widget.WheelViewNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Form state lives in the views: txtTime holds the date text, time holds the slot label, type
 * holds its code and editTw holds the value. The save path, the rule checks and the refetch all
 * read these views at the moment they run.
 */
public class AddTemperatureActivity extends BaseActivity {

    /**
     * Date as year-month-day text; the save check compares it with today, and showTime splits it
     * on "-".
     */
    @BindView(R.id.add_check_time)
    TextView txtTime;
    @BindView(R.id.time_text)
    TextView time;
    @BindView(R.id.edit_tw)
    EditText editTw;
    private ListDropDownAdapter listDropDownAdapter;
    /**
     * Built once in initView and compared with the chosen date on save; it keeps its value if the
     * screen stays open past midnight.
     */
    private String today;
    private static final int INTEGER_COUNT = 2;
    /**
     * Maximum digits after the point, enforced by MyTextWatcher.
     */
    private static final int DECIMAL_DIGITS = 1;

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
     * Limits the field to two integer digits and one decimal digit by cutting the last character
     * after an insertion breaks that rule.
     */
    class MyTextWatcher implements TextWatcher {
        EditText et;


        public MyTextWatcher(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A lone "." typed into an empty field is removed, so the value cannot start with the
            // point.
            if (start == 0 && s.toString().equals(".")) {
                if (count == 1) {
                    et.setText("");
                }
            } else if (s.length() >= 3) {
                // Only insertions (count > 0) are checked; deletions at length 3 or more pass
                // unchanged.
                if (count == 0) {
                } else {
                    if (s.toString().contains(".")) {
                        String text = s.toString();
                        String[] texts = text.split("\\.");
                        // With a point present, only a fraction longer than DECIMAL_DIGITS is cut:
                        // typing 5 after "36.5" gives "36.55", texts[1] is "55", so the text
                        // becomes "36.5".
                        if (texts.length >= 2 && texts[1].length() > DECIMAL_DIGITS) {
                            // setText re-enters onTextChanged with the shortened text, which now
                            // passes the checks, so trimming stops after one step; the cursor goes
                            // to the new end.
                            et.setText(s.subSequence(0, s.toString().length() - 1));
                            et.setSelection(s.toString().length() - 1);
                        }
                    } else {
                        // Without a point, a length of three means a third integer digit: "36"
                        // plus "7" gives "367", which is cut back to "36".
                        et.setText(s.subSequence(0, s.toString().length() - 1));
                        et.setSelection(s.toString().length() - 1);
                    }
                }

            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Starts the screen with a plain explicit intent and no extras, so every field starts from the
     * defaults set in initView.
     */
    public static void toAddTemperature(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddTemperatureActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_temperature_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // Decimal numeric keyboard; it still allows ".", which is why the watcher handles a
        // leading point.
        editTw.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTw.addTextChangedListener(new MyTextWatcher(editTw));
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        String month1, day1;
        // Month and day are zero-padded so the text reads yyyy-MM-dd, e.g. month 3 becomes "03"
        // and day 12 stays "12".
        if (month < 10) {
            month1 = "0" + month;
        } else {
            month1 = "" + month;
        }
        if (day < 10) {
            day1 = "0" + day;
        } else {
            day1 = "" + day;
        }
        // today and the shown date start equal, so saving without touching the date passes the
        // not-after-today check.
        today = year + "-" + month1 + "-" + day1;
        txtTime.setText(year + "-" + month1 + "-" + day1);
        txtTime.setTextColor(Color.parseColor("#333333"));
        editTw.setOnFocusChangeListener(new MyFocusListener(1));
    }

    @Override
    protected void initData() {
        // Order matters: index 0 is the morning label and index 1 the afternoon label, which
        // showDialog maps to type 9 and 10 and requestGetEditMonitor maps back from the label
        // text.
        listStr.add("上午");
        listStr.add("下午");
        // The rules arrive asynchronously; a save made before they arrive finds empty lists and
        // goes through without any popup.
        requestTreatGoal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued timed-close message so the handler does not destroy a popup after the
        // activity is gone.
        myHandler.removeMessages(MSG_TIMED_CLOSE_POPUP);
    }

    /**
     * One handler for every clickable view; cancel and back both close the screen without saving.
     */
    @OnClick({R.id.mm_btn_cancel_new, R.id.mm_btn_save, R.id.add_check_time_content, R.id.home_follow_back, R.id.add_check_time_content_new})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.add_check_time_content:
                showTime();
                break;
            case R.id.add_check_time_content_new:
                showDialog();
                break;
            case R.id.mm_btn_cancel_new:
                finish();
                break;
            case R.id.home_follow_back:
                finish();
                break;
            case R.id.mm_btn_save:
                // Marks a pending save; the popup callbacks check and reset it, so one save click
                // leads to at most one saveData call.
                isClickSave = true;
                // The placeholder text marks a field the user has not set yet.
                if (txtTime.getText().toString().equals("请选择")) {
                    ToastUtil.show("请选择测量日期");
                    return;
                }
                if (time.getText().toString().equals("请选择")) {
                    ToastUtil.show("请选择测量时间");
                    return;
                }
                if (TextUtils.isEmpty(editTw.getText().toString().trim())) {
                    ToastUtil.show(AddTemperatureActivity.this, "请输入体温", 1000);
                    return;
                }
                double tw;
                // A parse failure, e.g. a lone ".", shows the same prompt as an empty field.
                try {
                    tw = Double.parseDouble(editTw.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtil.show(AddTemperatureActivity.this, "请输入体温", 1000);
                    return;
                }
                // Accepted range is 33 to 42 inclusive; the negated form also rejects a NaN
                // result, since any comparison with NaN is false.
                if (!(tw <= 42)) {
                    ToastUtil.show(AddTemperatureActivity.this, "体温不得大于42℃", 1000);
                    return;
                }
                if (tw < 33) {
                    ToastUtil.show(AddTemperatureActivity.this, "体温不得小于33℃", 1000);
                    return;
                }

                // When DateUtil.getTimeNew returns true for today and the chosen date, the save
                // stops with the date-after-today message.
                if (DateUtil.getTimeNew(today, txtTime.getText().toString())) {
                    ToastUtil.show(AddTemperatureActivity.this, "测量日期不能大于当前日期", 1000);
                    return;
                }

                // Popups to show one after another, advanced by queuePop; it gets at most one
                // entry here because getExceedLimitData returns a single result.
                final List<BasePopupView> basePopupViews = new ArrayList<>();

                final ExceedLimitBean exceedLimitBean = this.getExceedLimitData();
                if (exceedLimitBean != null) {
                    // Type 0 means only a goal rule failed, and ZlmbDialog shows the goal message;
                    // type 1 means an alert rule failed, and JjzDialog shows both the goal and the
                    // alert message.
                    if (exceedLimitBean.getType() == 0) {
                        XPopup.Builder builder = new XPopup.Builder(this);
                        // The popup cannot be closed by touching outside it or by pressing Back.
                        builder.dismissOnTouchOutside(false);
                        builder.dismissOnBackPressed(false);
                        BasePopupView basePopupView = builder.asCustom(new ZlmbDialog(this, exceedLimitBean.getAppMsg(), new ZlmbDialog.OnListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming removes this popup from the queue; saveData runs only
                                // when the queue is then empty and this save click has not been
                                // used yet.
                                boolean isSave = queuePop(basePopupViews);
                                if (isClickSave && isSave) {
                                    isClickSave = false;
                                    saveData();
                                }
                            }
                        }));
                        basePopupViews.add(basePopupView);
                    } else if (exceedLimitBean.getType() == 1) {
                        XPopup.Builder builder = new XPopup.Builder(this);
                        builder.dismissOnTouchOutside(false);
                        builder.dismissOnBackPressed(false);
                        BasePopupView basePopupView = builder.asCustom(new JjzDialog(this, exceedLimitBean.getAppMsg(), exceedLimitBean.getWarnAppMsg(), new JjzDialog.OnListener() {
                            @Override
                            public void onConfirm() {
                                boolean isSave = queuePop(basePopupViews);
                                if (isClickSave && isSave) {
                                    isClickSave = false;
                                    saveData();
                                }
                            }
                        }));
                        basePopupViews.add(basePopupView);
                    }
                }
                // With no failed rule the reading is saved at once; otherwise the first popup is
                // shown and saving waits for its confirmation.
                if (basePopupViews.size() > 0) {
                    BasePopupView basePopupView = basePopupViews.get(0);
                    basePopupView.show();
                } else {
                    saveData();
                }
                break;

        }
    }

    /**
     * Sends the form as a MonitoringReq. Every value is read again from the views here, not taken
     * from the values checked in gotoRegister.
     */
    private void saveData() {
        NetWorkUtils.toShowNetwork(this);
        // Paired with stopLoad in both the response and the failure callback.
        startLoad();
        final MonitoringReq req = new MonitoringReq();
        req.setTestTime(txtTime.getText().toString());
        req.setResult(editTw.getText().toString().trim());
        // 9 or 10 once a slot has been committed in showDialog, and 0 before that.
        req.setTimeType(type);
        SharedPreferenceUtil instance = SharedPreferenceUtil.getInstance(this);
        // When getUserType is true, getSfzId is used as the patient id, otherwise
        // getPatientSelfId; the rule and stored-reading requests always use getRealPatientId
        // instead.
        if (instance.getUserType()) {
            req.setPatientId(instance.getSfzId());
        } else {
            req.setPatientId(instance.getPatientSelfId());
        }
        req.setDoctorCode(instance.getDoctorId());
        req.setUnittype(tv_unit.getText().toString());

        // The flags sent to the server are computed apart from the popup check; a null result
        // leaves them unset on the request.
        ExceedLimitTypeBean exceedLimitTypeBean = this.getExceedLimitTypeData();
        if (exceedLimitTypeBean != null) {
            req.setIsOverGoal(exceedLimitTypeBean.getIsOverGoal());
            req.setIsAlert(exceedLimitTypeBean.getIsAlert());
        }

        Call<RegisterBean> call = new RetrofitUtils().getRequestServer().saveTemperature(RetrofitUtils.getRequestBody(req));
        // Registers the call with BaseActivity through joinCall before it is enqueued.
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                RegisterBean registerBean = response.body();
                // Only code 200 closes the screen; any other body, including a null one, keeps the
                // form and shows the server message if there is one.
                if (registerBean != null && registerBean.getCode() == 200) {
                    ToastUtil.show("上传成功");
                    finish();
                } else {
                    ToastUtil.show("保存失败:" + (registerBean == null ? "" : registerBean.getMessage()));
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                // A failure only ends the loading state; the form stays as it was.
                stopLoad();
            }
        }));
    }

    /**
     * Opens the date picker at the date in txtTime, or at today when the field is empty or shows
     * the placeholder.
     */
    private void showTime() {
        String birthDay = txtTime.getText().toString();
        ChangeDatePopwindow birthdayPopwindow;

        if (TextUtils.isEmpty(txtTime.getText()) || txtTime.getText().equals("请选择")) {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DATE);
            // Month and day are passed here without zero-padding, e.g. "3" rather than "03".
            birthdayPopwindow = new ChangeDatePopwindow(AddTemperatureActivity.this, year + "", month + "", day + "");
        } else {
            String[] birthdays;
            // Needs at least three parts after splitting on "-"; the yyyy-MM-dd text set in
            // initView gives year, month and day.
            birthdays = birthDay.split("-");
            List<String> list = Arrays.asList(birthdays);
            birthdayPopwindow = new ChangeDatePopwindow(AddTemperatureActivity.this, list.get(0), list.get(1), list.get(2));
        }
        birthdayPopwindow.setTxtTitle();
        birthdayPopwindow.showAtLocation(txtTime, Gravity.BOTTOM, 0, 0);
        birthdayPopwindow.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {

            @Override
            public void onClick(String year, String month, String day) {
                // The old text is kept so the stored reading is refetched only when the date
                // actually changed; the new text uses the parts exactly as the picker returns
                // them.
                String oa = txtTime.getText().toString();
                txtTime.setTextColor(Color.parseColor("#333333"));
                txtTime.setText(year + "-" + month + "-" + day);
                String oa1 = txtTime.getText().toString();
                if (!oa1.equals(oa)) {
                    requestGetEditMonitor();
                }


            }
        });
    }


    /**
     * Wheel index kept across dialog openings. onWheelSelected updates it while scrolling, so
     * after a cancel the next opening starts at the scrolled position even though the label did
     * not change.
     */
    private int selectPosition = 0;
    private List<String> listStr = new ArrayList<>();


    /**
     * Bottom-anchored full-width dialog with a wheel for choosing the slot.
     */
    private void showDialog() {
        final Dialog bottomDialog = new Dialog(this, R.style.DialogTheme);
        View contentView = View.inflate(this, R.layout.wheel_view_new_content, null);
        bottomDialog.setContentView(contentView);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
        TextView title = contentView.findViewById(R.id.title_dialog);
        title.setText("测量时间");
        WheelViewNew wheelView = contentView.findViewById(R.id.ren_wheelview);
        wheelView.setData(listStr);
        wheelView.setSelectedItemPosition(selectPosition);
        wheelView.setCurvedArcDirection(1);
        wheelView.setOnWheelChangedListener(new WheelViewNew.OnWheelChangedListener() {
            @Override
            public void onWheelSelected(int position) {
                selectPosition = position;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelScroll(int scrollOffsetY) {
            }

            @Override
            public void onWheelItemChanged(int oldPosition, int newPosition) {
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(v -> bottomDialog.dismiss());
        contentView.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oa = time.getText().toString();
                // Commit applies the current index: the label comes from listStr, and type becomes
                // 9 for index 0 and 10 for any other index.
                time.setText(listStr.get(selectPosition));
                String oa1 = time.getText().toString();
                time.setTextColor(Color.parseColor("#333333"));
                if (selectPosition == 0) {
                    type = 9;
                } else {
                    type = 10;
                }
                // Refetch only when the label changed, the same rule as in the date picker.
                if (!oa1.equals(oa)) {
                    requestGetEditMonitor();
                }
                bottomDialog.dismiss();
            }
        });
    }

    /**
     * Slot code sent as timeType; it is set only in showDialog.
     */
    private int type;

    /**
     * Message code the handler reacts to; onDestroy removes any that are still queued.
     */
    private static final int MSG_TIMED_CLOSE_POPUP = 111001;

    /**
     * zlmbList holds goal rules and jjList holds alert rules; both are filled by requestTreatGoal
     * and read by the two limit checks.
     */
    private List<TreatGoalBean.Data.Impl> zlmbList = new ArrayList<>();
    private List<TreatGoalBean.Data.Impl> jjList = new ArrayList<>();

    /**
     * Fetches the rules for this patient with caseType 2 and code "3"; "3" is also the case code
     * the limit checks match and the item code requestGetEditMonitor asks for.
     */
    private void requestTreatGoal() {
        String add = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId();
        NetWorkUtils.toShowNetwork(mContext);
        GetTreatGoalReq req = new GetTreatGoalReq();
        req.setPatientId(add);
        req.setCaseType(2);
        req.setCode("3");
        Call<TreatGoalBean> call = new RetrofitUtils().getRequestServer().getTreatGoal(RetrofitUtils.getRequestBody(req));
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<TreatGoalBean>() {
            @Override
            public void onResponse(Call<TreatGoalBean> call, Response<TreatGoalBean> response) {
                TreatGoalBean treatGeolBean = response.body();
                if (treatGeolBean != null && treatGeolBean.getCode() == 200) {
                    if (treatGeolBean.getData() != null) {

                        // 判断是否超出治疗目标
                        List<TreatGoalBean.Data.Impl> goalList = treatGeolBean.getData().getGoal();
                        // Clear-then-add, so a repeated response replaces the rules instead of
                        // adding duplicates.
                        zlmbList.clear();
                        zlmbList.addAll(goalList);

                        List<TreatGoalBean.Data.Impl> warnList = treatGeolBean.getData().getAlert();
                        jjList.clear();
                        jjList.addAll(warnList);
                    }
                }
            }

            // On failure both lists keep their contents, which are empty on the first load, so a
            // save proceeds without rule checks.
            @Override
            public void onFailure(Call<TreatGoalBean> call, Throwable t) {

            }
        }));
    }

    /**
     * Destroys the popup passed in msg.obj when a MSG_TIMED_CLOSE_POPUP message arrives; other
     * codes and non-popup objects are ignored.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMED_CLOSE_POPUP) {
                if (msg.obj != null && msg.obj instanceof BasePopupView) {
                    BasePopupView popupViews = (BasePopupView) msg.obj;
                    popupViews.destroy();
                }
            }
        }
    };

    private boolean isClickSave = false;

    /**
     * Drops the head popup, which is the one just confirmed, and shows the next. Returns true when
     * none remain, meaning the caller may save; an already empty list also returns true. Example:
     * [A] with A confirmed becomes [] and returns true; [A, B] becomes [B], shows B and returns
     * false.
     */
    private boolean queuePop(List<BasePopupView> basePopupViews) {

        if (basePopupViews.size() == 0) {
            return true;
        }
        basePopupViews.remove(0);
        if (basePopupViews.size() == 0) {
            return true;
        }
        BasePopupView basePopupView = basePopupViews.get(0);
        basePopupView.show();

        return false;
    }

    /**
     * Checks the raw input against goal rules, then against alert rules, each time stopping at the
     * first matching rule that is not satisfied. Returns the alert result if there is one, else
     * the goal result, else null; empty input also returns null.
     */
    private ExceedLimitBean getExceedLimitData() {
        String input = editTw.getText().toString();
        String unit = tv_unit.getText().toString();
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        ExceedLimitBean zlmbExceedLimitBean = null;

        if (zlmbList != null && zlmbList.size() > 0) {
            for (TreatGoalBean.Data.Impl bean : zlmbList) {
                String caseCode = bean.getCaseCode();
                if (!TextUtils.isEmpty(caseCode)) {
                    // Case-code match: the part after the first "_" is used when there is one,
                    // else the whole code, so "x_3" and "3" both match "3" while "x_4" does not.
                    String[] caseCodes = caseCode.split("_");
                    String caseCode1;
                    if (caseCodes.length > 1) {
                        caseCode1 = caseCodes[1];
                    } else {
                        caseCode1 = caseCode;
                    }
                    String checkCaseCode = "3";
                    if (!TextUtils.isEmpty(checkCaseCode) && checkCaseCode.equals(caseCode1)) {
                        // The rule is chosen by the unit text in tv_unit; an entry with no rule
                        // for that unit, or with an empty expression, is skipped.
                        TreatGoalBean.Data.Impl.GoalList goalList = bean.getGoalByUnit(unit);
                        if (goalList != null) {
                            if (!TextUtils.isEmpty(goalList.getExpression())) {
                                // Every "$X" in the expression is replaced with the typed text
                                // before evaluation, e.g. "$X<=37.3" with input "38" becomes
                                // "38<=37.3"; a false result from JSUtils.isConditions marks the
                                // goal as exceeded.
                                boolean zlmbIsOk = JSUtils.isConditions(goalList.getExpression().replaceAll("\\$X", input));
                                if (!zlmbIsOk) {
                                    zlmbExceedLimitBean = new ExceedLimitBean();
                                    zlmbExceedLimitBean.setType(0); //0 超出治疗目标 1 超出警戒值
                                    zlmbExceedLimitBean.setContent(input);
                                    zlmbExceedLimitBean.setCaseType(bean.getCaseType());
                                    zlmbExceedLimitBean.setCaseCode(bean.getCaseCode());
                                    zlmbExceedLimitBean.setAppMsg(goalList.getAppMsg());
                                    zlmbExceedLimitBean.setIsZLMB(1);// 0 符合治疗目标，1 不符合
                                    // Only the first failing goal rule is kept.
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        }

        ExceedLimitBean jjExceedLimitBean = null;
        if (jjList != null && jjList.size() > 0) {
            for (TreatGoalBean.Data.Impl bean : jjList) {
                String caseCode = bean.getCaseCode();
                if (!TextUtils.isEmpty(caseCode)) {
                    String[] caseCodes = caseCode.split("_");
                    String caseCode1;
                    if (caseCodes.length > 1) {
                        caseCode1 = caseCodes[1];
                    } else {
                        caseCode1 = caseCode;
                    }
                    String checkCaseCode = "3";
                    if (!TextUtils.isEmpty(checkCaseCode) && checkCaseCode.equals(caseCode1)) {
                        TreatGoalBean.Data.Impl.GoalList goalList = bean.getWarnByUnit(unit);
                        if (goalList != null) {
                            if (!TextUtils.isEmpty(goalList.getExpression())) {
                                boolean jjIsOk = JSUtils.isConditions(goalList.getExpression().replaceAll("\\$X", input));
                                if (!jjIsOk) {
                                    jjExceedLimitBean = new ExceedLimitBean();
                                    jjExceedLimitBean.setType(1); //0 超出治疗目标 1 超出警戒值
                                    jjExceedLimitBean.setContent(input);
                                    jjExceedLimitBean.setCaseType(bean.getCaseType());
                                    jjExceedLimitBean.setCaseCode(bean.getCaseCode());

                                    // The alert result also carries the goal message of the goal
                                    // entry with the same full case code, or "" when there is no
                                    // such entry or it has no rule for this unit.
                                    String mAppMsg = "";
                                    if (zlmbList != null && zlmbList.size() > 0) {
                                        for (TreatGoalBean.Data.Impl bean2 : zlmbList) {
                                            if (!TextUtils.isEmpty(bean2.getCaseCode()) && bean2.getCaseCode().equals(bean.getCaseCode())) {
                                                mAppMsg = bean2.getGoalByUnit(unit) == null ? "" : bean2.getGoalByUnit(unit).getAppMsg();
                                                break;
                                            }
                                        }
                                    }
                                    jjExceedLimitBean.setAppMsg(mAppMsg);
                                    // isZLMB is copied only when a goal rule also failed,
                                    // recording that both limits were crossed.
                                    if (zlmbExceedLimitBean != null) {
                                        jjExceedLimitBean.setIsZLMB(zlmbExceedLimitBean.getIsZLMB());
                                    }
                                    jjExceedLimitBean.setWarnAppMsg(goalList.getAppMsg());
                                    jjExceedLimitBean.setIsJJ(1);// 0 符合警戒值，1 不符合
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // A failed alert wins over a failed goal; the goal result is returned only when no alert
        // rule failed.
        if (jjExceedLimitBean != null) {// 越过警戒值，需要同时判断是否越过治疗目标
            return jjExceedLimitBean;
        } else if (zlmbExceedLimitBean != null) {
            return zlmbExceedLimitBean;
        } else {
            return null;
        }
    }

    /**
     * Computes the two upload flags independently of each other. isOverGoal and isAlert become 0
     * once a matching-case entry is seen and 1 when a matching rule is not satisfied; with no
     * matching entry a flag keeps the bean's default. Returns null for empty input.
     */
    private ExceedLimitTypeBean getExceedLimitTypeData() {
        ExceedLimitTypeBean exceedLimitTypeBean = new ExceedLimitTypeBean();
        String input = editTw.getText().toString();
        String unit = tv_unit.getText().toString();
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        if (zlmbList != null && zlmbList.size() > 0) {
            for (TreatGoalBean.Data.Impl bean : zlmbList) {
                String caseCode = bean.getCaseCode();
                if (!TextUtils.isEmpty(caseCode)) {
                    String[] caseCodes = caseCode.split("_");
                    String caseCode1;
                    if (caseCodes.length > 1) {
                        caseCode1 = caseCodes[1];
                    } else {
                        caseCode1 = caseCode;
                    }
                    String checkCaseCode = "3";
                    if (!TextUtils.isEmpty(checkCaseCode) && checkCaseCode.equals(caseCode1)) {
                        // Set to 0 before each check; the break after a failure stops a later
                        // entry from resetting it to 0.
                        exceedLimitTypeBean.setIsOverGoal(0);
                        TreatGoalBean.Data.Impl.GoalList goalList = bean.getGoalByUnit(unit);
                        if (goalList != null) {
                            if (!TextUtils.isEmpty(goalList.getExpression())) {
                                boolean zlmbIsOk = JSUtils.isConditions(goalList.getExpression().replaceAll("\\$X", input));
                                if (!zlmbIsOk) {
                                    exceedLimitTypeBean.setIsOverGoal(1);
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        }

        if (jjList != null && jjList.size() > 0) {
            for (TreatGoalBean.Data.Impl bean : jjList) {
                String caseCode = bean.getCaseCode();
                if (!TextUtils.isEmpty(caseCode)) {
                    String[] caseCodes = caseCode.split("_");
                    String caseCode1;
                    if (caseCodes.length > 1) {
                        caseCode1 = caseCodes[1];
                    } else {
                        caseCode1 = caseCode;
                    }
                    String checkCaseCode = "3";
                    if (!TextUtils.isEmpty(checkCaseCode) && checkCaseCode.equals(caseCode1)) {
                        // Same reset-then-break pattern as isOverGoal, using the per-unit alert
                        // rule.
                        exceedLimitTypeBean.setIsAlert(0);
                        TreatGoalBean.Data.Impl.GoalList goalList = bean.getWarnByUnit(unit);
                        if (goalList != null) {
                            if (!TextUtils.isEmpty(goalList.getExpression())) {
                                boolean jjIsOk = JSUtils.isConditions(goalList.getExpression().replaceAll("\\$X", input));
                                if (!jjIsOk) {
                                    exceedLimitTypeBean.setIsAlert(1);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return exceedLimitTypeBean;
    }

    /**
     * Unit label; it selects the per-unit goal and alert rules and is sent as unittype.
     */
    @BindView(R.id.tv_unit)
    TextView tv_unit;

    /**
     * Loads any reading already stored for the chosen date and slot into the input. Returns early
     * when the slot label is not one of the two labels in listStr, e.g. still the placeholder, or
     * when the date is empty.
     */
    private void requestGetEditMonitor() {
        String times = time.getText().toString();
        if (TextUtils.isEmpty(times)) {
            return;
        }

        int timeType = -1;
        if ("上午".equals(times)) {
            timeType = 9;
        } else if ("下午".equals(times)) {
            timeType = 10;
        }

        if (timeType < 0) {
            return;
        }

        String currentTime = txtTime.getText().toString();
        if (TextUtils.isEmpty(currentTime)) {
            return;
        }

        // Clears the input before the request so a value from the previous date or slot does not
        // stay visible; a failed request leaves the field empty.
        flushItemView(null);

        String add = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId();
        NetWorkUtils.toShowNetwork(mContext);
        GetEditMonitorReq req = new GetEditMonitorReq();
        req.setPatientId(add);
        req.setTimeType(timeType);
        req.setTestTime(currentTime);
        // "3" is the same item code that flushItemView looks for in the reply.
        req.setItem("3");
        Call<GetEditMonitorBean> call = new RetrofitUtils().getRequestServer().getEditMonitor(RetrofitUtils.getRequestBody(req));
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<GetEditMonitorBean>() {
            @Override
            public void onResponse(Call<GetEditMonitorBean> call, Response<GetEditMonitorBean> response) {
                GetEditMonitorBean registerBean = response.body();
                if (registerBean != null && registerBean.getCode() == 200) {
                    flushItemView(registerBean.getData());
                }
            }

            @Override
            public void onFailure(Call<GetEditMonitorBean> call, Throwable t) {

            }
        }));
    }

    /**
     * Clears the input and fills it with the result of item "3"; if several such items arrive the
     * last one wins, and null data only clears. Text set here also passes through MyTextWatcher,
     * so a stored "36.55" is shown as "36.5".
     */
    private void flushItemView(GetEditMonitorBean.Data data) {
        editTw.setText("");
        if (data != null && data.getItemList() != null) {
            for (GetEditMonitorBean.Data.Item item : data.getItemList()) {
                if (item != null) {
                    if ("3".equals(item.getItem())) {
                        editTw.setText(item.getResult());
                    }
                }
            }
        }
    }
}
