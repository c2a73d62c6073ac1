/*
 * Runs a form for one medication record: it edits a record passed in the intent, or builds a new
 * one with random ids. On start it sends dictionary requests for units, usage-time prefixes and
 * suffixes, and a combined route and frequency reply, and stores each reply in a field. The
 * bottom-sheet pickers read those fields when they open and when a row is tapped, so they depend
 * on the replies having arrived. Picked values go into the TextViews and arrTab. Saving checks
 * them, copies them into medicantInfoListBean, posts a BaseEvent on EventBus and closes. The drug
 * name arrives separately, through a code 1000 event.
 */
package com.telrero.patient.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.adapter.DropDownAdapter;
import com.telrero.patient.adapter.DrugTimeStartAdapter;
import com.telrero.patient.adapter.DrugTimeStopAdapter;
import com.telrero.patient.adapter.DrugUnitAdapter;
import com.telrero.patient.adapter.WayAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.AddDrugOtherBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.DictDrugFrequency;
import com.telrero.patient.bean.DrugUnitBean;
import com.telrero.patient.bean.FilterBean;
import com.telrero.patient.bean.SelectDrugBean;
import com.telrero.patient.bean.UseTimePrefix;
import com.telrero.patient.bean.UseTimeSuffix;
import com.telrero.patient.bean.WayBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.popup.ThePurposeView;
import com.telrero.patient.rep.HomeFollowRep;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.widget.ChangeDatePopwindow;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is registered on the default EventBus from initView until onDestroy. Each
 * successful save posts exactly one event and then finishes.
 */
public class NewAddDrugActivity extends BaseActivity {

    @BindView(R.id.add_drug_name)
    TextView txtName;
    @BindView(R.id.drug_pc_text)
    TextView txtPc;
    @BindView(R.id.drug_tj_text)
    TextView txtTj;
    @BindView(R.id.drug_unit_text)
    TextView txtUnit;
    @BindView(R.id.drug_start_date)
    TextView txtStartDate;
    @BindView(R.id.drug_stop_date)
    TextView txtStopDate;


    @BindView(R.id.unit_size)
    EditText editTextSize;

    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;

    /**
     * Starts as an empty DictDrugFrequency and is replaced when the getTjData reply arrives. The
     * frequency dialog reads its list.
     */
    private DictDrugFrequency drops = new DictDrugFrequency();
    /**
     * The record being built. initData sets it in both modes, the code 1000 handler fills in the
     * name, and save fills in the form fields before posting it as the event payload.
     */
    private HomeFollowRep.MarListBean medicantInfoListBean;

    /**
     * The dialog adapters are rebuilt each time their dialog opens, so these fields only hold the
     * latest one.
     */
    private DropDownAdapter dropDownAdapter;
    private WayAdapter wayAdapter;
    private DrugTimeStartAdapter drugTimeStartAdapter;
    private DrugTimeStopAdapter drugTimeStopAdapter;
    private DrugUnitAdapter drugUnitAdapter;
    /**
     * Parsed from the combined getTjData reply. It stays null until that reply arrives.
     */
    private WayBean wayBean;
    /**
     * Set by the getUnit reply and read by showUnit, both for the adapter and for the tapped row's
     * name.
     */
    private DrugUnitBean drugUnitBean;
    /**
     * The suffix list feeds showTimeTwo, and the prefix list below feeds showTimeOne.
     */
    private UseTimeSuffix useTimeSuffix;
    private UseTimePrefix useTimePrefix;

    /**
     * Created empty in initView and handed to the purpose popup as its label source.
     */
    private List<FilterBean> labelLists;
    /**
     * Holds the current purpose choices. It is passed back into the popup each time it opens.
     */
    private List<String> selectLabels = new ArrayList<>();
    @BindView(R.id.yysj_one_date)
    TextView txtOneDate;

    private String drugName = "";

    /**
     * The chosen usage times, one string per tag. In edit mode it is filled by splitting the saved
     * useTime on commas, and on save it is joined back with commas. For example, "A,B" becomes two
     * tags and is saved again as "A,B".
     */
    private List<String> arrTab;
    /**
     * True only in edit mode. It decides whether save posts code 1002 or 1001.
     */
    private boolean isFirst;
    /**
     * In edit mode this is the position from the intent. In add mode it stays 0, and both branches
     * put it on the event.
     */
    private int index;

    /**
     * Starts add mode: there is no "bean" extra, so initData takes the new-record branch.
     */
    public static void toAddDrug(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NewAddDrugActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts edit mode. The bean travels as a Serializable extra, and position comes back
     * unchanged on the save event.
     */
    public static void toAddDrug(Context context, HomeFollowRep.MarListBean bean,int position) {
        Intent intent = new Intent();
        intent.setClass(context, NewAddDrugActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_drug_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
        // EventBus throws if the same subscriber registers twice, so this call must run only once
        // per instance.
        EventBus.getDefault().register(this);
        labelLists = new ArrayList<>();

        arrTab = new ArrayList<>();
    }

    /**
     * Builds a TagAdapter directly over arrTab, not over a copy, so any change to arrTab shows up
     * after notifyDataChanged. Each tag gets a delete icon that removes its own element.
     */
    private void setTagAdapter() {
        adapter = new TagAdapter<String>(arrTab) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                System.out.println(position + "---" + (arrTab.size() - 1));
                // attachToRoot is false because TagFlowLayout adds the returned view itself.
                View rl = LayoutInflater.from(NewAddDrugActivity.this)
                        .inflate(R.layout.tv, mFlowLayout, false);
                TextView tv = rl.findViewById(R.id.tv_name);
                ImageView ima = rl.findViewById(R.id.iv_delete);
                tv.setText(s);
                ima.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index captured when this tag was bound.
                        // notifyDataChanged makes the layout rebuild its tags, so the remaining
                        // tags are bound again with new indices.
                        arrTab.remove(position);
                        adapter.notifyDataChanged();
                    }
                });
                return rl;
            }
        };
        mFlowLayout.setAdapter(adapter);
    }


    /**
     * Stays null until setTagAdapter runs. showTimeOne checks for null to decide between creating
     * the adapter and refreshing it.
     */
    TagAdapter adapter;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        HomeFollowRep.MarListBean dataBundle = (HomeFollowRep.MarListBean) intent.getSerializableExtra("bean");

        //修改
        if (dataBundle != null) {
            isFirst = true;
            // Falls back to 0 when no position extra was passed.
            index = intent.getIntExtra("position", 0);
            txtName.setText(dataBundle.getDurgName());
            txtPc.setText(dataBundle.getFrequencyName());
            txtTj.setText(dataBundle.getMedicationWayName());
            txtUnit.setText(dataBundle.getDosageUnitName());
            txtStartDate.setText(dataBundle.getStartDatetime());
            txtStopDate.setText(dataBundle.getEndDatetime());
            editTextSize.setText(dataBundle.getDosage());
            // Arrays.asList gives a fixed-size view, but addAll copies its items into the
            // ArrayList, so arrTab can still grow and shrink.
            List arr = Arrays.asList(dataBundle.getUseTime().split(","));
            arrTab.addAll(arr);
            // The flow layout gets its adapter here in edit mode, or when the first time is
            // picked in add mode.
            setTagAdapter();
            // Keeps the passed object itself, so save changes this same bean before posting it.
            medicantInfoListBean = dataBundle;
        } else {
            //新增
            medicantInfoListBean = new HomeFollowRep.MarListBean();
            //随机id
            medicantInfoListBean.setMarId(Utils.getRandomStr());
            medicantInfoListBean.setMtmMarId(Utils.getRandomStr());
        }
        getPcData();
        // A single reply here fills both wayBean (routes) and drops (frequencies).
        getTjData();
        getTime();
        getUnit();
    }

    /**
     * Posts a PageReq and stores the reply body in drugUnitBean. On failure the field keeps its
     * earlier value.
     */
    private void getUnit() {
        NetWorkUtils.toShowNetwork(this);
        PageReq req = new PageReq();
        req.sethId(1);
        req.setUseTimeCode("");
        new RetrofitUtils().getRequestServer().getDictDrugUnit(RetrofitUtils.getRequestBody(req)).enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<DrugUnitBean>() {
            @Override
            public void onResponse(Call<DrugUnitBean> call, Response<DrugUnitBean> response) {
                // Retrofit gives a null body for an unsuccessful status, and in that case
                // drugUnitBean becomes null.
                DrugUnitBean data = response.body();
                drugUnitBean = data;
            }

            @Override
            public void onFailure(Call<DrugUnitBean> call, Throwable t) {

            }
        }));
    }

    /**
     * Sends two independent requests. Each reply sets only its own field, so the order in which
     * they arrive does not matter.
     */
    private void getTime() {
        NetWorkUtils.toShowNetwork(this);
        PageReq req = new PageReq();
        req.sethId(1);
        req.setUseTimeCode("");
        Call request = new RetrofitUtils().getRequestServer().getUseTimePrefix(RetrofitUtils.getRequestBody(req));
        joinCall(request);
        request.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<UseTimePrefix>() {

            @Override
            public void onResponse(Call<UseTimePrefix> call, Response<UseTimePrefix> response) {
                UseTimePrefix data = response.body();

                useTimePrefix = data;
            }

            @Override
            public void onFailure(Call<UseTimePrefix> call, Throwable t) {

            }
        }));

        // The second request builds its own PageReq with the same values as the first.
        NetWorkUtils.toShowNetwork(this);
        PageReq req1 = new PageReq();
        req1.sethId(1);
        req1.setUseTimeCode("");
        Call requestTwo = new RetrofitUtils().getRequestServer().getUseTimeSuffix(RetrofitUtils.getRequestBody(req1));
        joinCall(requestTwo);
        requestTwo.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<UseTimeSuffix>() {

            @Override
            public void onResponse(Call<UseTimeSuffix> call, Response<UseTimeSuffix> response) {
                UseTimeSuffix data = response.body();

                useTimeSuffix = data;
            }

            @Override
            public void onFailure(Call<UseTimeSuffix> call, Throwable t) {

            }
        }));
    }

    @OnClick({R.id.mm_btn_save, R.id.drug_unit_text, R.id.drug_tj_content, R.id.mm_btn_cancel, R.id.drug_start_date_content, R.id.drug_end_date_content, R.id.drug_pc_content, R.id.add_drug_name_content, R.id.rl_drug_spec, R.id.yysj_one_date, R.id.yysj_date_add, R.id.add_drug_back})
    public void gotoRegister(View v) {
        switch (v.getId()) {
            case R.id.add_drug_back:
                finish();
                break;
            case R.id.mm_btn_cancel:
                finish();
                break;
            case R.id.drug_start_date_content:
            // The start-date row and the add icon both open the start-date picker (type 1).
            case R.id.yysj_date_add:
                showTime(1);
                break;
            case R.id.drug_end_date_content:
                showTime(2);
                break;
            case R.id.add_drug_name_content:
                // The chosen drug does not come back as an activity result. It arrives as a code
                // 1000 event in onGetMessage.
                SelectDrugActivity.toSelectDrug(this);
                break;
            case R.id.drug_pc_content:
                showPc();
                break;
            case R.id.drug_unit_text:
                showUnit();
                break;
            case R.id.rl_drug_spec:
                showYymd();
                break;
            case R.id.drug_tj_content:
                showTj();
                break;
            case R.id.yysj_one_date:
                showTimeOne();
                break;
            case R.id.mm_btn_save:
                // Saving needs a drug name on the bean. In add mode only the code 1000 handler
                // sets it, and in edit mode it comes with the passed bean.
                if (medicantInfoListBean != null && !TextUtils.isEmpty(medicantInfoListBean.getDurgName())) {
                    // Checks run in a fixed order. The first failing check shows a toast and
                    // returns, so nothing is posted and the screen stays open.
                    if (TextUtils.isEmpty(editTextSize.getText().toString().trim())) {
                        ToastUtil.show(this, "请输入剂量", 1000);
                        return;
                    }
                    // A field whose text is still exactly the placeholder string counts as not
                    // chosen.
                    if (txtPc.getText().toString().equals("请选择")) {
                        ToastUtil.show(this, "请选择用药频次", 1000);
                        return;
                    }
                    if (txtTj.getText().toString().equals("请选择")) {
                        ToastUtil.show(this, "请选择用药途径", 1000);
                        return;
                    }
                    // At least one usage time must be in arrTab.
                    if (arrTab.size() <= 0) {
                        ToastUtil.show(this, "请选择时间", 1000);
                        return;
                    }
                    if (txtStartDate.getText().toString().equals("请选择")) {
                        ToastUtil.show(this, "请选择开始日期", 1000);
                        return;
                    }
                    if (txtStopDate.getText().toString().equals("请选择")) {
                        ToastUtil.show(this, "请选择结束日期", 1000);
                        return;
                    }
                    BaseEvent event;
                    // Both branches post the bean after the form fields are copied into it. The
                    // drug name is written by the code 1000 handler.
                    medicantInfoListBean.setDosage(editTextSize.getText().toString().trim());
                    // The unit is optional. If it is still the placeholder, the bean keeps its
                    // earlier unit in edit mode, or none in add mode.
                    if (!txtUnit.getText().toString().equals("请选择")) {
                        medicantInfoListBean.setDosageUnitName(txtUnit.getText().toString());
                    }
                    medicantInfoListBean.setFrequencyName(txtPc.getText().toString());
                    medicantInfoListBean.setMedicationWayName(txtTj.getText().toString());
                    // For example, tags "A", "B" and "C" are stored as "A,B,C".
                    medicantInfoListBean.setUseTime(listToString1(arrTab));
                    medicantInfoListBean.setStartDatetime(txtStartDate.getText().toString());
                    medicantInfoListBean.setEndDatetime(txtStopDate.getText().toString());
                    if (isFirst) {//修改保存
                        event = new BaseEvent(1002, medicantInfoListBean);
                        event.setPosition(index);
                    } else {//新增保存
                        event = new BaseEvent(1001, medicantInfoListBean);
                        event.setPosition(index);
                    }

                    // The event is posted before finish so subscribers receive the record as this
                    // screen closes. This activity also receives it, but onGetMessage ignores any
                    // code other than 1000.
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    ToastUtil.show("请选择药品");
                }

                break;
        }
    }

    /**
     * Bottom sheet listing units from drugUnitBean. Tapping a row copies its name into txtUnit.
     * Cancel and commit only dismiss the sheet.
     */
    private void showUnit() {
        Dialog mCameraDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_bottom_unit, null);
        mCameraDialog.setContentView(view);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Full-width window at the bottom of the screen, as tall as its content.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mCameraDialog.show();

        ListView list_tj = view.findViewById(R.id.list_unit);
        list_tj.setOnItemClickListener((parent, view1, position, id) -> {
            // The name is read from drugUnitBean, the same object that backs the adapter, using
            // the tapped position.
            txtUnit.setText(drugUnitBean.getData().getDictDrugUnitList().get(position).getName());
            mCameraDialog.dismiss();
        });

        view.findViewById(R.id.cancel).setOnClickListener((v)-> mCameraDialog.dismiss());
        view.findViewById(R.id.commit).setOnClickListener((v)-> mCameraDialog.dismiss());
        // The adapter is attached after show, so the list fills in once it is set.
        drugUnitAdapter = new DrugUnitAdapter(drugUnitBean, this);
        list_tj.setAdapter(drugUnitAdapter);

    }

    /**
     * Same bottom-sheet pattern as showUnit, but over drops. A tap copies the frequency name into
     * txtPc.
     */
    private void showPc() {
        Dialog mCameraDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_bottom_pc, null);
        mCameraDialog.setContentView(view);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mCameraDialog.show();

        ListView listView = view.findViewById(R.id.list);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            txtPc.setText(drops.getData().getDictDrugFrequencyList().get(position).getName());
            mCameraDialog.dismiss();
        });
        view.findViewById(R.id.cancel).setOnClickListener((v)-> mCameraDialog.dismiss());
        view.findViewById(R.id.commit).setOnClickListener((v)-> mCameraDialog.dismiss());

        dropDownAdapter = new DropDownAdapter(drops, this);
        listView.setAdapter(dropDownAdapter);
    }

    /**
     * Same bottom-sheet pattern over wayBean. A tap copies the route name into txtTj.
     */
    private void showTj() {
        Dialog mCameraDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_bottom_tj, null);
        mCameraDialog.setContentView(view);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mCameraDialog.show();

        ListView list_tj = view.findViewById(R.id.list_tj);
        list_tj.setOnItemClickListener((parent, view1, position, id) -> {
            // wayBean is set by the getTjData response. The tapped position indexes the same list
            // given to WayAdapter.
            txtTj.setText(wayBean.getData().getDictDrugUsageList().get(position).getName());
            mCameraDialog.dismiss();
        });

        view.findViewById(R.id.cancel).setOnClickListener((v)-> mCameraDialog.dismiss());
        view.findViewById(R.id.commit).setOnClickListener((v)-> mCameraDialog.dismiss());
        wayAdapter = new WayAdapter(wayBean, this);
        list_tj.setAdapter(wayAdapter);
    }


    /**
     * Opens ThePurposeView in an XPopup. onSet replaces selectLabels only when the new list is
     * non-empty, while onSave always replaces it, even with an empty list.
     */
    private void showYymd() {
        new XPopup.Builder(this)
                .asCustom(new ThePurposeView(this, labelLists, new ThePurposeView.OnListener() {
                    @Override
                    public void onSet(List<String> data) {
                        if (data.size() > 0) {
                            selectLabels.clear();
                            selectLabels.addAll(data);
                        }
                    }

                    @Override
                    public void onSave(List<String> data) {
                        selectLabels.clear();
                        selectLabels.addAll(data);
                    }
                }, selectLabels))
                .show();
    }

    /**
     * type 1 edits the start date, and any other value edits the end date. The picker starts from
     * the current text when it has a value: a text with three dash-separated parts gives year,
     * month and day in that order. Otherwise it uses fixed defaults.
     */
    private void showTime(int type) {
        ChangeDatePopwindow pwDate;
        if (type == 1) {
            if (!TextUtils.isEmpty(txtStartDate.getText()) && !(txtStartDate.getText().equals("请选择"))) {
                List<String> arr = Arrays.asList(txtStartDate.getText().toString().split("-"));
                pwDate = new ChangeDatePopwindow(this, arr.get(0), arr.get(1), arr.get(2));
            } else {
                pwDate = new ChangeDatePopwindow(this, "2020", "11", "5");
            }
        } else {
            if (!TextUtils.isEmpty(txtStopDate.getText()) && !(txtStopDate.getText().equals("请选择"))) {
                List<String> arr = Arrays.asList(txtStopDate.getText().toString().split("-"));
                pwDate = new ChangeDatePopwindow(this, arr.get(0), arr.get(1), arr.get(2));
            } else {
                pwDate = new ChangeDatePopwindow(this, "2020", "11", "5");
            }
        }

        if (type == 1) {
            pwDate.showAtLocation(txtStartDate, Gravity.BOTTOM, 0, 0);
        } else {
            pwDate.showAtLocation(txtStopDate, Gravity.BOTTOM, 0, 0);
        }

        // Writes the result back as year-month-day, the same shape parsed above, so reopening the
        // picker shows the last choice.
        pwDate.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                if (type == 1) {
                    txtStartDate.setText(year + "-" + month + "-" + day);
                } else {
                    txtStopDate.setText(year + "-" + month + "-" + day);
                }
            }
        });
    }

    /**
     * Joins the items with commas and no trailing comma. A null or empty list gives "", and a
     * single item is returned as is.
     */
    public static String listToString1(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + ",");
                } else {
                    sb.append(list.get(i));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Bottom sheet listing usage-time prefixes. Each tap adds one name to arrTab, so the same time
     * can be added more than once.
     */
    private void showTimeOne() {
        Dialog mCameraDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_bottom_time_start, null);
        mCameraDialog.setContentView(view);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mCameraDialog.show();

        ListView listTimeStart = view.findViewById(R.id.list_time_start);
        listTimeStart.setOnItemClickListener((parent, view1, position, id) -> {
            // The chosen prefix name is shown in txtOneDate and added to arrTab, which the save
            // check and useTime depend on.
            String timeName = useTimePrefix.getData().getUseTimePrefixList().get(position).getName();
            txtOneDate.setText(timeName);
            arrTab.add(timeName);
            // In add mode the first time picked arrives here with adapter still null, so the
            // adapter is created now.
            if (adapter == null) {
                setTagAdapter();
            } else {
                adapter.notifyDataChanged();
            }
            mCameraDialog.dismiss();
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraDialog.dismiss();
            }
        });
        view.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraDialog.dismiss();
            }
        });
        drugTimeStartAdapter = new DrugTimeStartAdapter(useTimePrefix, this);
        listTimeStart.setAdapter(drugTimeStartAdapter);
    }

    /**
     * Bottom sheet listing usage-time suffixes from useTimeSuffix. Tapping a row only dismisses it
     * and does not change arrTab or any field.
     */
    private void showTimeTwo() {
        Dialog mCameraDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_bottom_time_stop, null);
        mCameraDialog.setContentView(view);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mCameraDialog.show();

        ListView list_time_stop = view.findViewById(R.id.list_time_stop);
        list_time_stop.setOnItemClickListener((parent, view1, position, id) -> {
            mCameraDialog.dismiss();
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraDialog.dismiss();
            }
        });
        view.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraDialog.dismiss();
            }
        });
        drugTimeStopAdapter = new DrugTimeStopAdapter(useTimeSuffix, this);
        list_time_stop.setAdapter(drugTimeStopAdapter);
    }

    /**
     * Runs on the main thread, so it can update the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        if (event.getCode() == 1000) {//选择药品信息
            // The cast relies on code 1000 events always carrying this bean type.
            SelectDrugBean.DataBean.MedicantInfoListBean bean = (SelectDrugBean.DataBean.MedicantInfoListBean) event.getData();
            txtName.setText(bean.getDrugName());

            // Setting the name on the bean is what lets the save check pass in add mode.
            medicantInfoListBean.setDurgName(bean.getDrugName());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so this destroyed screen no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    private void getPcData() {
    }

    /**
     * Sends one request and, in its reply handler, parses the body into the two picker models.
     */
    private void getTjData() {
        NetWorkUtils.toShowNetwork(this);
        PageReq req = new PageReq();
        req.sethId(1);
        Call<AddDrugOtherBean> request = new RetrofitUtils().getRequestServer().getAddDrugOther(RetrofitUtils.getRequestBody(req));
        joinCall(request);
        request.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<AddDrugOtherBean>() {
            @Override
            public void onResponse(Call<AddDrugOtherBean> call, Response<AddDrugOtherBean> response) {
                // One reply carries both lists: the route list (data.dictDrugUsageList) read as the
                // WayBean the route dialog shows, and the frequency list (data.dictDrugFrequencyList)
                // read as the DictDrugFrequency the frequency dialog shows.
                String json = new Gson().toJson(response.body());
                // The body is turned into JSON and read twice. Gson skips members a class does not
                // declare, so each parse keeps only its own list. A null body becomes "null",
                // which sets both fields to null.
                wayBean = new Gson().fromJson(json, WayBean.class);
                drops = new Gson().fromJson(json, DictDrugFrequency.class);
            }

            @Override
            public void onFailure(Call<AddDrugOtherBean> call, Throwable t) {

            }
        }));
    }
}
