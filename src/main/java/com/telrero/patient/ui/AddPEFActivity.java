/*
 * Drives a screen for entering one PEF reading: the user picks a measurement date and a morning or
 * afternoon slot, types a value, and saves it to the server. On start, requestTreatGoal fills
 * zlmbList (goal rules) and jjList (alert rules), which getExceedLimitData and
 * getExceedLimitTypeData later test the typed value against. Changing the date or slot calls
 * requestGetEditMonitor, which clears the input and pre-fills any value the server already holds
 * for that date and slot. Saving first validates the inputs. If the value breaks a rule, it shows
 * one blocking popup and posts only after that popup is confirmed; otherwise saveData posts at
 * once. The slot dialog sets the type field that saveData sends.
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
 * description 手动录入，新增记录 界面
 */
public class AddPEFActivity extends BaseActivity {

    /**
     * Its displayed text is passed as the unit key to getGoalByUnit and getWarnByUnit, and it is
     * also sent as the unit type on save.
     */
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    /**
     * Holds the measurement date as yyyy-MM-dd; showTime splits it on "-", so the field must keep
     * that shape.
     */
    @BindView(R.id.add_check_time)
    TextView txtTime;
    @BindView(R.id.edit_pef)
    EditText editPef;
    /**
     * Holds the slot label, either 上午 or 下午 from listStr; requestGetEditMonitor turns it back into
     * 9 or 10.
     */
    @BindView(R.id.time_text)
    TextView time;

    private ListDropDownAdapter listDropDownAdapter;
    /**
     * Today's date in the same padded yyyy-MM-dd form as txtTime, used as the upper bound when a
     * save is checked.
     */
    private String today;
    private List<String> listStr = new ArrayList<>();
    /**
     * Slot code sent as timeType on save; the slot dialog sets it to 9 for position 0 and 10
     * otherwise.
     */
    private int type;
    /**
     * Wheel position of the chosen slot, kept across dialog openings so the wheel reopens on the
     * last position.
     */
    private int selectPosition = 0;

    /**
     * Goal rule entries from the last successful requestTreatGoal; each is matched by case code
     * and tested through its unit-specific expression.
     */
    private List<TreatGoalBean.Data.Impl> zlmbList = new ArrayList<>();
    /**
     * Alert rule entries, filled and matched in the same way as zlmbList but read through
     * getWarnByUnit.
     */
    private List<TreatGoalBean.Data.Impl> jjList = new ArrayList<>();
    /**
     * Set when save is pressed and cleared once a popup confirmation has triggered saveData, so a
     * confirm saves only after a real save click.
     */
    private boolean isClickSave = false;

    /**
     * Static launcher that starts this screen from any Context with an explicit intent and no
     * extras.
     */
    public static void toAddPef(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddPEFActivity.class);
        context.startActivity(intent);
    }

    /**
     * 布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.add_pef_activity;
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {

        // Fits content to system windows so the layout is not drawn under the status bar, and uses
        // dark status bar icons so they stay visible on the white bar.
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white).statusBarDarkFont(true).init();

        // Calendar.MONTH is zero-based, so March reads as 2 and becomes 3 after the increment;
        // both parts are zero-padded, so day 5 becomes "05".
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);//月
        month += 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);//日
        String m = month < 10 ? "0" + month : month + "";
        String d = day < 10 ? "0" + day : day + "";

        // The same string goes to today and the date field, so a fresh screen defaults to today
        // and passes the not-later-than-today check.
        today = year + "-" + m + "-" + d;
        txtTime.setText(year + "-" + m + "-" + d);
        txtTime.setTextColor(Color.parseColor("#333333"));

        editPef.setOnFocusChangeListener(new MyFocusListener(1));
    }

    class MyFocusListener implements View.OnFocusChangeListener {
        int type = 0;

        /**
         * @param type edittext类型
         */
        public MyFocusListener(int type) {
            this.type = type;
        }

        @Override
        public void onFocusChange(View view, boolean b) {
        }
    }

    /**
     * 逻辑数据
     */
    @Override
    protected void initData() {

        // Order matters: index 0 is the morning slot and index 1 the afternoon slot, which the
        // slot dialog maps to codes 9 and 10.
        listStr.add("上午");
        listStr.add("下午");

        // The rule lists stay empty until this request succeeds, and both limit checks treat empty
        // lists as no rules, so a save before then posts without popups.
        requestTreatGoal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending timed-close message so the handler does not touch a popup after the
        // activity is gone.
        myHandler.removeMessages(MSG_TIMED_CLOSE_POPUP);
    }

    /**
     * One click handler for back, cancel, save, the date row and the slot row, dispatched by view
     * id.
     */
    @OnClick({R.id.home_follow_back, R.id.add_check_time_content, R.id.add_check_time_content_new, R.id.mm_btn_save, R.id.mm_btn_cancel_new})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.home_follow_back:
                finish();
                break;
            case R.id.mm_btn_cancel_new:
                finish();
                break;
            case R.id.mm_btn_save:
                isClickSave = true;
                // 请选择 ("please select") is the placeholder text, so a field still showing it
                // counts as unset and the save is blocked with a toast.
                if (txtTime.getText().toString().equals("请选择")) {
                    ToastUtil.show("请选择测量日期");
                    return;
                }
                if (time.getText().toString().equals("请选择")) {
                    ToastUtil.show("请选择测量时间");
                    return;
                }
                // The value is trimmed only for this emptiness check, so input made of spaces
                // alone is rejected here.
                if (TextUtils.isEmpty(editPef.getText().toString().trim())) {
                    ToastUtil.show(this, "请输入PEF", 1000);
                    return;
                }
                // When DateUtil.getTimeNew reports true for today against the chosen date, the
                // save stops with a toast saying the date cannot be later than today.
                if (DateUtil.getTimeNew(today, txtTime.getText().toString())) {
                    ToastUtil.show(this, "测量日期不能大于当前日期", 1000);
                    return;
                }
                // Popups waiting to be shown in order; queuePop removes the head on each confirm
                // and shows the next one.
                List<BasePopupView> basePopupViews = new ArrayList<>();
                // At most one popup is added below, because getExceedLimitData returns a single
                // bean, type 0 for a goal breach or type 1 for an alert breach.
                ExceedLimitBean exceedLimitData = getExceedLimitData();
                if (exceedLimitData != null) {
                    if (exceedLimitData.getType() == 0) {//治疗目标
                        // Touching outside and pressing back are both disabled, so the only way to
                        // leave the popup is its confirm button, which leads to the save.
                        XPopup.Builder builder = new XPopup.Builder(AddPEFActivity.this);
                        builder.dismissOnTouchOutside(false);
                        builder.dismissOnBackPressed(false);
                        basePopupViews.add(builder.asCustom(
                                new ZlmbDialog(AddPEFActivity.this, exceedLimitData.getAppMsg(),
                                        new ZlmbDialog.OnListener() {
                                            @Override
                                            public void onConfirm() {
                                                // queuePop returns true once no popup is left to
                                                // show, so the save runs only after the last queued
                                                // popup is confirmed.
                                                boolean showSuccess = queuePop(basePopupViews);
                                                if (isClickSave && showSuccess) {
                                                    saveData();
                                                    isClickSave = false;
                                                }
                                            }
                                        })));
                    } else if (exceedLimitData.getType() == 1) {//警戒值

                        XPopup.Builder builder = new XPopup.Builder(AddPEFActivity.this);
                        builder.dismissOnTouchOutside(false);
                        builder.dismissOnBackPressed(false);
                        // The alert popup shows two messages: the matching goal message in appMsg
                        // and the alert message in warnAppMsg.
                        basePopupViews.add(builder.asCustom(
                                new JjzDialog(AddPEFActivity.this, exceedLimitData.getAppMsg(),
                                        exceedLimitData.getWarnAppMsg(),
                                        new JjzDialog.OnListener() {
                                            @Override
                                            public void onConfirm() {

                                                boolean showSuccess = queuePop(basePopupViews);
                                                if (isClickSave && showSuccess) {
                                                    saveData();
                                                    isClickSave = false;
                                                }
                                            }
                                        })));
                    }
                }

                // With no rule broken, nothing is queued and the reading is saved straight away;
                // otherwise only the first popup is shown and its confirm continues the flow.
                if (basePopupViews.size() > 0) {
                    basePopupViews.get(0).show();
                } else {
                    saveData();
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
     * Builds the monitoring request from the current screen state and posts it. On a response with
     * code 200 the screen closes; any other response shows the server message.
     */
    private void saveData() {
        // NetWorkUtils.toShowNetwork is given this activity before the loading indicator starts
        // and the request is built.
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        MonitoringReq req = new MonitoringReq();
        req.setTestTime(txtTime.getText().toString());
        req.setTimeType(type);
        req.setResult(editPef.getText().toString().trim());
        // When getUserType is true the patient id comes from getSfzId, otherwise from
        // getPatientSelfId; the doctor id is always read from the same preferences.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            req.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            req.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        req.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
        req.setUnittype(tv_unit.getText().toString());

        // The over-goal and alert flags are computed again here from the current input, separately
        // from the popup check, so the posted flags match the value actually sent.
        ExceedLimitTypeBean exceedLimitTypeData = getExceedLimitTypeData();
        // getExceedLimitTypeData returns null only for empty input, which the earlier checks
        // already rule out; a flag it never set is left as the bean holds it.
        if (exceedLimitTypeData != null) {
            req.setIsOverGoal(exceedLimitTypeData.getIsOverGoal());
            req.setIsAlert(exceedLimitTypeData.getIsAlert());
        }

        Call<RegisterBean> call =
                new RetrofitUtils().getRequestServer().savePefValue(RetrofitUtils.getRequestBody(req));
        // joinCall is handed the call before it is enqueued.
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(AddPEFActivity.this,
                new MyCallbackImpl.MyCallback<RegisterBean>() {
                    @Override
                    public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response)
                    {

                        RegisterBean body = response.body();
                        // A null body and a non-200 code both take the failure toast; the message
                        // part is left empty when there is no body.
                        if (body != null && body.getCode() == 200) {
                            ToastUtil.show("上传成功");
                            finish();
                        } else {
                            ToastUtil.show("保存失败:" + (body == null ? "" : body.getMessage()));
                        }
                        // stopLoad runs on both the success and the failure path, so the loading
                        // indicator is cleared whatever the outcome.
                        stopLoad();
                    }

                    @Override
                    public void onFailure(Call<RegisterBean> call, Throwable t) {

                        stopLoad();
                    }
                }));

    }

    /**
     * Opens a bottom date picker seeded with the current date field, or with today when the field
     * is empty or still shows the placeholder.
     */
    private void showTime() {
        ChangeDatePopwindow pwTime;
        if (!TextUtils.isEmpty(txtTime.getText()) && !txtTime.getText().equals("请选择")) {
            String s = txtTime.getText().toString();
            // Splitting "yyyy-MM-dd" on "-" gives exactly three parts; a field in any other shape
            // would break the get(2) call below.
            List<String> stringList = Arrays.asList(s.split("-"));
            pwTime = new ChangeDatePopwindow(AddPEFActivity.this, stringList.get(0),
                    stringList.get(1), stringList.get(2));
        } else {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);//月
            month += 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);//日
            // This path passes month and day without zero padding, unlike the text set in
            // initView.
            pwTime = new ChangeDatePopwindow(AddPEFActivity.this, year + "", month + "", day + "");
        }

        pwTime.setTxtTitle();
        pwTime.showAtLocation(txtTime, Gravity.BOTTOM, 0, 0);
        pwTime.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String s1, String s2, String s3) {

                // The previous text is kept so a server lookup fires only when the picked date
                // really differs from the one shown.
                String oldTime = txtTime.getText().toString();

                txtTime.setTextColor(Color.parseColor("#333333"));
                txtTime.setText(s1 + "-" + s2 + "-" + s3);

                // A changed date triggers requestGetEditMonitor, which clears the value field and
                // may pre-fill it from the server.
                if (!txtTime.getText().toString().equals(oldTime)) {
                    requestGetEditMonitor();
                }

            }
        });
    }

    /**
     * Shows a bottom-anchored dialog with a wheel of slot labels; confirming writes the label,
     * sets type, and reloads any stored value if the slot changed.
     */
    private void showDialog() {
        Dialog dia = new Dialog(this, R.style.DialogTheme);
        View inflate = View.inflate(this, R.layout.wheel_view_new_content, null);
        dia.setContentView(inflate);
        Window window = dia.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and wrap-content height give a bottom sheet look; this is set after
        // setContentView so the window already exists.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dia.show();

        TextView tvTitle = inflate.findViewById(R.id.title_dialog);
        tvTitle.setText("测量时间");

        WheelViewNew wvn = inflate.findViewById(R.id.ren_wheelview);
        wvn.setData(listStr);

        // The wheel opens on the last chosen position, or 0 (morning) on first use.
        wvn.setSelectedItemPosition(selectPosition);
        wvn.setCurvedArcDirection(1);
        wvn.setOnWheelChangedListener(new WheelViewNew.OnWheelChangedListener() {
            @Override
            public void onWheelSelected(int position) {

                // selectPosition changes as the wheel moves, before commit, so a scroll followed
                // by cancel still changes the position used the next time the dialog opens.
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
        // Cancel only dismisses; the label and type keep their earlier values.
        inflate.findViewById(R.id.cancel).setOnClickListener(v -> dia.dismiss());
        inflate.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String oldTime = time.getText().toString();

                // The label is written before the comparison, so time1 is the new text and oldTime
                // the text before commit.
                time.setText(listStr.get(selectPosition));

                String time1 = time.getText().toString();
                time.setTextColor(Color.parseColor("#333333"));
                // Position 0 (上午) maps to slot code 9 and any other position (下午) to 10, the same
                // pairing requestGetEditMonitor uses.
                if (selectPosition == 0) {
                    type = 9;
                } else {
                    type = 10;
                }
                // Reloading only on a real change keeps a value the user typed when the same slot
                // is confirmed again.
                if (!time1.equals(oldTime)) {
                    requestGetEditMonitor();
                }

                dia.dismiss();
            }
        });
    }

    /**
     * Loads goal and alert rules for the real patient id with case type 2 and code "4". On a
     * response with code 200 and non-null data, it replaces both rule lists.
     */
    private void requestTreatGoal() {
        String realPatientId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId();
        NetWorkUtils.toShowNetwork(mContext);
        GetTreatGoalReq treatGoalReq = new GetTreatGoalReq();
        treatGoalReq.setPatientId(realPatientId);
        treatGoalReq.setCaseType(2);
        treatGoalReq.setCode("4");

        new RetrofitUtils().getRequestServer().getTreatGoal(RetrofitUtils.getRequestBody(treatGoalReq)).enqueue(new MyCallbackImpl<>(AddPEFActivity.this, new MyCallbackImpl.MyCallback<TreatGoalBean>() {
            @Override
            public void onResponse(Call<TreatGoalBean> call, Response<TreatGoalBean> response) {
                TreatGoalBean body = response.body();
                // A failed request or a non-200 response leaves the old lists as they were, so
                // previously loaded rules still apply.
                if (null != body && body.getCode() == 200 && body.getData() != null) {

                    List<TreatGoalBean.Data.Impl> goal = body.getData().getGoal();

                    // Each list is cleared and refilled rather than swapped, so the field
                    // references stay the same.
                    zlmbList.clear();
                    zlmbList.addAll(goal);

                    List<TreatGoalBean.Data.Impl> alert = body.getData().getAlert();

                    jjList.clear();
                    jjList.addAll(alert);
                }
            }

            @Override
            public void onFailure(Call<TreatGoalBean> call, Throwable t) {
            }
        }));
    }

    /**
     * Message id that the handler below reacts to; other message ids are ignored.
     */
    private static final int MSG_TIMED_CLOSE_POPUP = 111001;
    /**
     * The handler runs on the thread whose Looper was current when the activity was built, the
     * main thread here.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MSG_TIMED_CLOSE_POPUP) {
                // Only a BasePopupView carried in msg.obj is destroyed; any other object is
                // ignored.
                if (null != msg.obj && msg.obj instanceof BasePopupView) {
                    BasePopupView customPopuWindow = (BasePopupView) msg.obj;
                    customPopuWindow.destroy();
                }
            }
        }
    };

    /**
     * Moves the popup queue forward after a confirm: it drops the head and shows the next popup,
     * returning true when none remain and the caller may save.
     */
    private boolean queuePop(List<BasePopupView> basePopupViews) {

        // Called on an empty list, it reports done without removing anything.
        if (basePopupViews.size() == 0) {
            return true;
        }
        // The head is the popup just confirmed. If it was the only one, true is returned and no
        // further popup is shown.
        basePopupViews.remove(0);
        if (basePopupViews.size() == 0) {
            return true;
        }
        // The next popup is shown and false is returned, so the save waits for that popup's
        // confirm.
        basePopupViews.get(0).show();
        return false;
    }

    /**
     * 获取录入的数据是否超限
     */
    private ExceedLimitBean getExceedLimitData() {

        // The raw text is used without trimming, so it is substituted into the rule expressions
        // exactly as typed.
        String content = editPef.getText().toString();
        String caseCode = tv_unit.getText().toString();
        // Empty input means nothing to check, and the caller saves without popups.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ExceedLimitBean exceedLimitBean = null;
        // First pass: the first goal rule whose check fails is recorded as a type 0 result, and
        // the loop stops there.
        if (null != zlmbList && zlmbList.size() > 0) {
            for (TreatGoalBean.Data.Impl impl : zlmbList) {

                String dbCaseCode = impl.getCaseCode();
                if (!TextUtils.isEmpty(dbCaseCode)) {
                    // A case code such as "A_4" is reduced to the part after the first underscore,
                    // here "4"; a code without an underscore is compared whole.
                    String[] split = dbCaseCode.split("_");
                    if (split.length > 1) {
                        dbCaseCode = split[1];
                    }
                    String source = "4";
                    if (!TextUtils.isEmpty(source) && source.equals(dbCaseCode)) {
                        // The unit shown on screen selects which goal entry of the rule applies.
                        TreatGoalBean.Data.Impl.GoalList goalByUnit = impl.getGoalByUnit(caseCode);
                        if (null != goalByUnit && !TextUtils.isEmpty(goalByUnit.getExpression())) {
                            String replaceExpression = goalByUnit.getExpression();
                            // Every $X in the expression becomes the typed value. For example, an
                            // expression of the form $X>=300 with input 250 becomes 250>=300
                            // before JSUtils.isConditions evaluates it.
                            replaceExpression = replaceExpression.replaceAll("\\$X", content);
                            boolean condition = JSUtils.isConditions(replaceExpression);
                            // A false result is treated as the value breaking the goal.
                            if (!condition) {
                                exceedLimitBean = new ExceedLimitBean();
                                exceedLimitBean.setType(0);
                                exceedLimitBean.setContent(content);
                                exceedLimitBean.setCaseType(impl.getCaseType());
                                exceedLimitBean.setCaseCode(impl.getCaseCode());
                                exceedLimitBean.setAppMsg(goalByUnit.getAppMsg());
                                exceedLimitBean.setIsZLMB(1);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Second pass: the first alert rule whose check fails wins over any goal result and is
        // returned at once as type 1.
        if (null != jjList && jjList.size() > 0) {
            for (TreatGoalBean.Data.Impl impl : jjList) {

                String dbCaseCode = impl.getCaseCode();
                if (!TextUtils.isEmpty(dbCaseCode)) {
                    String[] split = dbCaseCode.split("_");
                    if (split.length > 1) {
                        dbCaseCode = split[1];
                    }
                    String source = "4";
                    if (!TextUtils.isEmpty(source) && source.equals(dbCaseCode)) {
                        // The alert side reads the rule through getWarnByUnit, so the same entry
                        // can carry separate goal and alert expressions.
                        TreatGoalBean.Data.Impl.GoalList goalByUnit = impl.getWarnByUnit(caseCode);
                        if (null != goalByUnit && !TextUtils.isEmpty(goalByUnit.getExpression())) {
                            String replaceExpression = goalByUnit.getExpression();
                            replaceExpression = replaceExpression.replaceAll("\\$X", content);
                            boolean condition = JSUtils.isConditions(replaceExpression);
                            if (!condition) {
                                ExceedLimitBean exceedLimitBean1 = new ExceedLimitBean();
                                exceedLimitBean1.setType(1);
                                exceedLimitBean1.setContent(content);
                                exceedLimitBean1.setCaseType(impl.getCaseType());
                                exceedLimitBean1.setCaseCode(impl.getCaseCode());

                                // The goal message for the alert popup comes from the goal entry
                                // whose full case code equals this alert entry's code; it stays
                                // empty when none matches or that entry has no goal for the unit.
                                String zlmbAppMsg = "";
                                if (null != zlmbList && zlmbList.size() > 0) {
                                    for (TreatGoalBean.Data.Impl zlmbImpl : zlmbList) {
                                        if (!TextUtils.isEmpty(zlmbImpl.getCaseCode()) && zlmbImpl.getCaseCode().equals(impl.getCaseCode())) {
                                            zlmbAppMsg = zlmbImpl.getGoalByUnit(caseCode) == null ? "" : zlmbImpl.getGoalByUnit(caseCode).getAppMsg();
                                            break;
                                        }
                                    }
                                }
                                exceedLimitBean1.setAppMsg(zlmbAppMsg);
                                // The isZLMB flag is carried over from the first pass, so the
                                // result also records whether the goal was broken.
                                if (null != exceedLimitBean) {
                                    exceedLimitBean1.setIsZLMB(exceedLimitBean.getIsZLMB());
                                }
                                exceedLimitBean1.setWarnAppMsg(goalByUnit.getAppMsg());
                                exceedLimitBean1.setIsJJ(1);
                                // Returning here skips the goal-only result below, so an alert
                                // breach always takes precedence over a goal breach.
                                return exceedLimitBean1;
                            }
                        }
                    }
                }
            }
        }
        // Only the goal was broken, or nothing was, in which case this returns null.
        if (null != exceedLimitBean) {
            return exceedLimitBean;
        }
        return null;
    }

    /**
     * 获取录入的数据的数据是否超限字段数据
     */
    private ExceedLimitTypeBean getExceedLimitTypeData() {
        // Builds the over-goal and alert flags that saveData posts, using the same matching and
        // evaluation as getExceedLimitData but without messages.
        ExceedLimitTypeBean exceedLimitBean = new ExceedLimitTypeBean();

        String content = editPef.getText().toString();
        String caseCode = tv_unit.getText().toString();
        // Empty input yields null rather than a bean, and saveData then sends no flags.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (null != zlmbList && zlmbList.size() > 0) {
            for (TreatGoalBean.Data.Impl impl : zlmbList) {

                String dbCaseCode = impl.getCaseCode();
                if (!TextUtils.isEmpty(dbCaseCode)) {
                    String[] split = dbCaseCode.split("_");
                    if (split.length > 1) {
                        dbCaseCode = split[1];
                    }
                    String source = "4";
                    if (!TextUtils.isEmpty(source) && source.equals(dbCaseCode)) {
                        // The flag is reset to 0 for each matching goal entry, and set to 1 and
                        // the loop stopped on the first failing one; without any matching entry
                        // the flag is never set here.
                        exceedLimitBean.setIsOverGoal(0);
                        TreatGoalBean.Data.Impl.GoalList goalByUnit = impl.getGoalByUnit(caseCode);
                        if (null != goalByUnit && !TextUtils.isEmpty(goalByUnit.getExpression())) {
                            String replaceExpression = goalByUnit.getExpression();
                            replaceExpression = replaceExpression.replaceAll("\\$X", content);
                            boolean condition = JSUtils.isConditions(replaceExpression);
                            if (!condition) {
                                exceedLimitBean.setIsOverGoal(1);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The alert flag follows the same rule independently of the goal flag, so both can be 1
        // for one reading.
        if (null != jjList && jjList.size() > 0) {
            for (TreatGoalBean.Data.Impl impl : jjList) {

                String dbCaseCode = impl.getCaseCode();
                if (!TextUtils.isEmpty(dbCaseCode)) {
                    String[] split = dbCaseCode.split("_");
                    if (split.length > 1) {
                        dbCaseCode = split[1];
                    }
                    String source = "4";
                    if (!TextUtils.isEmpty(source) && source.equals(dbCaseCode)) {
                        // The alert flag is reset to 0 for each matching alert entry and set to 1
                        // on the first one whose warn expression fails.
                        exceedLimitBean.setIsAlert(0);
                        TreatGoalBean.Data.Impl.GoalList goalByUnit = impl.getWarnByUnit(caseCode);
                        if (null != goalByUnit && !TextUtils.isEmpty(goalByUnit.getExpression())) {
                            String replaceExpression = goalByUnit.getExpression();
                            replaceExpression = replaceExpression.replaceAll("\\$X", content);
                            boolean condition = JSUtils.isConditions(replaceExpression);
                            if (!condition) {
                                exceedLimitBean.setIsAlert(1);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Always a bean at this point, even when no rules were loaded.
        return exceedLimitBean;
    }

    /**
     * 根据测量日期和测量时间获取PEF的值
     */
    private void requestGetEditMonitor() {

        // The slot label decides the request's timeType; a label that is empty or still a
        // placeholder ends the lookup with no request.
        String timeName = time.getText().toString();
        if (TextUtils.isEmpty(timeName)) {
            return;
        }
        int timeType = -1;
        // 上午 maps to 9 and 下午 to 10, matching the codes the slot dialog sets.
        if ("上午".equals(timeName)) {
            timeType = 9;
        } else if ("下午".equals(timeName)) {
            timeType = 10;
        }
        if (timeType < 0) {
            return;
        }
        String testTime = txtTime.getText().toString();
        if (TextUtils.isEmpty(testTime)) {
            return;
        }
        // The value field is cleared before the request, so a number typed for the old date or
        // slot is not kept for the new one.
        flushItemView(null);


        // The real patient id is used here, as in requestTreatGoal; saveData chooses its id
        // differently.
        String realPatientId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId();
        NetWorkUtils.toShowNetwork(mContext);
        GetEditMonitorReq req = new GetEditMonitorReq();
        req.setPatientId(realPatientId);
        req.setTimeType(timeType);
        req.setTestTime(testTime);
        // The item code "4" in the request matches the item code flushItemView looks for in the
        // response.
        req.setItem("4");

        Call<GetEditMonitorBean> call = new RetrofitUtils().getRequestServer().getEditMonitor(RetrofitUtils.getRequestBody(req));
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<GetEditMonitorBean>() {
            @Override
            public void onResponse(Call<GetEditMonitorBean> call, Response<GetEditMonitorBean> response) {
                GetEditMonitorBean body = response.body();
                // When the request fails or the code is not 200, the field stays cleared from the
                // call made before the request.
                if (null != body && body.getCode() == 200) {

                    GetEditMonitorBean.Data data = body.getData();

                    flushItemView(data);
                }
            }

            @Override
            public void onFailure(Call<GetEditMonitorBean> call, Throwable t) {

            }
        }));
    }

    /**
     * Clears the value field, then writes the result of each returned item whose code is "4"; if
     * several match, the last one wins. A null argument only clears the field.
     */
    private void flushItemView(GetEditMonitorBean.Data data) {
        editPef.setText("");
        if (null != data) {
            if (data.getItemList() != null) {//最新数据
                for (GetEditMonitorBean.Data.Item bloodSugarItem : data.getItemList()) {
                    if (bloodSugarItem != null) {
                        // The item code is compared with "4".equals, so an item with a null code
                        // is skipped rather than failing.
                        if ("4".equals(bloodSugarItem.getItem())) {
                            editPef.setText(bloodSugarItem.getResult());
                        }
                    }
                }
            }
        }
    }
}
