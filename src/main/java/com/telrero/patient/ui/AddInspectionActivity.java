/*
 * Collects one or more lab test results for a follow-up and hands them back to the opening screen.
 * On open it fetches the test catalog, then the user picks a date, a test content (category) and a
 * test item (detail) from wheel dialogs, and types a value. The Add button validates the input and
 * rejects duplicates. It then builds a record bean and a result bean linked by one random id, plus
 * a display bean. Save, or back with confirmation, posts the payload and the display list over
 * EventBus and closes. The dialogs only set shared fields (index, positions, codes, unit), which
 * Add reads later, so a content must be confirmed before an item.
 */
package com.telrero.patient.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.adapter.InspectionBloodAdapter;
import com.telrero.patient.adapter.SelectMesAdapter;
import com.telrero.patient.adapter.SelectXmAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.InspectionBean;
import com.telrero.patient.bean.InspectionBeanNew;
import com.telrero.patient.dialog.RemoveContraryDialog;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.MedicineRep;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.ChangeDatePopwindow;
import com.telrero.patient.widget.WheelViewNew;
import com.xw.repo.XEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Keeps three parallel lists that Add always appends to together: display beans, record beans and
 * result beans. A long press removes the same position from each, so position i refers to one
 * entry across all three.
 */
public class AddInspectionActivity extends BaseActivity {
    private List<InspectionBeanNew> list = new ArrayList<>();
    /**
     * Payload posted on save or confirmed back; its record and result lists are assigned only at
     * the end of a successful Add.
     */
    private MedicineRep medicineRep = new MedicineRep();   //请求参数
    private List<MedicineRep.TestRecordListBean> testRecordListBeans = new ArrayList<>();  //上传数组
    private List<MedicineRep.TestResultListBean> testResultListBeans = new ArrayList<>();  //上传数组
    /**
     * Entries passed in by the caller, checked on Add so an item already shown there cannot be
     * added again; replaced in initView by the intent extra.
     */
    private List<InspectionBeanNew>listFirst = new ArrayList<>();   //从上个页面传入的数据
    /**
     * Last successful-or-not response body; showXm and showNr read the catalog through it rather
     * than through testProjectBean.
     */
    private InspectionBean msgModel;
    /**
     * Wheel position in the item dialog, used as an index into the detail list of category index;
     * reset to 0 when a new category is confirmed and after each Add.
     */
    private int selectPositionOne = 0;  //默认值为第一项数据
    /**
     * Wheel position in the category dialog; it is kept after Add, so reopening the content dialog
     * starts on the last category chosen.
     */
    private int selectPositionTwo = 0;
    /**
     * Rebuilt from the catalog each time its dialog opens, so stale entries from an earlier
     * category never remain.
     */
    private List<String> talkListOne;
    private List<String> talkListTwo;
    /**
     * Category position, copied from selectPositionTwo only when the content dialog is confirmed;
     * showXm reads details from this category.
     */
    private int index;    //记录选择的检验内容
    private String mId;
    /**
     * projectCode and code both receive the same detail project code for catalog items, and both
     * are cleared for the "其他" content and after Add.
     */
    private String projectCode;   //检验的projectCode
    /**
     * Set by the item dialog and used only for catalog items; "其他" entries take their unit from
     * txtUnit instead.
     */
    private String unit;  //检验的单位
    private String code;  //编码

    //数据解析
    private List<InspectionBean.DataBean.TestProjectBean> testProjectBean;
    //保留的小数位数
    private static final int DECIMAL_DIGITS = 3;
    //整数位数
    private static final int INTEGER_COUNT = 8;

    private SelectMesAdapter selectMesAdapter;
    private SelectXmAdapter selectXmAdapter;

    @BindView(R.id.add_inspection_time)
    TextView txtTime;
    @BindView(R.id.add_inspection_xm)
    XEditText txtXm;
    @BindView(R.id.add_inspection_nr)
    TextView txtMes;
    @BindView(R.id.inspection_edit)
    XEditText editText;

    @BindView(R.id.add_inspection_xm_text_view)
    TextView txtViewNr;
    @BindView(R.id.recycle_inspection)
    RecyclerView recyclerViewOne;

    @BindView(R.id.inspection_unit)
    XEditText txtUnit;
    @BindView(R.id.inspection_unit_new)
    TextView txtViewUnit;

    private InspectionBloodAdapter routineBloodAdapter;

    /**
     * The list is cast to Serializable for the intent, so the runtime list type must implement it
     * (ArrayList does) or the cast throws ClassCastException.
     */
    public static void toAddInspection(Context context, String id, List<InspectionBeanNew> list) {
        Intent intent = new Intent();
        intent.putExtra("mId", id);
        intent.putExtra("list", (Serializable) list);
        intent.setClass(context, AddInspectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_inspection_activity;
    }

    /**
     * Reads the extras, sets up the result list view with long-press deletion, and fills today's
     * date so the time field starts filled in.
     */
    @Override
    protected void initView() {
        //设置状态栏
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.main_select_color).statusBarDarkFont(true).init();

        talkListOne = new ArrayList<>();
        talkListTwo = new ArrayList<>();

        // Callers must supply the "list" extra, because Add calls size() on listFirst.
        listFirst = (List<InspectionBeanNew>) getIntent().getSerializableExtra("list");
        mId = getIntent().getStringExtra("mId");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewOne.setLayoutManager(manager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(10);
        recyclerViewOne.addItemDecoration(decoration);
        routineBloodAdapter = new InspectionBloodAdapter(this, R.layout.routine_blood_item_new, 1, 2);
        recyclerViewOne.setAdapter(routineBloodAdapter);
        routineBloodAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<InspectionBeanNew>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, InspectionBeanNew o, Object tag) {

            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, InspectionBeanNew o, Object tag) {
                // Long press asks for confirmation before deleting; nothing changes if the dialog
                // is cancelled.
                new XPopup.Builder(AddInspectionActivity.this)
                        .asCustom(new RemoveContraryDialog(AddInspectionActivity.this, new RemoveContraryDialog.OnListener() {
                            @Override
                            public void onSend() {
                                // The two bean lists are trimmed only when the position exists in
                                // them, which keeps the delete from throwing if they are shorter
                                // than the display list.
                                list.remove(position);
                                //同步移除待上传的记录
                                if (position < testRecordListBeans.size()) {
                                    testRecordListBeans.remove(position);
                                }
                                if (position < testResultListBeans.size()) {
                                    testResultListBeans.remove(position);
                                }
                                routineBloodAdapter.refreshAdapter(list);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, "确定删除该检验?", "删除")).show();
            }
        });

        //得到日期、时间
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; month 3 and day 5 are padded to "03" and
        // "05", giving text like "YYYY-03-05".
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String monthNew ;
        String dayNew ;
        if (month < 10) {
            monthNew = "0" + month;
        } else {
            monthNew = "" + month;
        }
        if (day < 10) {
            dayNew = "0" + day;
        } else {
            dayNew = "" + day;
        }
        txtTime.setText(year + "-" + monthNew + "-" + dayNew);

        /* 为editText设置监听 */
        editText.addTextChangedListener(new MyTextWatcher(editText));

        txtTime.setTextColor(Color.parseColor("#333333"));

    }

    /**
     * The catalog request starts as soon as the screen opens, so it is usually ready before the
     * user opens the content dialog.
     */
    @Override
    protected void initData() {
        getData();
    }


    /**
     * Validates keystrokes in onTextChanged only; the before and after callbacks are deliberately
     * empty.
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
            // A lone "." typed as the first character is cleared. The re-entrant call for the
            // empty text has count 0, so neither branch acts again.
            if (start == 0 && s.toString().equals(".") && count == 1) {
/*                 * 当输入的首位为.时，直接去掉 */
                et.setText("");
            }

            // 超出长度时，限制整数位数和小数位数，去掉最后输入的字符
            else if (count != 0) {
                // Both parts are limited: "12345.6789" has 4 fraction digits, more than
                // DECIMAL_DIGITS, so the typed "9" is removed and it becomes "12345.678".
                String text = s.toString();
                // For "123.45" point is 3, so intLength is 3 and fracLength is 2. With no point,
                // "123456789" gives intLength 9, which is above INTEGER_COUNT, so the last typed
                // digit is removed.
                int point = text.indexOf('.');
                int intLength = point >= 0 ? point : text.length();
                int fracLength = point >= 0 ? text.length() - point - 1 : 0;
                if (intLength > INTEGER_COUNT || fracLength > DECIMAL_DIGITS) {
                    // setText calls this watcher again with the shorter text. That text no
                    // longer meets the trim condition, so the call does not repeat. The cursor
                    // returns to where the removed characters were typed.
                    et.setText(text.substring(0, start) + text.substring(start + count));
                    et.setSelection(start);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Posts a PageReq with hId 1 to getTestInfo. Only a body with code 200 fills testProjectBean;
     * any other reply shows a toast. A failed call does nothing, which leaves testProjectBean
     * null, so the content dialog stays blocked.
     */
    private void getData() {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        pageReq.sethId(1);
        Call<InspectionBean> call = new RetrofitUtils().getRequestServer().getTestInfo(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<InspectionBean>(this, new MyCallbackImpl.MyCallback<InspectionBean>() {
            @Override
            public void onResponse(Call<InspectionBean> call, Response<InspectionBean> response) {
                msgModel = response.body();
                if (msgModel != null && msgModel.getCode() == 200) {
                    testProjectBean = msgModel.getData().getTestProject();
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<InspectionBean> call, Throwable t) {
            }
        }));
    }

    /**
     * One handler for back, content, item, date, add and save clicks, told apart by view id.
     */
    @OnClick({R.id.add_inspection_xm_text_view,R.id.add_inspection_mes_content, R.id.add_inspection_time_content, R.id.add_inspection_add, R.id.add_inspection_back, R.id.mm_btn_save})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.add_inspection_back:   //返回（保存判断）
                // Asks about saving only when at least one entry was added; otherwise it just
                // closes.
                if (list.size() > 0) {
                    new XPopup.Builder(this)
                            .asCustom(new RemoveDialog(this, new RemoveDialog.OnListener() {
                                @Override
                                public void onSend() {
                                    // Posts event 1007 with the request payload and event 1009
                                    // with the display list, then closes. Choosing the other
                                    // option closes without posting anything, so the added entries
                                    // are lost.
                                    EventBus.getDefault().post(new BaseEvent<>(1007, medicineRep));
                                    EventBus.getDefault().post(new BaseEvent<>(1009, list));    //为了刷新显示的数据
                                    AddInspectionActivity.this.finish();
                                }

                                @Override
                                public void onCancel() {
                                    AddInspectionActivity.this.finish();
                                }
                            }, "是否保存?", "是", "否")).show();
                } else {
                    AddInspectionActivity.this.finish();
                }
                break;
            case R.id.add_inspection_xm_text_view:     //选择检验项目
                // The item wheel is filled from the category at index, so a category must be
                // confirmed first; the placeholder text shows that none has been chosen yet.
                if (txtMes.getText().toString().equals("请选择")) {
                    ToastUtil.show("请先选择检验内容");
                    return;
                }
                showXm();
                break;

            case R.id.add_inspection_mes_content:     //选择检验内容
                // testProjectBean stays null until a 200 response arrives, and showNr reads
                // msgModel, so the dialog is blocked until then.
                if (testProjectBean == null) {
                    ToastUtil.show("请求失败");
                    return;
                }
                showNr();
                break;
            case R.id.add_inspection_time_content:     //选择时间
                showTime();
                break;
            case R.id.add_inspection_add:     //添加
                // The time field starts with today's date, so this check only matters if its text
                // is the placeholder.
                if (txtTime.getText().toString().equals("请选择")) {
                    ToastUtil.show("请选择检验时间");
                    return;
                }
                if (txtMes.getText().toString().equals("请选择")) {
                    ToastUtil.show("请选择检验内容");
                    return;
                }
                // For the "其他" content the item name and unit are typed by hand. All three fields
                // are required, and the typed name must differ from every result added on this
                // screen.
                if (txtMes.getText().toString().equals("其他")){
                    if (NullUtils.isEmptyString(txtXm.getText().toString())) {
                        ToastUtil.show("请输入检验项目");
                        return;
                    }
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        ToastUtil.show(this,"请输入检验值",1000);
                        return;
                    }
                    if (NullUtils.isEmptyString(txtUnit.getText().toString())) {
                        ToastUtil.show("请输入检验单位");
                        return;
                    }

                    for (MedicineRep.TestResultListBean testResultListBean:testResultListBeans){
                        if (txtXm.getText().toString().equals(testResultListBean.getProjectName())) {
                            ToastUtil.show("不可重复添加相同的检验项目");
                            return;
                        }
                    }

                } else {
                    // For catalog content the item comes from the wheel, and its unit was already
                    // set by the item dialog, so only the item and the value are checked.
                    if (txtViewNr.getText().toString().equals("请选择")) {
                        ToastUtil.show("请选择检验项目");
                        return;
                    }
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        ToastUtil.show(this,"请输入检验值",1000);
                        return;
                    }

                    for (MedicineRep.TestResultListBean testResultListBean:testResultListBeans){
                        if (txtViewNr.getText().toString().equals(testResultListBean.getProjectName())) {
                            ToastUtil.show("不可重复添加相同的检验项目");
                            return;
                        }
                    }
                }
                //与上个页面传入的数据查重
                if (listFirst.size() > 0) {
                    for (int i = 0; i < listFirst.size(); i++) {
                        if (txtMes.getText().toString().equals("其他")) {
                            if (listFirst.get(i).getXm().equals(txtXm.getText().toString())) {
                                ToastUtil.show("不可重复添加相同的检验项目");
                                return;
                            }
                        } else {
                            if (listFirst.get(i).getXm().equals(txtViewNr.getText().toString())) {
                                ToastUtil.show("不可重复添加相同的检验项目");
                                return;
                            }
                        }
                    }
                }
                //存入新的参数
                String str = Utils.getRandomStr();

                MedicineRep.TestRecordListBean testRecordListBean = new MedicineRep.TestRecordListBean();

                // The patient id comes from getSfzId or getPatientSelfId, depending on the stored
                // user type flag.
                if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                    testRecordListBean.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());  //设置账号
                } else {
                    testRecordListBean.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());  //设置账号
                }
                testRecordListBean.setTestDate(txtTime.getText().toString());
                testRecordListBean.setTestRecordId(str);
                testRecordListBean.setFollowUpId(mId);
                testRecordListBean.setProjectCode(projectCode);
                // Each of the three lists is appended exactly once per Add, in the same call,
                // which keeps their positions aligned for deletion.
                testRecordListBeans.add(testRecordListBean);

                MedicineRep.TestResultListBean testResultListBean = new MedicineRep.TestResultListBean();

                // The value is stored trimmed, and the same trimmed text plus a space and the unit
                // becomes the display text, e.g. "5.2" and "mmol/L" give "5.2 mmol/L".
                testResultListBean.setTestResult(editText.getText().toString().trim());
                if (txtMes.getText().toString().equals("其他")) {
                    testResultListBean.setResultUnit(txtUnit.getText().toString());
                    testResultListBean.setProjectName(txtXm.getText().toString());
                } else {
                    testResultListBean.setResultUnit(unit);
                    testResultListBean.setProjectName(txtViewNr.getText().toString());
                }

                testResultListBean.setTestRecordId(str);
                testResultListBean.setTestResultId(str);
                // code is empty for "其他" entries, because the content dialog clears it when that
                // content is confirmed.
                testResultListBean.setProjectCode(code);
                testResultListBeans.add(testResultListBean);

                InspectionBeanNew inspectionBean = new InspectionBeanNew();
                inspectionBean.setName(txtMes.getText().toString());
                inspectionBean.setTime(txtTime.getText().toString());
                if (txtMes.getText().toString().equals("其他")) {
                    inspectionBean.setXm(txtXm.getText().toString());
                    inspectionBean.setMes(editText.getText().toString().trim() + " " + txtUnit.getText().toString());
                } else {
                    inspectionBean.setXm(txtViewNr.getText().toString());
                    inspectionBean.setMes(editText.getText().toString().trim() + " " + unit);
                }

                // The display bean is added last, after both upload beans, and the adapter is
                // refreshed from the whole list.
                list.add(inspectionBean);
                routineBloodAdapter.refreshAdapter(list);

                // Reassigned after every Add so the payload always refers to the current lists.
                medicineRep.setTestRecordList(testRecordListBeans);
                medicineRep.setTestResultList(testResultListBeans);

                // The form is reset to catalog mode with placeholders. The positions and codes are
                // cleared so the next entry starts fresh, but unit keeps its last value until
                // another item is confirmed.
                txtMes.setTextColor(Color.parseColor("#999999"));
                txtViewNr.setTextColor(Color.parseColor("#999999"));

                txtViewNr.setVisibility(View.VISIBLE);
                txtViewUnit.setVisibility(View.VISIBLE);
                txtXm.setVisibility(View.GONE);
                txtUnit.setVisibility(View.GONE);

                txtXm.setText("");
                txtMes.setText("请选择");
                txtUnit.setText("");
                txtViewNr.setText("请选择");
                txtViewUnit.setText("单位");
                editText.setText("");
                selectPositionOne = 0;
                selectPositionTwo = 0;
                projectCode = "";
                code = "";
                break;
            case R.id.mm_btn_save:   //保存检验数据
                // Save needs at least one entry. It posts the same two events as the confirmed
                // back action and then closes.
                if (list.size() > 0) {
                    EventBus.getDefault().post(new BaseEvent<>(1007, medicineRep));
                    EventBus.getDefault().post(new BaseEvent<>(1009, list));    //检验
                    AddInspectionActivity.this.finish();
                } else {
                    ToastUtil.show("请添加检验");
                }
                break;
        }
    }

    /**
     * Description:选择检验项目
     */
    private void showXm() {
        // Fills a bottom wheel dialog with the project names of the details under category index
        // and restores the previous pick, selectPositionOne.
        talkListOne.clear();

        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.wheel_view_new_content, null);

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView titleTextView = view.findViewById(R.id.title_dialog);
        titleTextView.setText("选择检验项目");

        WheelViewNew wv_home_quality = (WheelViewNew) view.findViewById(R.id.ren_wheelview);
        // Reads the catalog through msgModel on each pass; the number of wheel entries equals that
        // category's detail count.
        for (int i = 0; i < msgModel.getData().getTestProject().get(index).getDetail().size(); i++) {
            talkListOne.add(msgModel.getData().getTestProject().get(index).getDetail().get(i).getProjectName());
        }
        if (talkListOne != null && talkListOne.size() > 0) {
            wv_home_quality.setData(talkListOne);  // 设置数据
            // The wheel opens on the last confirmed or scrolled position rather than always on the
            // first entry.
            wv_home_quality.setSelectedItemPosition(selectPositionOne);   //设置选中项
        }
        wv_home_quality.setCurvedArcDirection(1);   //弯曲效果,铺平效果
        wv_home_quality.setOnWheelChangedListener(new WheelViewNew.OnWheelChangedListener() {
            @Override
            public void onWheelSelected(int i) {
                //当滚轮停止时，选中的位置
                selectPositionOne = i;
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }

            @Override
            public void onWheelScroll(int i) {
                //正在滚动
            }

            @Override
            public void onWheelItemChanged(int i, int i1) {
            }
        });

        // Cancel leaves the previous selection and codes unchanged, although selectPositionOne may
        // already hold the scrolled position.
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        //点击确定
        view.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取单位
                unit = msgModel.getData().getTestProject().get(index).getDetail().get(selectPositionOne).getResultUnit();
                if (!txtMes.getText().toString().equals("其他")) {
                    txtViewNr.setText(msgModel.getData().getTestProject().get(index).getDetail().get(selectPositionOne).getProjectName());
                    txtViewNr.setTextColor(Color.parseColor("#333333"));

                    //获取code
                    projectCode = msgModel.getData().getTestProject().get(index).getDetail().get(selectPositionOne).getProjectCode();
                    //获取code
                    code= msgModel.getData().getTestProject().get(index).getDetail().get(selectPositionOne).getProjectCode();
                } else {
                    projectCode = "";
                    code = "";
                }
                txtViewUnit.setText(msgModel.getData().getTestProject().get(index).getDetail().get(selectPositionOne).getResultUnit());
                txtXm.setTextColor(Color.parseColor("#333333"));

                dialog.dismiss();
            }
        });
    }

    /**
     * Description:选择检验内容
     */
    private void showNr() {
        // Fills a bottom wheel dialog with the category names from the catalog. Confirming
        // switches the form between catalog mode and the free-text "其他" mode.
        talkListTwo.clear();
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.wheel_view_new_content, null);

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView titleTextView = view.findViewById(R.id.title_dialog);
        titleTextView.setText("选择检验内容");

        WheelViewNew wv_home_quality = (WheelViewNew) view.findViewById(R.id.ren_wheelview);
        for (int i = 0; i < msgModel.getData().getTestProject().size(); i++) {
            talkListTwo.add(msgModel.getData().getTestProject().get(i).getName());
        }
        if (talkListTwo != null && talkListTwo.size() > 0) {
            wv_home_quality.setData(talkListTwo);  // 设置数据
            wv_home_quality.setSelectedItemPosition(selectPositionTwo);
        }
        wv_home_quality.setCurvedArcDirection(1);   //弯曲效果,铺平效果

        wv_home_quality.setOnWheelChangedListener(new WheelViewNew.OnWheelChangedListener() {
            @Override
            public void onWheelSelected(int i) {
                selectPositionTwo = i;
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }

            @Override
            public void onWheelScroll(int i) {

            }

            @Override
            public void onWheelItemChanged(int i, int i1) {

            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        view.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen category name is written to txtMes, and the mode checks in Add and
                // showXm later compare against this text.
                txtMes.setText(msgModel.getData().getTestProject().get(selectPositionTwo).getName());
                txtMes.setTextColor(Color.parseColor("#333333"));

                // "其他" hides the wheel-driven item and unit labels and shows the editable fields,
                // clearing them and the codes. Other categories restore the placeholders.
                if (txtMes.getText().toString().equals("其他")) {
                    txtViewNr.setVisibility(View.GONE);
                    txtViewUnit.setVisibility(View.GONE);
                    txtXm.setVisibility(View.VISIBLE);
                    txtUnit.setVisibility(View.VISIBLE);
                    txtUnit.setText("");
                    txtXm.setText("");
                    projectCode = "";
                    code = "";
                } else {
                    txtViewNr.setVisibility(View.VISIBLE);
                    txtViewUnit.setVisibility(View.VISIBLE);
                    txtXm.setVisibility(View.GONE);
                    txtUnit.setVisibility(View.GONE);

                    txtViewNr.setTextColor(Color.parseColor("#999999"));
                    txtViewNr.setText("请选择");
                    txtViewUnit.setText("单位");
                }
                // The value is cleared on every category change, so a number typed for one
                // category never carries over.
                editText.setText("");
                // index is updated only on confirm, and the item position restarts at 0 because
                // the new category has a different detail list.
                index = selectPositionTwo;

               selectPositionOne = 0;
                dialog.dismiss();
            }
        });

    }

    /**
     * Description：选择检验日期
     */
    private void showTime() {
        // Opens a date popup that starts on the current field value or, if that is empty or the
        // placeholder, on today's date.
        ChangeDatePopwindow pwBirth;
        if (!TextUtils.isEmpty(txtTime.getText()) && !txtTime.getText().equals("请选择")) {
            String str = txtTime.getText().toString();
            // "YYYY-03-05" splits into three parts that seed the popup; the text must contain two
            // dashes or get(2) throws.
            List<String> list = Arrays.asList(str.split("-"));
            pwBirth = new ChangeDatePopwindow(this, list.get(0), list.get(1), list.get(2));
        } else {
            //得到日期、时间
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Today's values are passed unpadded here, e.g. month 3 is "3", unlike the padded text
            // set in initView.
            pwBirth = new ChangeDatePopwindow(this, "" + year, "" + month, "" + day);
        }
        pwBirth.showAtLocation(txtTime, Gravity.BOTTOM, 0, 0);
        pwBirth.setTxtTitle("检验时间");
        pwBirth.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // The field is rebuilt as year-month-day from the strings the popup returns, and
                // this value becomes the test date of the next record added.
                txtTime.setText(year + "-" + month + "-" + day);
                txtTime.setTextColor(Color.parseColor("#333333"));
            }
        });
    }

}
