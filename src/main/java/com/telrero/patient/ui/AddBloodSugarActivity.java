/*
 * Screen for entering one blood-sugar reading. The user picks a measurement date and one of seven
 * time slots, types a value, and saves it to the server. On creation it fetches the patient's
 * treatment goals and alert thresholds into two lists. On save it checks the value against the
 * entries whose case code matches the chosen slot and, if the value falls outside, shows a
 * confirmation popup before posting. Changing the date or slot clears the input and fills it with
 * the result the server returns for that pair; the slot index held in type is both the request's
 * time type and the key for goal matching.
 */
package com.telrero.patient.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 添加血糖
 */
public class AddBloodSugarActivity extends BaseActivity {

    /**
     * Measurement date as year-month-day, prefilled with today; save compares its text with the
     * placeholder 请选择 and refuses while it matches.
     */
    @BindView(R.id.add_check_time)
    TextView txtTime;
    @BindView(R.id.edit_xt)
    EditText editXt;
    /**
     * Time-slot label; it only changes when the slot dialog is confirmed, so save stays blocked
     * while it still reads 请选择.
     */
    @BindView(R.id.time_text)
    TextView time;
    /**
     * Unit text; it selects which goal and alert expression applies and is sent with the reading
     * as unittype.
     */
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    /**
     * Slot labels filled in initData; a label's index is the timeType sent to the server and is
     * compared with the suffix of each goal's case code.
     */
    private List<String> listStr = new ArrayList<String>();
    private ListDropDownAdapter listDropDownAdapter;
    /**
     * Wheel position kept across openings of the slot dialog, so the wheel reopens where it was
     * last left.
     */
    private int selectPosition = 0;
    /**
     * Committed slot index, 0 (the first label) until the dialog is confirmed.
     */
    private int type;
    /**
     * Goal entries from the server; while empty, as before requestTreatGoal succeeds, no goal
     * check can flag a value.
     */
    private List<TreatGoalBean.Data.Impl> zlmbList = new ArrayList<>();
    /**
     * Alert entries from the server, filled and matched the same way as the goal list but checked
     * after it.
     */
    private List<TreatGoalBean.Data.Impl> jjList = new ArrayList<>();
    /**
     * Set on each save tap and cleared after the popup-confirmed save, so one confirm posts the
     * reading once.
     */
    private boolean isClickSave = false;
    private static final int MSG_TIMED_CLOSE_POPUP = 111001;
    /**
     * Destroys the popup passed in msg.obj when a MSG_TIMED_CLOSE_POPUP message arrives and
     * ignores all others; onDestroy drops any still pending.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMED_CLOSE_POPUP && msg.obj != null && (msg.obj instanceof BasePopupView)) {
                ((BasePopupView) msg.obj).destroy();
            }
        }
    };

    /**
     * Starts the screen with no extras, so it always opens blank with today's date.
     */
    public static void toAddBloodSugar(Context context){
        Intent intent = new Intent();
        intent.setClass(context,AddBloodSugarActivity.class);
        context.startActivity(intent);
    }




    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; registering twice without it would make
        // EventBus throw.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        editXt.addTextChangedListener(new MyTextWatcher(editXt));

        // Builds a zero-padded date, e.g. 5 March gives MONTH 2 + 1 = 3, so "03" and "05" form
        // "2024-03-05"-style text; today keeps it for the future-date check on save.
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH) + 1;
        int day = ca.get(Calendar.DAY_OF_MONTH);
        String mon = month < 10 ? "0"+month : month+"";
        String day1 = day < 10 ? "0"+day : day+"";
        today = year + "-" + mon + "-" + day1;
        txtTime.setText(year + "-" + mon + "-" + day1);
        txtTime.setTextColor(Color.parseColor("#333333"));
        editXt.setOnFocusChangeListener(new MyFocusListener(1));
    }
    /**
     * Limits the value as it is typed: a lone leading dot is cleared, and from three characters
     * on, an insertion that breaks the format has the last character of the whole text cut off.
     */
    class MyTextWatcher implements TextWatcher {
        EditText et;

        public MyTextWatcher(EditText editText){
            et = editText;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A dot typed into an empty field would leave no integer part, so the text is reset to
            // empty.
            if (start == 0 && s.toString().equals(".") && count == 1) {
                et.setText("");
                return;
            }
            // count of 0 means a deletion, which never needs trimming; the setText calls below
            // re-enter this method with the full new text, and the shorter result passes
            // unchanged, ending the recursion.
            int length = 3;
            if (s.length() >= length && count!=0){
                if (s.toString().contains(".")) {
                    String[] strs = s.toString().split("\\.");
                    // Allows one decimal: "5.6" plus "7" gives "5.67", whose part after the dot
                    // "67" is two long, so it becomes "5.6"; "12." splits to one part and is kept.
                    if (strs.length >= 2 && strs[1].length() > 1) {
                        et.setText(s.subSequence(0, s.toString().length() - 1));
                        et.setSelection(s.toString().length() - 1);
                    }
                } else {
                    // Without a dot a third character is rejected: "12" plus "3" gives "123", cut
                    // back to "12" with the cursor at 2.
                    et.setText(s.subSequence(0, s.toString().length() - 1));
                    et.setSelection(s.toString().length() - 1);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private static final int INTEGER_COUNT = 2; //整数部分数字个数
    private static final int DECIMAL_DIGITS = 1; //小数位数
    class MyFocusListener implements View.OnFocusChangeListener {
        int type = 0;
        public MyFocusListener(int type){
            this.type = type;
        }
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    }



    @Override
    protected void initData() {
        // The order here fixes the slot codes: 空腹 is 0, 早餐后 1, and so on to 睡前 at 6; reordering
        // would send different time types and match other goals.
        listStr.add("空腹");
        listStr.add("早餐后");
        listStr.add("午餐前");
        listStr.add("午餐后");
        listStr.add("晚餐前");
        listStr.add("晚餐后");
        listStr.add("睡前");
        // Goals load asynchronously; a save tapped before the response arrives runs against empty
        // lists and shows no popup.
        requestTreatGoal();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_blood_sugar_activity;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        myHandler.removeMessages(MSG_TIMED_CLOSE_POPUP);
    }

    /**
     * Routes the screen's clicks; back and cancel both just close the screen.
     */
    @OnClick({R.id.home_follow_back, R.id.mm_btn_cancel_new, R.id.mm_btn_save, R.id.add_check_time_content,R.id.add_check_time_content_new})
    public void gotoRegister(View v) {
        switch (v.getId()) {
            case R.id.home_follow_back ://返回上一页
                finish();
                break;
            case R.id.mm_btn_cancel_new ://取消
                finish();
                break;
            case R.id.mm_btn_save ://保存
                // Save validates date, slot, then value, stopping at the first failure with a
                // toast.
                isClickSave = true;
                if(txtTime.getText().toString().equals("请选择")){
                    ToastUtil.show("请选择测量日期");
                    return;
                }
                if(time.getText().toString().equals("请选择")){
                    ToastUtil.show("请选择测量时间");
                    return;
                }
                if (TextUtils.isEmpty(editXt.getText().toString().trim())) {
                    ToastUtil.show(this,"请输入血糖值",1000);
                    return;
                }

                // Text the parser rejects, such as a lone "." pasted in, gets the same toast as an
                // empty field.
                double xt;
                try {
                    xt = Double.parseDouble(editXt.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtil.show(this,"请输入血糖值",1000);
                    return;
                }
                // 50 itself is accepted; only larger values are refused.
                if(xt > 50){
                    ToastUtil.show(this,"血糖不得大于50mmol/L",1000);
                    return;
                }
                // DateUtil.getTimeNew decides whether the picked date lies after today as stored
                // in initView; if it does, saving is refused.
                if(DateUtil.getTimeNew(today,txtTime.getText().toString())){
                    ToastUtil.show(this,"测量日期不能大于当前日期",1000);
                    return;
                }

                // Popups are queued so each confirm shows the next one, and saving happens only
                // after the last; getExceedLimitData returns at most one bean, so the queue holds
                // zero or one here.
                List<BasePopupView> basePopupViews = new ArrayList<>();
                ExceedLimitBean exceedLimitBean = getExceedLimitData();
                if (exceedLimitBean != null) {
                    // Type 0 means only the treatment goal was missed; these popups cannot be
                    // closed by tapping outside or pressing back.
                    if (exceedLimitBean.getType() == 0) {
                        XPopup.Builder builder = new XPopup.Builder(this);
                        builder.dismissOnTouchOutside(false);
                        builder.dismissOnBackPressed(false);
                        BasePopupView popupView = builder.asCustom(new ZlmbDialog(this,
                                exceedLimitBean.getAppMsg(),
                                new ZlmbDialog.OnListener() {
                                    @Override
                                    public void onConfirm() {
                                        // queuePop returns true once the queue is empty, and only
                                        // then is the reading posted.
                                        boolean isComplete = AddBloodSugarActivity.this.queuePop(basePopupViews);
                                        if (isClickSave && isComplete) {
                                            saveData();
                                            isClickSave = false;
                                        }
                                    }
                                }));
                        basePopupViews.add(popupView);
                    } else if (exceedLimitBean.getType() == 1) {
                        XPopup.Builder builder = new XPopup.Builder(this);
                        builder.dismissOnTouchOutside(false);
                        builder.dismissOnBackPressed(false);
                        BasePopupView popupView = builder.asCustom(new JjzDialog(this,
                                exceedLimitBean.getAppMsg(), exceedLimitBean.getWarnAppMsg(),
                                new JjzDialog.OnListener() {
                                    @Override
                                    public void onConfirm() {
                                        boolean isComplete = AddBloodSugarActivity.this.queuePop(basePopupViews);
                                        if (isClickSave && isComplete) {
                                            saveData();
                                            isClickSave = false;
                                        }
                                    }
                                }));
                        basePopupViews.add(popupView);
                    }
                }
                // With nothing out of range the reading is posted at once.
                if (basePopupViews.size() > 0) {
                    basePopupViews.get(0).show();
                } else {
                    saveData();
                }
                break;
            case R.id.add_check_time_content://测量日期
                showTime();
                break;
            case R.id.add_check_time_content_new://测量时间
                showDialog();
                break;
            default:
                break;
        }
    }
    private String today;
    /**
     * 保存血糖
     */
    private void saveData(){
        // Posts the reading with the date text, trimmed value, slot index and unit.
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        MonitoringReq req = new MonitoringReq();
        req.setTestTime(txtTime.getText().toString());
        req.setResult(editXt.getText().toString().trim());
        req.setTimeType(type);
        // The patient id depends on the stored user type: one branch uses getSfzId, the other
        // getPatientSelfId.
        if(SharedPreferenceUtil.getInstance(this).getUserType()){
            req.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        }else {
            req.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        req.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
        req.setUnittype(tv_unit.getText().toString());
        // The goal and alert flags are recomputed from the current text rather than reused from
        // the popup check; a null bean, for empty text, leaves them unset.
        ExceedLimitTypeBean exceedLimitTypeBean = getExceedLimitTypeData();
        if (exceedLimitTypeBean != null) {
            req.setIsOverGoal(exceedLimitTypeBean.getIsOverGoal());
            req.setIsAlert(exceedLimitTypeBean.getIsAlert());
        }
        Call<RegisterBean> call = new RetrofitUtils().getRequestServer().saveBloodSugar(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(AddBloodSugarActivity.this, new MyCallbackImpl.MyCallback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                RegisterBean bean = response.body();
                // Only code 200 counts as success and closes the screen; any other body keeps the
                // screen open with the server message, or an empty one when there is no body.
                if (bean != null && bean.getCode() == 200) {
                    ToastUtil.show("上传成功");
                    finish();
                } else {
                    ToastUtil.show("保存失败:"+(bean == null ? "" : bean.getMessage()));
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                // A transport failure only hides the loading state; no message is shown here.
                stopLoad();
            }
        }));
    }


    /**
     * 测量日期
     */
    private void showTime() {
        ChangeDatePopwindow birthselPopupWindow = null;
        // With no date chosen the picker starts at today with unpadded numbers; otherwise it
        // reopens on the shown date.
        if (TextUtils.isEmpty(txtTime.getText()) || txtTime.getText().equals("请选择")) {
            Calendar ca = Calendar.getInstance();
            int mYear = ca.get(Calendar.YEAR);
            int mMonth = ca.get(Calendar.MONTH) + 1;
            int mDay = ca.get(Calendar.DAY_OF_MONTH);
            birthselPopupWindow = new ChangeDatePopwindow(AddBloodSugarActivity.this, mYear + "", mMonth + "", mDay + "");
        } else {
            // Splits year-month-day text on "-", so the three parts become year, month and day.
            List<String> dates = Arrays.asList(txtTime.getText().toString().split("-"));
            birthselPopupWindow = new ChangeDatePopwindow(AddBloodSugarActivity.this, dates.get(0), dates.get(1), dates.get(2));
        }
        birthselPopupWindow.setTxtTitle();
        birthselPopupWindow.showAtLocation(txtTime, Gravity.BOTTOM, 0, 0);
        birthselPopupWindow.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                String before = txtTime.getText().toString();
                txtTime.setTextColor(Color.parseColor("#333333"));
                txtTime.setText(year + "-" + month + "-" + day);
                String current = txtTime.getText().toString();
                // Refetching only on a real change keeps a reconfirmed date from clearing the
                // typed value.
                if (!current.equals(before)) {
                    requestGetEditMonitor();
                }
            }
        });
    }

    /**
     * 测量时间
     */
    private void showDialog() {
        // Bottom sheet with a wheel of the seven slot labels, full screen width.
        final Dialog dialogs = new Dialog(this,R.style.DialogTheme);
        View view = View.inflate(this, R.layout.wheel_view_new_content, null);
        dialogs.setContentView(view);
        Window window = dialogs.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogs.show();
        TextView title = (TextView) view.findViewById(R.id.title_dialog);
        title.setText("测量时间");
        WheelViewNew wheelView = (WheelViewNew) view.findViewById(R.id.ren_wheelview);
        wheelView.setData(listStr);
        wheelView.setSelectedItemPosition(selectPosition);
        wheelView.setCurvedArcDirection(1);
        wheelView.setOnWheelChangedListener(new WheelViewNew.OnWheelChangedListener() {
            @Override
            public void onWheelScrollStateChanged(int i) {

            }

            @Override
            public void onWheelSelected(int i) {
                // Moving the wheel updates selectPosition at once, even if the dialog is later
                // cancelled, so the next opening starts there.
                selectPosition = i;
            }

            @Override
            public void onWheelScroll(int i) {

            }

            @Override
            public void onWheelItemChanged(int i, int i1) {

            }
        });
        // Cancel leaves type and the label as they were.
        view.findViewById(R.id.cancel).setOnClickListener(view1 -> dialogs.dismiss());
        view.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                String before = time.getText().toString();
                time.setText(listStr.get(selectPosition));
                String current = time.getText().toString();
                time.setTextColor(Color.parseColor("#333333"));
                // type and the label change together here, keeping the sent timeType in step with
                // the shown slot.
                type = selectPosition;
                if (!current.equals(before)) {
                    requestGetEditMonitor();
                }
                dialogs.dismiss();
            }
        });
    }

    /**
     * Gives the class a subscriber method, which EventBus needs for register in initView to
     * succeed; events arrive on the main thread and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {

    }

    /**
     * 获取治疗目标alert
     */
    private void requestTreatGoal() {
        // Unlike saveData, this request identifies the patient by getRealPatientId.
        String realPatientId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId();
        NetWorkUtils.toShowNetwork(mContext);
        GetTreatGoalReq req = new GetTreatGoalReq();
        req.setPatientId(realPatientId);
        req.setCaseType(2);
        req.setCode("2");
        Call<TreatGoalBean> call = new RetrofitUtils().getRequestServer()
                .getTreatGoal(RetrofitUtils.getRequestBody(req));
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<TreatGoalBean>() {
            @Override
            public void onResponse(Call<TreatGoalBean> call, Response<TreatGoalBean> response) {
                TreatGoalBean treatGoalBean = response.body();
                // Both lists are replaced only on a 200 response with data, so a failed reply
                // leaves the previous contents.
                if (treatGoalBean != null && treatGoalBean.getCode() == 200 && treatGoalBean.getData() != null) {
                    List<TreatGoalBean.Data.Impl> zlmbList = treatGoalBean.getData().getGoal();
                    AddBloodSugarActivity.this.zlmbList.clear();
                    AddBloodSugarActivity.this.zlmbList.addAll(zlmbList);

                    List<TreatGoalBean.Data.Impl> jjList = treatGoalBean.getData().getAlert();
                    AddBloodSugarActivity.this.jjList.clear();
                    AddBloodSugarActivity.this.jjList.addAll(jjList);
                }
            }

            @Override
            public void onFailure(Call<TreatGoalBean> call, Throwable t) {
            }
        }));
    }

    /**
     * Removes the popup just confirmed and shows the next; with [A, B], confirming A removes it,
     * shows B and returns false, then confirming B empties the list and returns true.
     */
    private boolean queuePop(List<BasePopupView> popupViews) {
        if (popupViews.size() == 0) {
            return true;
        }
        popupViews.remove(0);
        if (popupViews.size() == 0) {
            return true;
        }
        popupViews.get(0).show();
        return false;
    }

    /**
     * 获取超限数据
     */
    private ExceedLimitBean getExceedLimitData() {
        // Checks the typed value against the goal and alert entries for the current slot and
        // returns a bean for the popup, or null if it is within range or the text is empty.
        String type = this.type + "";
        String content = editXt.getText().toString();
        String unit = tv_unit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ExceedLimitBean exceedLimitBean = null;
        if (zlmbList != null && zlmbList.size() > 0) {
            for (TreatGoalBean.Data.Impl impl : zlmbList) {
                String caseCodeZlmb = impl.getCaseCode();
                if (!TextUtils.isEmpty(caseCodeZlmb)) {
                    // Case codes are compared by their part after the first underscore, so a code
                    // whose second part is "3" matches slot 3 (午餐后); a code without an underscore
                    // is compared whole.
                    String[] strs = caseCodeZlmb.split("_");
                    if (strs.length > 1) {
                        caseCodeZlmb = strs[1];
                    }
                    if (!TextUtils.isEmpty(type) && type.equals(caseCodeZlmb)) {
                        TreatGoalBean.Data.Impl.GoalList zlmb = impl.getGoalByUnit(unit);
                        if (zlmb != null && !TextUtils.isEmpty(zlmb.getExpression())) {
                            // Every $X in the expression is replaced by the typed text and
                            // JSUtils.isConditions evaluates it; a false result means out of
                            // range, and the first such entry ends the loop.
                            if (!JSUtils.isConditions(zlmb.getExpression().replaceAll("\\$X", content))) {
                                exceedLimitBean = new ExceedLimitBean();
                                exceedLimitBean.setType(0);
                                exceedLimitBean.setContent(content);
                                exceedLimitBean.setCaseType(impl.getCaseType());
                                exceedLimitBean.setCaseCode(impl.getCaseCode());
                                exceedLimitBean.setAppMsg(zlmb.getAppMsg());
                                exceedLimitBean.setIsZLMB(1);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The alert check runs after the goal check, and a hit replaces the goal bean, so an alert
        // takes precedence while still carrying the goal flag.
        if (jjList != null && jjList.size() > 0) {
            for (TreatGoalBean.Data.Impl impl : jjList) {
                String caseCodeJj = impl.getCaseCode();
                if (!TextUtils.isEmpty(caseCodeJj)) {
                    String[] strs = caseCodeJj.split("_");
                    if (strs.length > 1) {
                        caseCodeJj = strs[1];
                    }
                    if (!TextUtils.isEmpty(type) && type.equals(caseCodeJj)) {
                        TreatGoalBean.Data.Impl.GoalList zlmb = impl.getWarnByUnit(unit);
                        if (zlmb != null && !TextUtils.isEmpty(zlmb.getExpression())) {
                            if (!JSUtils.isConditions(zlmb.getExpression().replaceAll("\\$X", content))) {
                                ExceedLimitBean jjBean = new ExceedLimitBean();
                                jjBean.setType(1);
                                jjBean.setContent(content);
                                jjBean.setCaseType(impl.getCaseType());
                                jjBean.setCaseCode(impl.getCaseCode());
                                String appMsg = "";
                                // The goal message shown with an alert comes from the goal entry
                                // whose full case code equals the alert's, or stays empty if none
                                // matches.
                                if (zlmbList != null && zlmbList.size() > 0) {
                                    for (TreatGoalBean.Data.Impl implZL : zlmbList) {
                                        if (!TextUtils.isEmpty(implZL.getCaseCode()) && implZL.getCaseCode().equals(impl.getCaseCode())) {
                                            appMsg = implZL.getGoalByUnit(unit) == null ? "" : implZL.getGoalByUnit(unit).getAppMsg();
                                            break;
                                        }
                                    }
                                }
                                jjBean.setAppMsg(appMsg);
                                if (exceedLimitBean != null) {
                                    jjBean.setIsZLMB(exceedLimitBean.getIsZLMB());
                                }
                                jjBean.setWarnAppMsg(zlmb.getAppMsg());
                                jjBean.setIsJJ(1);
                                exceedLimitBean = jjBean;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return exceedLimitBean;
    }

    /**
     * 获取超限数据
     */
    private ExceedLimitTypeBean getExceedLimitTypeData() {
        // Returns the two flags posted with the reading, or null for empty text: a flag becomes 0
        // when a matching entry is found and 1 when the value breaks that entry's expression;
        // without a match it keeps the bean's default.
        ExceedLimitTypeBean exceedLimitTypeBean = new ExceedLimitTypeBean();
        String type = this.type + "";
        String content = editXt.getText().toString();
        String unit = tv_unit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (zlmbList != null && zlmbList.size() > 0) {
            for (TreatGoalBean.Data.Impl impl : zlmbList) {
                String caseCodeZlmb = impl.getCaseCode();
                if (!TextUtils.isEmpty(caseCodeZlmb)) {
                    String[] strs = caseCodeZlmb.split("_");
                    if (strs.length > 1) {
                        caseCodeZlmb = strs[1];
                    }
                    if (!TextUtils.isEmpty(type) && type.equals(caseCodeZlmb)) {
                        // Each matching entry resets the flag to 0 before evaluation, and the loop
                        // stops at the first breach, so the flag ends as 1 if any matching entry
                        // is breached.
                        exceedLimitTypeBean.setIsOverGoal(0);
                        TreatGoalBean.Data.Impl.GoalList zlmb = impl.getGoalByUnit(unit);
                        if (zlmb != null && !TextUtils.isEmpty(zlmb.getExpression())) {
                            if (!JSUtils.isConditions(zlmb.getExpression().replaceAll("\\$X", content))) {
                                exceedLimitTypeBean.setIsOverGoal(1);
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (jjList != null && jjList.size() > 0) {
            for (TreatGoalBean.Data.Impl impl : jjList) {
                String caseCodeJj = impl.getCaseCode();
                if (!TextUtils.isEmpty(caseCodeJj)) {
                    String[] strs = caseCodeJj.split("_");
                    if (strs.length > 1) {
                        caseCodeJj = strs[1];
                    }
                    if (!TextUtils.isEmpty(type) && type.equals(caseCodeJj)) {
                        exceedLimitTypeBean.setIsAlert(0);
                        TreatGoalBean.Data.Impl.GoalList zlmb = impl.getWarnByUnit(unit);
                        if (zlmb != null && !TextUtils.isEmpty(zlmb.getExpression())) {
                            if (!JSUtils.isConditions(zlmb.getExpression().replaceAll("\\$X", content))) {
                                exceedLimitTypeBean.setIsAlert(1);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return exceedLimitTypeBean;
    }


    /**
     * 获取血糖测量数据
     */
    private void requestGetEditMonitor() {
        // Uses the committed slot and the shown date, and does nothing if the date text is empty.
        int timeType = type;
        String testTime = txtTime.getText().toString();
        if (TextUtils.isEmpty(testTime)) {
            return;
        }
        // The input is cleared before the request, so a failed or non-200 reply leaves it empty
        // rather than showing the value for the previous date or slot.
        flushItemView(null);
        String realPatientId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId();
        NetWorkUtils.toShowNetwork(mContext);
        GetEditMonitorReq req = new GetEditMonitorReq();
        req.setPatientId(realPatientId);
        req.setTimeType(timeType);
        req.setTestTime(testTime);
        // The request and the reply filter both use item "2", so only results under that code
        // reach the input.
        req.setItem("2");
        Call<GetEditMonitorBean> call = new RetrofitUtils().getRequestServer()
                .getEditMonitor(RetrofitUtils.getRequestBody(req));
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<GetEditMonitorBean>() {
            @Override
            public void onResponse(Call<GetEditMonitorBean> call, Response<GetEditMonitorBean> response) {
                GetEditMonitorBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    flushItemView(bean.getData());
                }
            }

            @Override
            public void onFailure(Call<GetEditMonitorBean> call, Throwable t) {
            }
        }));
    }

    /**
     * Clears the input and, for each non-null item with code "2", writes its result; with several
     * such items the last wins, and MyTextWatcher trims each write, so "5.67" shows as "5.6".
     */
    private void flushItemView(GetEditMonitorBean.Data data) {
        editXt.setText("");
        if (data != null && data.getItemList() != null) {
            for (GetEditMonitorBean.Data.Item item : data.getItemList()) {
                if (item != null) {
                    if ("2".equals(item.getItem())) {//血糖
                        editXt.setText(item.getResult());
                    }
                }
            }
        }
    }

}
