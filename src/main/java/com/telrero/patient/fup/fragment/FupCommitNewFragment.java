/*
 * Loads one follow-up record's item, shows it as an editable form of sub-items and properties,
 * checks what the user entered, and posts it back. setUpView reads the record and patient ids from
 * the arguments and builds the two list adapters. setUpData then fetches the item into dataBean,
 * which requestBack normalises. Adapters, picker callbacks and the EventBus handler all change
 * dataBean in place and then call flushView to redraw. Pickers learn which field to write from a
 * small JSON map of itemIndex, propIndex and type, where an index of -1 means the main item.
 * Saving runs checkCommit, which may queue warning popups whose last confirmation calls
 * commitFupRequest; the goal and alert lists loaded by requestTreatGoal feed both of these steps.
 */
package com.telrero.patient.fup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.ExceedLimitBean;
import com.telrero.patient.bean.ExceedLimitTypeBean;
import com.telrero.patient.bean.User;
import com.telrero.patient.dialog.JjzDialog;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.dialog.ZlmbDialog;
import com.telrero.patient.fup.activity.PatientFupActivity;
import com.telrero.patient.fup.bean.back.FupCommitInfoBean;
import com.telrero.patient.fup.bean.back.FupCommitInfoItemBean;
import com.telrero.patient.fup.bean.back.TreatGoalBean;
import com.telrero.patient.fup.bean.request.FupCommitReq;
import com.telrero.patient.fup.bean.request.FupGetConfigReq;
import com.telrero.patient.fup.bean.request.GetTreatGoalReq;
import com.telrero.patient.fup.utils.LimitNumberDecimalFilter;
import com.telrero.patient.fup.utils.LimitNumberFilter;
import com.telrero.patient.fup.widget.FupMoreSelectView;
import com.telrero.patient.fup.widget.FupSingleSelectView;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.ui.MyFamilyActivity;
import com.telrero.patient.ui.ScaleWebActivity;
import com.telrero.patient.ui.SelectDrugActivity;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.FullyLinearLayoutManager;
import com.telrero.patient.utils.JSUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.ChangeDatePopwindow;
import com.telrero.patient.widget.WheelSelectDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Its layout comes from setLayoutResourceID. The view fields below are bound by ButterKnife before
 * setUpView runs, because setUpView calls flushView, which touches them.
 */
public class FupCommitNewFragment extends BaseFragment {
    @BindView(R.id.rl_sub_list)
    RecyclerView rl_sub_list;
    @BindView(R.id.rl_prop_list)
    RecyclerView rl_prop_list;
    @BindView(R.id.sv_content_layout)
    View sv_content_layout;
    @BindView(R.id.ll_show_content)
    View ll_show_content;
    @BindView(R.id.ll_item_date)
    View ll_item_date;
    @BindView(R.id.ll_tips)
    View ll_tips;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_date_value)
    TextView tv_date_value;
    @BindView(R.id.tv_item_date_title)
    TextView tv_item_date_title;
    @BindView(R.id.fl_null)
    View fl_null;
    /**
     * The one shared model for the screen. It is null until showFollowUpItem returns code 200 with
     * data, and flushView shows the fl_null placeholder while it is null. Every edit the user
     * makes is written straight into this object or into its sub-item and property lists; nothing
     * is copied back from the views at save time.
     */
    private FupCommitInfoItemBean dataBean;
    /**
     * Adapter for dataBean.getSubItemList(). Each of its rows builds its own nested property
     * adapter, keyed by that row's position.
     */
    private FupCommitItemAdapter fupCommitItemAdapter;
    /**
     * Adapter for the main item's properties. It is created with parentPos -1, so its pickers and
     * date fields write into dataBean.getItemProperties() and not into a sub-item.
     */
    private FupCommitItemPropAdapter fupCommitItemPropAdapter;
    /**
     * Created lazily on first use and then reused by every wheel picker. Results are routed by the
     * JSON string passed with each show call, not by which row opened the picker.
     */
    private WheelSelectDialogFragment dialogFragment;
    /**
     * Holds the entries from the getGoal() part of the getTreatGoal response. It is cleared and
     * refilled on each response and stays empty until one arrives; getExceedLimitData and
     * getExceedLimitTypeData skip the goal check while it is empty.
     */
    private List<TreatGoalBean.Data.Impl> zlmbList = new ArrayList<>();
    /**
     * Holds the entries from the getAlert() part of the same response. It follows the same rules
     * as zlmbList: empty until the response arrives, and skipped by the exceed checks while empty.
     */
    private List<TreatGoalBean.Data.Impl> jjList = new ArrayList<>();
    /**
     * Stays 0 if the arguments carry no readable recordId. It is sent as the id of both the load
     * request and the save request.
     */
    private int record_id;//随访记录id
    private String patientId;
    /**
     * Set to true by the save button before checkCommit runs. A popup confirmation submits only
     * while this is true, and it is set back to false once that submission has been made.
     */
    private boolean isClickSave = false;

    /**
     * Handles events with code 1076, whose data is a JSON map of name, itemPostion and proPostion.
     * With proPostion "2" and itemPostion "-1", the name is written to main property 2; with
     * itemPostion "0", it goes to property 2 of sub-item 0. A negative proPostion changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        if (event.getCode() == 1076) {
            try {
                String json = (String) event.getData();
                if (!TextUtils.isEmpty(json)) {
                    // Gson is given a raw HashMap, so the index values are used as strings and
                    // then parsed with Integer.parseInt.
                    HashMap<String, String> intoHashMap = new Gson().fromJson(json, HashMap.class);
                    String nameStr = intoHashMap.get("name");
                    String itemPostion = intoHashMap.get("itemPostion");
                    String proPostion = intoHashMap.get("proPostion");
                    int itemPos = Integer.parseInt(itemPostion);
                    int proPos = Integer.parseInt(proPostion);
                    if (proPos >= 0) {
                        if (itemPos >= 0) {
                            dataBean.getSubItemList().get(itemPos).getItemProperties().get(proPos).setItemUploadStr(nameStr);
                        } else {
                            dataBean.getItemProperties().get(proPos).setItemUploadStr(nameStr);
                        }
                        flushView();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private static final int MSG_TIMED_CLOSE_POPUP = 111001;//定时关闭窗口

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMED_CLOSE_POPUP:
                    break;
            }
        }
    };

    /**
     * Registers for EventBus first, so onGetMessage can receive events; onDestroy unregisters. The
     * "json" argument wraps a second JSON string under intoJson. For example
     * {"intoJson":"{\"recordId\":\"12\",\"patientId\":\"p1\"}"} gives record_id 12 and patientId
     * "p1".
     */
    @Override
    protected void setUpView() {
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String json = bundle.getString("json");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                HashMap<String, String> intoHashMap = gson.fromJson(json, HashMap.class);
                String intoJson = intoHashMap.get("intoJson");
                try {
                    if (!TextUtils.isEmpty(intoJson)) {
                        JSONObject jsonObject = new JSONObject(intoJson);
                        // recordId is read before patientId, so if recordId is missing or not
                        // numeric, the exception skips the patientId read as well: record_id stays
                        // 0 and patientId stays null.
                        record_id = Integer.parseInt(jsonObject.getString("recordId"));
                        patientId = jsonObject.getString("patientId");
                    }
                } catch (Exception ex) {

                }
            }
        }
        // Adapters must exist before flushView hands them lists. At this point dataBean is still
        // null, so the first flushView only shows the empty placeholder.
        initDate();
        initRecyclerView();
        flushView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in setUpView so that the bus does not keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (myHandler != null) {
            myHandler.removeMessages(MSG_TIMED_CLOSE_POPUP);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initDate() {

    }

    /**
     * The save button sets isClickSave before calling checkCommit. If checkCommit shows warning
     * popups and returns false, the last popup's confirm handler still commits because the flag is
     * set. The date row opens the picker with (-1, -1), the main item's test date.
     */
    @OnClick({R.id.btn_save, R.id.ll_item_time})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                isClickSave = true;
                if (!checkCommit()) {
                    return;
                }
                commitFupRequest();
                break;
            case R.id.ll_item_time:
                showTime(-1, -1);
                break;
        }
    }

    @Override
    protected void setUpData() {
        // requestData sends record_id, which only setUpView assigns from the arguments.
        requestData();
    }

    private void initRecyclerView() {
        // The null checks keep a repeated call from replacing adapters that already hold data.
        if (fupCommitItemAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rl_sub_list.setLayoutManager(layoutManager);
            fupCommitItemAdapter = new FupCommitItemAdapter(getActivity(), R.layout.fragment_fup_commit_item_edit, 1);
            rl_sub_list.setAdapter(fupCommitItemAdapter);
        }
        if (fupCommitItemPropAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rl_prop_list.setLayoutManager(layoutManager);
            fupCommitItemPropAdapter = new FupCommitItemPropAdapter(getActivity(), R.layout.fragment_fup_commit_prop_item_edit, 1, -1);
            rl_prop_list.setAdapter(fupCommitItemPropAdapter);
        }
    }

    /**
     * The save callback switches on the map's type. "0" sets a sub-item's unit, "1" sets a
     * sub-item's value to the chosen title, and "2" sets a property. For "2", postionS indexes the
     * property's options: the option name goes to ItemUploadStr and its optionValue to
     * ItemUploadData, which commitFupRequest later sends as propKey and propValue.
     */
    private void initDialogFragment() {
        dialogFragment = new WheelSelectDialogFragment();
        dialogFragment.setOnSaveListener((postion, postionS, title, json) -> {
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                HashMap<String, String> intoHashMap = gson.fromJson(json, HashMap.class);
                String itemIndex = intoHashMap.get("itemIndex");
                String propIndex = intoHashMap.get("propIndex");
                String type = intoHashMap.get("type");
                Log.d("kangtest", "typeStr=" + type);
                if (!TextUtils.isEmpty(type)) {
                    if ("0".equals(type)) {
                        int index = Integer.parseInt(itemIndex);
                        dataBean.getSubItemList().get(index).setItemUploadUnit(title);
                    } else if ("1".equals(type)) {
                        int index = Integer.parseInt(itemIndex);
                        dataBean.getSubItemList().get(index).setItemUploadStr(title);
                    } else if ("2".equals(type)) {
                        int index = Integer.parseInt(itemIndex);
                        int index_prop = Integer.parseInt(propIndex);
                        // itemIndex -1 comes from the main property adapter (parentPos -1). Any
                        // other value is a position in dataBean.getSubItemList().
                        if (index == -1) {
                            String value = dataBean.getItemProperties().get(index_prop).getItemPropertiesOption().get(postionS).getOptionValue();
                            dataBean.getItemProperties().get(index_prop).setItemUploadStr(title);
                            dataBean.getItemProperties().get(index_prop).setItemUploadData(value);
                        } else {
                            String value = dataBean.getSubItemList().get(index).getItemProperties().get(index_prop).getItemPropertiesOption().get(postionS).getOptionValue();
                            dataBean.getSubItemList().get(index).getItemProperties().get(index_prop).setItemUploadStr(title);
                            dataBean.getSubItemList().get(index).getItemProperties().get(index_prop).setItemUploadData(value);
                        }
                    }
                }
            }
            flushView();
        }).setOnClearListener(new WheelSelectDialogFragment.OnClearListener() {
            @Override
            public void onClear(int position, String json) {
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    HashMap<String, String> intoHashMap = gson.fromJson(json, HashMap.class);
                    String itemIndex = intoHashMap.get("itemIndex");
                    String propIndex = intoHashMap.get("propIndex");
                    String type = intoHashMap.get("type");
                    if (!TextUtils.isEmpty(type)) {
                        if ("0".equals(type)) {
                            int index = Integer.parseInt(itemIndex);
                            dataBean.getSubItemList().get(index).setItemUploadUnit("");
                        } else if ("1".equals(type)) {
                            int index = Integer.parseInt(itemIndex);
                            dataBean.getSubItemList().get(index).setItemUploadStr("");
                        } else if ("2".equals(type)) {
                            int index = Integer.parseInt(itemIndex);
                            int index_prop = Integer.parseInt(propIndex);
                            if (index == -1) {
                                dataBean.getItemProperties().get(index_prop).setItemUploadStr("");
                                dataBean.getItemProperties().get(index_prop).setItemUploadData("");
                            } else {
                                dataBean.getSubItemList().get(index).getItemProperties().get(index_prop).setItemUploadStr("");
                                dataBean.getSubItemList().get(index).getItemProperties().get(index_prop).setItemUploadData("");
                            }
                        } else if ("3".equals(type)) {
                            dataBean.setItemUploadUnit("");
                        } else if ("4".equals(type)) {
                            dataBean.setItemUploadStr("");
                        }
                    }
                }
                flushView();
            }
        });
    }

    /**
     * Opens the wheel with a Clear button and no Cancel button, so the user can empty a value.
     */
    private void showSelectDialog(String name, List<String> list, String json) {
        showSelectDialog(0, name, list, json, true);
    }

    /**
     * Opens the wheel with a Cancel button and no Clear button. It is used for the unit picker,
     * where a unit should always stay chosen.
     */
    private void showSelectDialogNoClear(String name, List<String> list, String json) {
        showSelectDialog(0, name, list, json, false);
    }

    /**
     * changeData loads the title, the options, the start index and the routing JSON into the
     * reused fragment before it is shown. curIndex is always 0 from both wrappers, so the wheel
     * opens at the first option whatever is already selected.
     */
    private void showSelectDialog(int curIndex, String name, List<String> list, String json, boolean isClear) {
        if (dialogFragment == null) {
            initDialogFragment();
        }
        dialogFragment.changeData(name, list, curIndex, 0, json);
        dialogFragment.setDialogGravity(Gravity.BOTTOM);
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogFullScreen);
        dialogFragment.show(getChildFragmentManager(), "WheelSelectDialogFragment");
        if (isClear) {
            dialogFragment.setCancelvisibility(false).setClearvisibility(true);
        } else {
            dialogFragment.setCancelvisibility(true).setClearvisibility(false);
        }
    }

    /**
     * Fetches the item for record_id. On code 200 with data, it runs requestBack, then
     * getUserInfoDataByPid, then requestTreatGoal. requestBack must come first: it may create the
     * sub-item list, and requestTreatGoal builds its code list from that list.
     */
    private void requestData() {
        NetWorkUtils.toShowNetwork(getActivity().getApplicationContext());
        FupGetConfigReq fupGetConfigReq = new FupGetConfigReq();
        fupGetConfigReq.setId(record_id);
        startLoad();
        Call<FupCommitInfoBean> call = new RetrofitUtils().getRequestServer().showFollowUpItem(RetrofitUtils.getRequestBody(fupGetConfigReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<FupCommitInfoBean>() {
            @Override
            public void onResponse(Call<FupCommitInfoBean> call, Response<FupCommitInfoBean> response) {
                stopLoad();
                FupCommitInfoBean bean = response.body();
                // A null body means Retrofit treated the response as unsuccessful. The error body
                // is parsed as the same bean, and a code of 500 in it closes the screen with the
                // server's message.
                if (bean == null) {
                    try {
                        String errorJson = response.errorBody().string();
                        if (!TextUtils.isEmpty(errorJson)) {
                            Gson gson = new Gson();
                            FupCommitInfoBean errorBean = gson.fromJson(errorJson, FupCommitInfoBean.class);
                            if (errorBean != null) {
                                int msgCode = errorBean.getCode();
                                if (msgCode == 500) {
                                    ToastUtil.show(errorBean.message);
                                    getActivity().finish();
                                }
                            }
                        }
                    } catch (IOException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                } else if (bean.getCode() == 200) {
                    // The data is stored and normalised only when present. With code 200 and null
                    // data, dataBean stays null and the placeholder remains.
                    if (bean.getData() != null) {//当随访数据不为空
                        dataBean = bean.getData();
                        requestBack();//处理返回的数据
                        getUserInfoDataByPid();//获取随访的患者信息并和当前患者进行匹配
                        requestTreatGoal();//获取治疗目标数据
                    }
                } else if (bean.getCode() == 500) {
                    ToastUtil.show(bean.message);
                    getActivity().finish();
                } else {
                    ToastUtil.show(bean.message);
                }
                // flushView runs on every branch, so the views match dataBean whether or not the
                // load succeeded.
                flushView();
            }

            @Override
            public void onFailure(Call<FupCommitInfoBean> call, Throwable t) {
                stopLoad();
                ToastUtil.show("获取套餐数据失败");
                flushView();
            }
        }));
    }

    /**
     * Normalises a freshly loaded dataBean. The item is serialised first, so it can be cloned into
     * a single sub-item when it has none. Today's date becomes the default test date. Item type 1
     * then hands off to ScaleWebActivity; any other type sets the title, picks default units and
     * removes property duplicates.
     */
    private void requestBack() {
        if (dataBean != null) {
            String json = new Gson().toJson(dataBean);
            if (dataBean.getSubItemList() == null || dataBean.getSubItemList().size() == 0) {//没有子项目时用主项目生成一个子项目
                // The Gson round trip builds separate objects, so edits to the sub-item do not
                // touch the main item. The JSON was taken before setSubItemList, so the clone
                // carries no sub-items of its own.
                FupCommitInfoItemBean subItem = new Gson().fromJson(json, FupCommitInfoItemBean.class);
                List<FupCommitInfoItemBean> subItemList = new ArrayList<>();
                subItemList.add(subItem);
                dataBean.setSubItemList(subItemList);
            }
            // Set before the type branch, so both the scale path and the form path carry today's
            // date as yyyy-MM-dd.
            dataBean.setTestDateUploadData(getCurDate());
            // For type 1, the item's ids, patientId and the stored account and doctor ids are
            // packed as JSON under return_json, and ScaleWebActivity is started at the given path.
            // This fragment stays behind it, still showing the form.
            if (dataBean.getItemType() == 1) {//为量表的时候打开网页填写
                ScaleWebActivity.SaveScaleByFup saveScaleByFup = new ScaleWebActivity.SaveScaleByFup();
                saveScaleByFup.setPageType("saveScaleByFup");
                ScaleWebActivity.SaveScaleByFup.Data data = new ScaleWebActivity.SaveScaleByFup.Data();
                data.setComboId(dataBean.getComboId());
                data.setItemCode(dataBean.getItemCode());
                data.setItemId(dataBean.getItemId());
                data.setItemName(dataBean.getItemName());
                data.setRefId(dataBean.getRefId());
                data.setPatientId(patientId);
                data.setItemType(dataBean.getItemType());
                data.setAccountId(SharedPreferenceUtil.getInstance(getActivity()).getAccountId());
                data.setDoctorCode(SharedPreferenceUtil.getInstance(getActivity()).getDoctorId());
                saveScaleByFup.setData(data);
                String jsonN = new Gson().toJson(saveScaleByFup);
                Intent intent = new Intent();
                intent.putExtra("return_json", jsonN);
                intent.putExtra("url", "/api/appDictScale/index");
                intent.setClass(getActivity(), ScaleWebActivity.class);
                getActivity().startActivity(intent);
            } else {
                if (getActivity() instanceof PatientFupActivity) {
                    PatientFupActivity baseActivity = (PatientFupActivity) getActivity();
                    String name = dataBean.getTitle();
                    if (TextUtils.isEmpty(name)) {
                        name = dataBean.getItemName();
                    }
                    // The screen title prefers the item's title and falls back to itemName when
                    // the title is empty.
                    baseActivity.setTitle(name);
                }
                // The first VerifyVal's unit becomes the chosen unit. getMaxByUnit and
                // getMinByUnit match ranges by this unit, so range checks work even if the user
                // never opens the unit picker.
                if (dataBean.getVerifyVal() != null && dataBean.getVerifyVal().size() > 0) {
                    dataBean.setItemUploadUnit(dataBean.getVerifyVal().get(0).getItemUnit());
                }
                if (dataBean.getSubItemList() != null) {
                    for (FupCommitInfoItemBean infoItem : dataBean.getSubItemList()) {
                        if (infoItem.getVerifyVal() != null && infoItem.getVerifyVal().size() > 0) {
                            infoItem.setItemUploadUnit(infoItem.getVerifyVal().get(0).getItemUnit());
                        }
                        // A sub-item property whose name equals a main property's name is dropped,
                        // so it is neither shown twice nor sent twice; commitFupRequest appends
                        // every main property to each sub-item anyway. Example: main has names A
                        // and B, the sub-item has A and C, and the sub-item keeps only C. Blank
                        // names are never removed. A sub-item cloned from the main item loses
                        // every named property.
                        if (infoItem.getItemProperties() != null && infoItem.getItemProperties().size() > 0) {
                            if (dataBean.getItemProperties() != null && dataBean.getItemProperties().size() > 0) {
                                List<FupCommitInfoItemBean.ItemProperties> rJL = new ArrayList<>();
                                for (FupCommitInfoItemBean.ItemProperties itemProperties : infoItem.getItemProperties()) {
                                    for (FupCommitInfoItemBean.ItemProperties mp : dataBean.getItemProperties()) {
                                        if (!TextUtils.isEmpty(itemProperties.getPropName()) &&
                                                itemProperties.getPropName().equals(mp.getPropName())) {//相等的移除
                                            rJL.add(itemProperties);
                                            break;
                                        }
                                    }
                                }
                                infoItem.getItemProperties().removeAll(rJL);//移除重复属性
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds today's date as yyyy-MM-dd with zero padding. Month 3 and day 5 of year Y give
     * "Y-03-05". Calendar.MONTH is zero-based, hence the +1.
     */
    private String getCurDate() {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;
        int curDay = c.get(Calendar.DAY_OF_MONTH);
        String yearStr = curYear + "";
        String monthStr = "";
        if (curMonth < 10) {
            monthStr = "0" + curMonth;
        } else {
            monthStr = curMonth + "";
        }
        String dayStr = "";
        if (curDay < 10) {
            dayStr = "0" + curDay;
        } else {
            dayStr = curDay + "";
        }
        String curDate = yearStr + "-" + monthStr + "-" + dayStr;
        return curDate;
    }

    /**
     * Redraws the whole form from dataBean and is called after every change. Both lists are
     * refreshed as a whole, which is why the bind code must detach old text watchers before it
     * sets text. The date label changes for item type 6.
     */
    private void flushView() {
        if (dataBean == null) {
            fl_null.setVisibility(View.VISIBLE);
            sv_content_layout.setVisibility(View.GONE);
        } else {
            fl_null.setVisibility(View.GONE);
            sv_content_layout.setVisibility(View.VISIBLE);

            tv_date_value.setText(dataBean.getTestDateUploadData());
            tv_item_date_title.setText("测量日期");
            if (dataBean.getItemType() == 6) {
                tv_item_date_title.setText("反馈日期");
            }
            // Each list is hidden first and shown again only when its data is non-empty, so an
            // empty property list leaves no blank block.
            rl_prop_list.setVisibility(View.GONE);
            if (fupCommitItemPropAdapter != null && dataBean != null) {
                fupCommitItemPropAdapter.refreshAdapter(dataBean.getItemProperties());
                if (dataBean.getItemProperties() != null && dataBean.getItemProperties().size() > 0) {
                    rl_prop_list.setVisibility(View.VISIBLE);
                }
            }
            rl_sub_list.setVisibility(View.GONE);
            if (fupCommitItemAdapter != null && dataBean != null) {
                fupCommitItemAdapter.refreshAdapter(dataBean.getSubItemList());
                if (dataBean.getSubItemList() != null && dataBean.getSubItemList().size() > 0) {
                    rl_sub_list.setVisibility(View.VISIBLE);
                }
            }

            ll_show_content.setVisibility(View.GONE);
            ll_tips.setVisibility(View.GONE);
            if (dataBean != null) {
                ll_show_content.setVisibility(View.VISIBLE);
                // Tips appear only for item type 2 with item code "0" or "2". For code "0" the
                // text is swapped when a main property with the measuring-time name holds the
                // afternoon value, so the tip follows that choice after each redraw.
                if (dataBean.getItemType() == 2) {
                    if ("0".equals(dataBean.getItemCode())) {
                        ll_tips.setVisibility(View.VISIBLE);
                        tv_tips.setText("1.正常值范围(仅供参考)：\n收缩压 90~140mmHg\n" +
                                "舒张压 60~90mmHg\"\n\n" +
                                "2.早上血压测量应于起床后1h内进行，服用降压药物之前早餐前，剧烈活动前；\n" +
                                "\n3.心率：测量前避免运动、吸烟、饮酒及饮用咖啡。至少休息5分钟。避免噪音和交谈。首选坐姿，双腿不交叉。");
                        if (dataBean.getItemProperties() != null) {
                            for (FupCommitInfoItemBean.ItemProperties item : dataBean.getItemProperties()) {
                                if ("测量时间".equals(item.getPropName()) && "下午".equals(item.getItemUploadStr())) {//下午展示
                                    tv_tips.setText("1.正常值范围(仅供参考)：\n收缩压 90~140mmHg\n" +
                                            "舒张压 60~90mmHg\"\n\n" +
                                            "2.晚间血压测量于晚饭后、上床睡觉前进行\n" +
                                            "\n3.心率：测量前避免运动、吸烟、饮酒及饮用咖啡。至少休息5分钟。避免噪音和交谈。首选坐姿，双腿不交叉。");
                                    break;
                                }
                            }
                        }
                    } else if ("2".equals(dataBean.getItemCode())) {
                        ll_tips.setVisibility(View.VISIBLE);
                        tv_tips.setText("1.正常值范围(仅供参考)：\n空腹/餐前前血糖 3.9~6.1 mmol/L\n" +
                                "餐后2小时血糖 3.9~7.8 mmol/L");
                    }
                }
            }
        }
    }

    /**
     * Builds FupCommitReq from dataBean and posts it. Each property maps to propValue =
     * ItemUploadStr, unless ItemUploadData is set; then propKey gets the shown name and propValue
     * gets the option value. So a typed "120" is sent as value "120" with no key, while a picked
     * option named A with value a1 is sent as key A and value a1.
     */
    private void commitFupRequest() {
        if (dataBean != null) {
            if (dataBean.getSubItemList() != null) {
                FupCommitReq req = new FupCommitReq();
                req.setDoctorCode(SharedPreferenceUtil.getInstance(getActivity()).getDoctorId());
                // With no patientId from the arguments, the stored user-type flag decides whether
                // getSfzId or getPatientSelfId is sent.
                if (TextUtils.isEmpty(patientId)) {
                    if (SharedPreferenceUtil.getInstance(getActivity()).getUserType()) {
                        req.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getSfzId());
                    } else {
                        req.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
                    }
                } else {
                    req.setPatientId(patientId);
                }
                req.setComboId(dataBean.getComboId());
                req.setItemCode(dataBean.getItemCode());
                req.setItemId(dataBean.getItemId());
                req.setItemName(dataBean.getItemName());
                req.setItemType(dataBean.getItemType());
                req.setRefId(dataBean.getRefId());
                req.setId(record_id);
                if (dataBean.getItemProperties() != null) {
                    List<FupCommitReq.Item.ItemProperties> ItemProperties = new ArrayList<>();
                    for (FupCommitInfoItemBean.ItemProperties itemProperties : dataBean.getItemProperties()) {
                        FupCommitReq.Item.ItemProperties itemPropertiesr = new FupCommitReq.Item.ItemProperties();
                        itemPropertiesr.setPropName(itemProperties.getPropName());
                        itemPropertiesr.setPropValue(itemProperties.getItemUploadStr());
                        if (!TextUtils.isEmpty(itemProperties.getItemUploadData())) {
                            itemPropertiesr.setPropKey(itemProperties.getItemUploadStr());
                            itemPropertiesr.setPropValue(itemProperties.getItemUploadData());
                        }
                        ItemProperties.add(itemPropertiesr);
                    }
                    req.setItemProperties(ItemProperties);
                }

                List<FupCommitReq.Item> items = new ArrayList<>();
                // Only sub-items with a non-empty value are sent. Every item sent gets the main
                // test date, its own properties, and then all main properties appended after them.
                for (FupCommitInfoItemBean infoItem : dataBean.getSubItemList()) {
                    if (!TextUtils.isEmpty(infoItem.getItemUploadStr())) {
                        FupCommitReq.Item item = new FupCommitReq.Item();
                        item.setItemCode(infoItem.getItemCode());
                        item.setItemId(infoItem.getItemId());
                        item.setItemName(infoItem.getItemName());
                        item.setItemType(infoItem.getItemType());
                        item.setUnit(infoItem.getItemUploadUnit());
                        item.setTestDate(dataBean.getTestDateUploadData());
                        // Choice values are stored as entries joined by ",|", with edits joined by
                        // ":|". getReplaceInputTitle turns them into display text before sending;
                        // "@Other:|abc,|B" is sent as "Other,abc", a newline, then "B".
                        if ("4".equals(infoItem.getValueType()) || "3".equals(infoItem.getValueType())) {
                            item.setValue(getReplaceInputTitle(infoItem.getItemUploadStr()));
                        } else {
                            item.setValue(infoItem.getItemUploadStr());
                        }
                        List<FupCommitReq.Item.ItemProperties> ItemProperties = new ArrayList<>();
                        for (FupCommitInfoItemBean.ItemProperties itemProperties : infoItem.getItemProperties()) {
                            FupCommitReq.Item.ItemProperties itemPropertiesr = new FupCommitReq.Item.ItemProperties();
                            itemPropertiesr.setPropName(itemProperties.getPropName());
                            itemPropertiesr.setPropValue(itemProperties.getItemUploadStr());
                            if (!TextUtils.isEmpty(itemProperties.getItemUploadData())) {
                                itemPropertiesr.setPropKey(itemProperties.getItemUploadStr());
                                itemPropertiesr.setPropValue(itemProperties.getItemUploadData());
                            }
                            ItemProperties.add(itemPropertiesr);
                        }
                        if (dataBean.getItemProperties() != null && dataBean.getItemProperties().size() > 0) {
                            for (FupCommitInfoItemBean.ItemProperties itemProperties : dataBean.getItemProperties()) {//主项目属性也添加到子项目中
                                FupCommitReq.Item.ItemProperties itemPropertiesr = new FupCommitReq.Item.ItemProperties();
                                itemPropertiesr.setPropName(itemProperties.getPropName());
                                itemPropertiesr.setPropValue(itemProperties.getItemUploadStr());
                                if (!TextUtils.isEmpty(itemProperties.getItemUploadData())) {
                                    itemPropertiesr.setPropKey(itemProperties.getItemUploadStr());
                                    itemPropertiesr.setPropValue(itemProperties.getItemUploadData());
                                }
                                ItemProperties.add(itemPropertiesr);
                            }
                        }
                        item.setItemProperties(ItemProperties);
                        // Because items with an empty value are skipped above,
                        // getExceedLimitTypeData always returns a bean here. Each flag on it is
                        // set only when a goal or alert entry matches the item's code, so an item
                        // with no matching entry leaves the request's flags unset.
                        ExceedLimitTypeBean exceedLimitBean = getExceedLimitTypeData(infoItem);//超标参数设置更新
                        if (exceedLimitBean != null) {
                            item.setIsOverGoal(exceedLimitBean.getIsOverGoal());//是否超过治疗目标的展示标识
                            item.setIsAlert(exceedLimitBean.getIsAlert());//是否超过预警阈值的展示标识
                        }
                        items.add(item);
                    }
                }
                req.setItemList(items);
                startLoad();
                Call<BaseBean> call = new RetrofitUtils().getRequestServer().saveFollowUpComboRecord(RetrofitUtils.getRequestBody(req));
                joinCall(call);
                call.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        stopLoad();
                        BaseBean bean = response.body();
                        if (bean == null) {
                            ToastUtil.show("保存失败");
                            return;
                        }
                        // Only code 200 closes the screen. Any other code, a null body or a
                        // network failure leaves the form and its entered data in place so the
                        // user can try again.
                        if (bean.getCode() == 200) {
                            ToastUtil.show("保存成功");
                            getActivity().finish();
                        } else {
                            ToastUtil.show("保存失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        stopLoad();
                        ToastUtil.show("设置失败");
                    }
                }));
            }
        }
    }

    /**
     * Opens a date popup for one of three targets: the main test date (-1, -1), a main property
     * (-1, p) or property p of sub-item i. A stored value is split on "-" and its first three
     * parts fill the wheels, so a value such as "2020-1-5" opens at that date.
     */
    private void showTime(int itemPos, int propPos) {//itemPos、propPos均小于0时为主项日期
        String curDateStr;
        if (itemPos < 0 && propPos < 0) {//主项日期
            curDateStr = tv_date_value.getText().toString();
        } else if (itemPos < 0) {//主项目属性标签
            curDateStr = dataBean.getItemProperties().get(propPos).getItemUploadStr();
        } else {
            curDateStr = dataBean.getSubItemList().get(itemPos).getItemProperties().get(propPos).getItemUploadStr();
        }
        ChangeDatePopwindow mChangeBirthDialog;
        // An empty value or the placeholder text shown on unfilled rows means there is no date
        // yet. The wheels then open at today with a zero-padded month and day, while the last
        // argument gets today without padding, for example "Y-3-5".
        if (TextUtils.isEmpty(curDateStr) || curDateStr.equals("") || "请选择".equals(curDateStr)) {
            Calendar c = Calendar.getInstance();
            int curYear = c.get(Calendar.YEAR);
            int curMonth = c.get(Calendar.MONTH) + 1;
            int curDay = c.get(Calendar.DAY_OF_MONTH);
            String yearStr = curYear + "";
            String monthStr = "";
            if (curMonth < 10) {
                monthStr = "0" + curMonth;
            } else {
                monthStr = curMonth + "";
            }
            String dayStr = "";
            if (curDay < 10) {
                dayStr = "0" + curDay;
            } else {
                dayStr = curDay + "";
            }
            String curDate = curYear + "-" + curMonth + "-" + curDay;
            mChangeBirthDialog = new ChangeDatePopwindow(getActivity(), yearStr, monthStr, dayStr, "", curDate);
        } else {
            List<String> curStrList = Arrays.asList(curDateStr.split("-"));
            Calendar c = Calendar.getInstance();
            int curYear = c.get(Calendar.YEAR);
            int curMonth = c.get(Calendar.MONTH) + 1;
            int curDay = c.get(Calendar.DAY_OF_MONTH);
            String curDate = curYear + "-" + curMonth + "-" + curDay;
            mChangeBirthDialog = new ChangeDatePopwindow(getActivity(), curStrList.get(0), curStrList.get(1), curStrList.get(2), "", curDate);
        }
        mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // The popup's parts are joined exactly as returned. The result goes to the same
                // target whose value was read above, and flushView then shows it.
                String curDate = year + "-" + month + "-" + day;
                if (itemPos < 0 && propPos < 0) {//主项日期
                    dataBean.setTestDateUploadData(curDate);
                } else if (itemPos < 0) {//主项目属性标签
                    dataBean.getItemProperties().get(propPos).setItemUploadStr(curDate);
                } else {
                    dataBean.getSubItemList().get(itemPos).getItemProperties().get(propPos).setItemUploadStr(curDate);
                }
                flushView();
            }
        });
        mChangeBirthDialog.setCancelvisibility(true);
        mChangeBirthDialog.setClearvisibility(false);
        mChangeBirthDialog.setTxtTitle("测量日期");
        // The popup title is always the measuring-date label, even for property dates. It is
        // anchored at the bottom of the window through fl_null.
        mChangeBirthDialog.showAtLocation(fl_null, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Binds one row per sub-item by valueType: "3" single choice, "4" multiple choice, "1" text
     * input and "2" numeric input. Then unit, name, nested properties and divider are set for
     * every type. Rows are recycled, so each bind resets the text, colours and click listeners it
     * uses before applying this item's values.
     */
    class FupCommitItemAdapter extends BaseAdapter<FupCommitInfoItemBean> {

        public FupCommitItemAdapter(Context mContext, int itemLayoutRes, Object datas) {
            super(mContext, itemLayoutRes, datas);
        }

        @Override
        public void bind(BaseViewHolder holder, final FupCommitInfoItemBean itemData, int position) {
            // The text is reset to the placeholder and the listener cleared first, so a recycled
            // row never shows or acts on the previous item's choice.
            if ("3".equals(itemData.getValueType())) {
                View ll_item_value = holder.getView(R.id.ll_item_value);
                TextView tv_item_value = (TextView) holder.getView(R.id.tv_item_value);
                tv_item_value.setText("请选择");
                ll_item_value.setOnClickListener(null);
                tv_item_value.setTextColor(Color.parseColor("#999999"));
                if (!TextUtils.isEmpty(itemData.getItemUploadStr())) {
                    String curTemp = getReplaceInputTitle(itemData.getItemUploadStr());
                    tv_item_value.setText(curTemp);
                    tv_item_value.setTextColor(Color.parseColor("#333333"));
                }
                ll_item_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If any option value starts with "@", the row uses the editable
                        // single-select popup, which can take free text for those options.
                        // Otherwise the plain wheel is used.
                        boolean isSpecialCase = false;//是否有以@开头的可编辑选项
                        if (itemData.getItemDictOption() != null) {
                            for (FupCommitInfoItemBean.ItemDictOption item : itemData.getItemDictOption()) {
                                if (!TextUtils.isEmpty(item.getOptionValue()) && item.getOptionValue().startsWith("@")) {
                                    isSpecialCase = true;
                                    break;
                                }
                            }
                        }
                        if (isSpecialCase) {
                            List<FupSingleSelectView.Data> dataList = new ArrayList<>();
                            for (FupCommitInfoItemBean.ItemDictOption ItemDictOption : itemData.getItemDictOption()) {
                                FupSingleSelectView.Data data = new FupSingleSelectView.Data(ItemDictOption.getOptionValue());
                                // Stored value format: entries joined by ",|", and an edited
                                // option stored as "option:|text". For "@Other:|abc,|B", option B
                                // is matched directly, and option @Other is matched through its
                                // ":|" part with content "abc". That is how earlier edits are
                                // shown again in the popup.
                                String[] nL = itemData.getItemUploadStr().split(",\\|");//标题|内容结构
                                if (!TextUtils.isEmpty(ItemDictOption.getOptionValue()) && ItemDictOption.getOptionValue().startsWith("@")) {
                                    data.setEdit(true);
                                }
                                if (nL != null && nL.length > 0) {
                                    for (String nLO : nL) {
                                        if (!TextUtils.isEmpty(nLO) && nLO.equals(ItemDictOption.getOptionValue())) {
                                            data.setSelect(true);
                                            break;
                                        } else {
                                            String[] nLOO = nLO.split(":\\|");
                                            if (nLOO != null && nLOO.length > 1) {
                                                if (!TextUtils.isEmpty(ItemDictOption.getOptionValue()) && ItemDictOption.getOptionValue().equals(nLOO[0])) {//给的是选择对应的编辑内容
                                                    String cStr = nLOO[1];
                                                    data.setSelect(true);
                                                    data.setContent(cStr);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                dataList.add(data);
                            }
                            BasePopupView bpv = new XPopup.Builder(getActivity())
                                    .asCustom(new FupSingleSelectView(getActivity(), "请选择", dataList, new FupSingleSelectView.OnListener() {
                                        @Override
                                        public void onSave(List<String> dataList) {
                                            // Entries are trimmed and joined with ",|", the same
                                            // format that the parsing above and
                                            // getReplaceInputTitle expect. An empty result clears
                                            // the value.
                                            StringBuilder stringBuilder = new StringBuilder();
                                            for (String L : dataList) {
                                                L = !TextUtils.isEmpty(L) ? L.trim() : "";
                                                if (TextUtils.isEmpty(stringBuilder.toString())) {
                                                    stringBuilder.append(L);
                                                } else {
                                                    stringBuilder.append(",|").append(L);
                                                }
                                            }
                                            itemData.setItemUploadStr(stringBuilder.toString());
                                            flushView();
                                        }
                                    }));
                            bpv.show();
                        } else {
                            // The wheel shows option names, and type "1" makes the save callback
                            // store the chosen name itself as the value.
                            if (itemData.getItemDictOption() != null) {
                                List<String> list = new ArrayList<>();
                                for (FupCommitInfoItemBean.ItemDictOption item : itemData.getItemDictOption()) {
                                    list.add(item.getOptionName());
                                }
                                Map<String, String> intoMap = new HashMap();
                                intoMap.put("itemIndex", position + "");
                                intoMap.put("type", "1");
                                Gson gson = new Gson();
                                String json = gson.toJson(intoMap);
                                showSelectDialog(itemData.getItemName(), list, json);
                            }
                        }
                    }
                });
            } else if ("4".equals(itemData.getValueType())) {//多选
                View ll_item_value = holder.getView(R.id.ll_item_value);
                TextView tv_item_value = (TextView) holder.getView(R.id.tv_item_value);
                tv_item_value.setText("请选择");
                ll_item_value.setOnClickListener(null);
                tv_item_value.setTextColor(Color.parseColor("#999999"));
                if (!TextUtils.isEmpty(itemData.getItemUploadStr())) {
                    String curTemp = getReplaceInputTitle(itemData.getItemUploadStr());
                    tv_item_value.setText(curTemp);
                    tv_item_value.setTextColor(Color.parseColor("#333333"));
                }
                ll_item_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<FupMoreSelectView.Data> dataList = new ArrayList<>();
                        for (FupCommitInfoItemBean.ItemDictOption ItemDictOption : itemData.getItemDictOption()) {
                            FupMoreSelectView.Data data = new FupMoreSelectView.Data(ItemDictOption.getOptionValue());
                            String[] nL = itemData.getItemUploadStr().split(",\\|");//标题|内容结构
                            if (!TextUtils.isEmpty(ItemDictOption.getOptionValue()) && ItemDictOption.getOptionValue().startsWith("@")) {
                                data.setEdit(true);
                            }
                            if (nL != null) {
                                for (String nLO : nL) {
                                    if (!TextUtils.isEmpty(nLO) && nLO.equals(ItemDictOption.getOptionValue())) {
                                        data.setSelect(true);
                                        break;
                                    } else {
                                        String[] nLOO = nLO.split(":\\|");
                                        if (nLOO != null && nLOO.length > 1) {
                                            if (!TextUtils.isEmpty(ItemDictOption.getOptionValue()) && ItemDictOption.getOptionValue().equals(nLOO[0])) {//给的是选择对应的编辑内容
                                                String cStr = nLOO[1];
                                                data.setSelect(true);
                                                data.setContent(cStr);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            dataList.add(data);
                        }
                        BasePopupView bpv = new XPopup.Builder(getActivity())
                                .asCustom(new FupMoreSelectView(getActivity(), "请选择", dataList, new FupMoreSelectView.OnListener() {
                                    @Override
                                    public void onSave(List<String> dataList) {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        for (String L : dataList) {
                                            L = !TextUtils.isEmpty(L) ? L.trim() : "";
                                            if (TextUtils.isEmpty(stringBuilder.toString())) {
                                                stringBuilder.append(L);
                                            } else {
                                                stringBuilder.append(",|").append(L);
                                            }
                                        }
                                        itemData.setItemUploadStr(stringBuilder.toString());
                                        flushView();
                                    }
                                }));
                        bpv.show();
                    }
                });
            } else if ("1".equals(itemData.getValueType()) || "2".equals(itemData.getValueType())) {//输入框
                EditText itemConent = (EditText) holder.getView(R.id.et_item_conent);
                // Filters are cleared first because a recycled EditText may still carry numeric
                // filters from another row. Only numeric rows get LimitNumberFilter, plus a
                // decimal filter when getDecimalFilter finds one.
                itemConent.setFilters(new InputFilter[]{});
                List<InputFilter> filterList = new ArrayList<>();
                if ("2".equals(itemData.getValueType())) {//数字类型
                    itemConent.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    LimitNumberFilter limitNumberFilter = new LimitNumberFilter();
                    filterList.add(limitNumberFilter);
                    LimitNumberDecimalFilter limitNumberDecimalFilter = getDecimalFilter(itemData);
                    if (limitNumberDecimalFilter != null) {
                        filterList.add(limitNumberDecimalFilter);
                    }
                }
                InputFilter[] filters = new InputFilter[filterList.size()];
                filterList.toArray(filters);
                if (filters.length > 0) {
                    itemConent.setFilters(filters);
                }
                itemConent.setOnFocusChangeListener(new MyFocusListener(position));
                TextWatcher myTextWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        itemData.setItemUploadStr(editable.toString());
                    }
                };
                // The tag holds the watchers attached by earlier binds. They are removed before
                // setText; otherwise setText on a recycled view would write this item's text into
                // the item bound before it. The new watcher is added after setText, so it records
                // only what the user types.
                List<TextWatcher> textWatcherList = null;
                if (itemConent.getTag() != null) {
                    textWatcherList = (List<TextWatcher>) itemConent.getTag();
                }
                if (textWatcherList != null && textWatcherList.size() > 0) {
                    for (TextWatcher tw : textWatcherList) {
                        itemConent.removeTextChangedListener(tw);
                    }
                    textWatcherList.clear();
                }
                itemConent.setText(itemData.getItemUploadStr());
                if (textWatcherList == null) {
                    textWatcherList = new ArrayList<>();
                }
                textWatcherList.add(myTextWatcher);
                itemConent.addTextChangedListener(myTextWatcher);
                itemConent.setTag(textWatcherList);
            }
            TextView tv_item_name = (TextView) holder.getView(R.id.tv_item_name);
            View ll_item_unit = holder.getView(R.id.ll_item_unit);
            // The unit area is hidden when no unit is chosen; requestBack sets one whenever
            // VerifyVal exists.
            if (!TextUtils.isEmpty(itemData.getItemUploadUnit())) {
                ll_item_unit.setVisibility(View.VISIBLE);
            } else {
                ll_item_unit.setVisibility(View.GONE);
            }
            TextView tv_item_unit_value = (TextView) holder.getView(R.id.tv_item_unit_value);
            tv_item_name.setText(itemData.getItemName());
            tv_item_unit_value.setText("单位");
            ll_item_unit.setOnClickListener(null);
            tv_item_unit_value.setTextColor(Color.parseColor("#999999"));
            if (!TextUtils.isEmpty(itemData.getItemUploadUnit())) {
                tv_item_unit_value.setText(itemData.getItemUploadUnit());
                tv_item_unit_value.setTextColor(Color.parseColor("#333333"));
            }
            // The unit can only be changed when more than one VerifyVal exists, and an arrow
            // drawable marks the area as clickable. The wheel is opened without a Clear button and
            // with type "0", which writes to this row's ItemUploadUnit.
            if (itemData.getVerifyVal() != null && itemData.getVerifyVal().size() > 1) {//如果大于1个单位才能切换选择
                ll_item_unit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> list = new ArrayList<>();
                        for (FupCommitInfoItemBean.VerifyVal verifyVal : itemData.getVerifyVal()) {
                            if (!TextUtils.isEmpty(verifyVal.getItemUnit())) {
                                list.add(verifyVal.getItemUnit());
                            }
                        }
                        Map<String, String> intoMap = new HashMap();
                        intoMap.put("itemIndex", position + "");
                        intoMap.put("type", "0");
                        Gson gson = new Gson();
                        String json = gson.toJson(intoMap);
                        showSelectDialogNoClear(itemData.getItemName(), list, json);
                    }
                });
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.right);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_item_unit_value.setCompoundDrawables(null, null, drawable, null);
            } else {
                tv_item_unit_value.setCompoundDrawables(null, null, null, null);
            }
            RecyclerView rl = (RecyclerView) holder.getView(R.id.recycler);
            FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getContext());
            rl.setLayoutManager(layoutManager);
            // A new nested adapter is built on every bind with parentPos set to this row's
            // position. Its pickers therefore write into
            // getSubItemList().get(position).getItemProperties().
            FupCommitItemPropAdapter fupCommitItemPropAdapter = new FupCommitItemPropAdapter(mContext, R.layout.fragment_fup_commit_prop_item_edit, 1, position);
            rl.setAdapter(fupCommitItemPropAdapter);
            fupCommitItemPropAdapter.refreshAdapter(itemData.getItemProperties());
            //最后一项不显示分割线
            View line = holder.getView(R.id.line);
            line.setVisibility(View.VISIBLE);
            if (position == dataBean.getSubItemList().size() - 1) {
                line.setVisibility(View.GONE);
            }
        }

        /**
         * Picks the row layout by writing mItemLayoutRes as a side effect, while the returned view
         * type is always 1. An input row of item type 6 gets the large edit layout, and choice
         * rows share the single-select layout.
         */
        @Override
        public int getItemViewType(int position) {
            FupCommitInfoItemBean itemData = getDataList().get(position);
            if ("3".equals(itemData.getValueType())) {//单选
                mItemLayoutRes = R.layout.fragment_fup_commit_item_single;
            } else if ("1".equals(itemData.getValueType()) || "2".equals(itemData.getValueType())) {//输入框
                mItemLayoutRes = R.layout.fragment_fup_commit_item_edit;
                if (itemData.getItemType() == 6) {
                    mItemLayoutRes = R.layout.fragment_fup_commit_item_edit_big;
                }
            } else if ("4".equals(itemData.getValueType())) {
                mItemLayoutRes = R.layout.fragment_fup_commit_item_single;
            }
            return 1;
        }
    }

    /**
     * Binds property rows for either the main item (parentPos -1) or one sub-item (parentPos >=
     * 0). parentPos is passed to every picker, so results land in the right property list. Rows
     * are bound by propType: 4 input, 2 drug selection, 3 single choice and 1 date. Any other type
     * leaves the row as inflated.
     */
    class FupCommitItemPropAdapter extends BaseAdapter<FupCommitInfoItemBean.ItemProperties> {
        private int parentPos;

        public FupCommitItemPropAdapter(Context mContext, int itemLayoutRes, Object datas, int parentPos) {
            super(mContext, itemLayoutRes, datas);
            this.parentPos = parentPos;
        }

        @Override
        public void bind(BaseViewHolder holder, final FupCommitInfoItemBean.ItemProperties itemData, int position) {
            View rvItemMain = holder.getView(R.id.rv_item_main);
            rvItemMain.setVisibility(View.VISIBLE);
            switch (itemData.getPropType()) {
                case 4://输入框
                    // Uses the same watcher bookkeeping as the sub-item input rows, for the same
                    // reason: a recycled EditText must not push its text into another property.
                    EditText itemConent = (EditText) holder.getView(R.id.et_prop_item_conent);
                    TextView name_tv = (TextView) holder.getView(R.id.tv_item_input_name);
                    name_tv.setText(itemData.getPropName());
                    TextWatcher myTextWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            itemData.setItemUploadStr(editable.toString());
                        }
                    };
                    List<TextWatcher> textWatcherList = null;
                    if (itemConent.getTag() != null) {
                        textWatcherList = (List<TextWatcher>) itemConent.getTag();
                    }
                    if (textWatcherList != null && textWatcherList.size() > 0) {
                        for (TextWatcher tw : textWatcherList) {
                            itemConent.removeTextChangedListener(tw);
                        }
                        textWatcherList.clear();
                    }
                    itemConent.setText(itemData.getItemUploadStr());
                    if (textWatcherList == null) {
                        textWatcherList = new ArrayList<>();
                    }
                    textWatcherList.add(myTextWatcher);
                    itemConent.addTextChangedListener(myTextWatcher);
                    itemConent.setTag(textWatcherList);
                    break;
                case 2://选择药品
                case 3://单选
                    View ll_item_single = holder.getView(R.id.ll_item_single);
                    TextView ll_prop_single_value = (TextView) holder.getView(R.id.ll_prop_single_value);
                    TextView tv_item_single_name = (TextView) holder.getView(R.id.tv_item_single_name);
                    tv_item_single_name.setText(itemData.getPropName());
                    ll_prop_single_value.setText("请选择");
                    ll_prop_single_value.setTextColor(Color.parseColor("#999999"));
                    if (!TextUtils.isEmpty(itemData.getItemUploadStr())) {
                        ll_prop_single_value.setText(itemData.getItemUploadStr());
                        ll_prop_single_value.setTextColor(Color.parseColor("#333333"));
                    }
                    ll_item_single.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type 3 opens the wheel with type "2", and the save callback stores
                            // both the option name and its value. Type 2 starts SelectDrugActivity
                            // with 1 and this row's two indices; its result is not handled in this
                            // adapter.
                            if (itemData.getPropType() == 3) {
                                if (itemData.getItemPropertiesOption() != null) {
                                    List<String> list = new ArrayList<>();
                                    for (FupCommitInfoItemBean.ItemProperties.ItemPropertiesOption item : itemData.getItemPropertiesOption()) {
                                        list.add(item.getOptionName());
                                    }
                                    Map<String, String> intoMap = new HashMap();
                                    intoMap.put("itemIndex", parentPos + "");
                                    intoMap.put("propIndex", position + "");
                                    intoMap.put("type", "2");
                                    Gson gson = new Gson();
                                    String json = gson.toJson(intoMap);
                                    showSelectDialog(itemData.getPropName(), list, json);
                                }
                            } else if (itemData.getPropType() == 2) {
                                SelectDrugActivity.toSelectDrug(getActivity(), 1, parentPos, position);
                            }
                        }
                    });
                    break;
                case 1://日期
                    View ll_item_date = holder.getView(R.id.ll_item_date);
                    TextView ll_prop_date_value = (TextView) holder.getView(R.id.ll_prop_date_value);
                    TextView tv_item_name = (TextView) holder.getView(R.id.tv_item_name);
                    tv_item_name.setText(itemData.getPropName());
                    ll_prop_date_value.setText("请选择");
                    ll_prop_date_value.setTextColor(Color.parseColor("#999999"));
                    if (!TextUtils.isEmpty(itemData.getItemUploadStr())) {
                        ll_prop_date_value.setText(itemData.getItemUploadStr());
                        ll_prop_date_value.setTextColor(Color.parseColor("#333333"));
                    }
                    ll_item_date.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both indices are passed, so showTime reads and writes this exact
                            // property. parentPos -1 selects the main item's list.
                            showTime(parentPos, position);
                        }
                    });
                    break;
            }
        }

        /**
         * As in the item adapter, the layout is chosen through mItemLayoutRes. Main properties
         * (parentPos -1) use the prop layouts and sub-item properties use the sub_prop layouts.
         */
        @Override
        public int getItemViewType(int position) {
            FupCommitInfoItemBean.ItemProperties itemData = getDataList().get(position);
            switch (itemData.getPropType()) {
                case 4://输入框
                    if (parentPos == -1) {
                        mItemLayoutRes = R.layout.fragment_fup_commit_prop_item_edit;
                    } else {
                        mItemLayoutRes = R.layout.fragment_fup_commit_sub_prop_item_edit;
                    }
                    break;
                case 2://选择药品
                case 3://单选
                    if (parentPos == -1) {
                        mItemLayoutRes = R.layout.fragment_fup_commit_prop_item_single;
                    } else {
                        mItemLayoutRes = R.layout.fragment_fup_commit_sub_prop_item_single;
                    }
                    break;
                case 1://日期
                    if (parentPos == -1) {
                        mItemLayoutRes = R.layout.fragment_fup_commit_prop_item_date;
                    } else {
                        mItemLayoutRes = R.layout.fragment_fup_commit_sub_prop_item_date;
                    }
                    break;
            }
            return 1;
        }
    }

    class MyFocusListener implements View.OnFocusChangeListener {
        private int itemPostion = -1;

        public MyFocusListener(int itemPostion) {
            this.itemPostion = itemPostion;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_fup_commit_new;
    }

    /**
     * Checks run in this order: required main properties, then every sub-item property, then
     * required sub-item values and their ranges, then the main item's range, then exceed warnings.
     * The first failure shows a toast and returns false. It also returns false when dataBean or
     * its sub-item list is null.
     */
    private boolean checkCommit() {
        if (dataBean != null) {
            if (dataBean.getSubItemList() != null) {
                for (FupCommitInfoItemBean.ItemProperties item : dataBean.getItemProperties()) {//校验主项的属性
                    if (item.getRequired() == 1) {
                        if (TextUtils.isEmpty(item.getItemUploadStr())) {
                            // The toast asks the user to enter text for input rows and to choose
                            // something for date, drug and choice rows. A property of another type
                            // blocks saving without any toast.
                            switch (item.getPropType()) {
                                case 4://输入框
                                    ToastUtil.show("请输入" + item.getPropName());
                                    break;
                                case 1://日期
                                case 2://选择药品
                                case 3://单选
                                    ToastUtil.show("请选择" + item.getPropName());
                                    break;
                            }
                            return false;
                        }
                    }
                }
                for (FupCommitInfoItemBean infoItem : dataBean.getSubItemList()) {
                    // Sub-item properties are checked without looking at getRequired, so every one
                    // of them must be filled before saving.
                    for (FupCommitInfoItemBean.ItemProperties item : infoItem.getItemProperties()) {//校验子项的属性
                        if (TextUtils.isEmpty(item.getItemUploadStr())) {
                            switch (item.getPropType()) {
                                case 4://输入框
                                    ToastUtil.show("请输入" + item.getPropName());
                                    break;
                                case 1://日期
                                case 2://选择药品
                                case 3://单选
                                    ToastUtil.show("请选择" + item.getPropName());
                                    break;
                            }
                            return false;
                        }
                    }
                    if (infoItem.getRequired() == 1) {//必填项需要录入
                        if (TextUtils.isEmpty(infoItem.getItemUploadStr())) {
                            if ("1".equals(infoItem.getValueType()) || "2".equals(infoItem.getValueType())) {//输入框
                                ToastUtil.show("请输入" + infoItem.getItemName());
                            } else {
                                ToastUtil.show("请选择" + infoItem.getItemName());
                            }
                            return false;
                        } else if ("2".equals(infoItem.getValueType())) {
                            try {
                                String maxVal = getMaxByUnit(infoItem);
                                String minVal = getMinByUnit(infoItem);
                                double value = Double.parseDouble(infoItem.getItemUploadStr());
                                if (!TextUtils.isEmpty(maxVal)) {
                                    double max = Double.parseDouble(maxVal);
                                    if (value > max) {
                                        ToastUtil.show(infoItem.getItemName() + "不得大于" + maxVal + infoItem.getItemUploadUnit());
                                        return false;
                                    }
                                }
                                if (!TextUtils.isEmpty(minVal)) {
                                    double min = Double.parseDouble(minVal);
                                    if (value < min) {
                                        ToastUtil.show(infoItem.getItemName() + "不得小于" + minVal + infoItem.getItemUploadUnit());
                                        return false;
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }
                //当为单独一个数值的时候
                if ("2".equals(dataBean.getValueType())) {
                    // Checks the main item's own value when it is numeric. If that value is empty
                    // or null, parseDouble throws, the catch swallows it, and the check passes.
                    try {
                        String maxVal = getMaxByUnit(dataBean);
                        String minVal = getMinByUnit(dataBean);
                        double value = Double.parseDouble(dataBean.getItemUploadStr());
                        if (!TextUtils.isEmpty(maxVal)) {
                            double max = Double.parseDouble(maxVal);
                            if (value > max) {
                                ToastUtil.show(dataBean.getItemName() + "不得大于" + maxVal + dataBean.getItemUploadUnit());
                                return false;
                            }
                        }
                        if (!TextUtils.isEmpty(minVal)) {
                            double min = Double.parseDouble(minVal);
                            if (value < min) {
                                ToastUtil.show(dataBean.getItemName() + "不得小于" + minVal + dataBean.getItemUploadUnit());
                                return false;
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                // Builds one popup for each sub-item that breaks a goal (type 0) or an alert (type
                // 1). None can be dismissed by touch or back, so each must be confirmed. Only the
                // first is shown now, and false is returned. With two popups, confirming the first
                // shows the second, and confirming the second calls commitFupRequest while
                // isClickSave is still true.
                List<BasePopupView> basePopupViews = new ArrayList<>();
                for (FupCommitInfoItemBean infoItem : dataBean.getSubItemList()) {//获取有超标的情况
                    ExceedLimitBean exceedLimitBean = getExceedLimitData(infoItem);
                    if (exceedLimitBean != null) {
                        if (exceedLimitBean.getType() == 0) {//治疗目标
                            XPopup.Builder builder = new XPopup.Builder(getActivity());
                            builder.dismissOnTouchOutside(false);
                            builder.dismissOnBackPressed(false);
                            BasePopupView bpv = builder.asCustom(new ZlmbDialog(getActivity(), exceedLimitBean.getAppMsg(), new ZlmbDialog.OnListener() {
                                @Override
                                public void onConfirm() {
                                    boolean isCommit = queuePop(basePopupViews);
                                    if (isClickSave && isCommit) {
                                        commitFupRequest();//最后一个弹窗确认后提交
                                        isClickSave = false;
                                    }
                                }
                            }));
                            basePopupViews.add(bpv);
                        } else if (exceedLimitBean.getType() == 1) {//预警阈值
                            XPopup.Builder builder = new XPopup.Builder(getActivity());
                            builder.dismissOnTouchOutside(false);
                            builder.dismissOnBackPressed(false);
                            BasePopupView bpv = builder.asCustom(new JjzDialog(getActivity(), exceedLimitBean.getAppMsg(), exceedLimitBean.getWarnAppMsg(), new JjzDialog.OnListener() {
                                @Override
                                public void onConfirm() {
                                    boolean isCommit = queuePop(basePopupViews);
                                    if (isClickSave && isCommit) {
                                        commitFupRequest();//最后一个弹窗确认后提交
                                        isClickSave = false;
                                    }
                                }
                            }));
                            basePopupViews.add(bpv);
                        }
                    }
                }
                if (basePopupViews.size() > 0) {
                    basePopupViews.get(0).show();
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the popup just confirmed from the front of the queue and shows the next one. It
     * returns true only when no popups are left, which is the signal to submit. An empty list also
     * returns true.
     */
    private boolean queuePop(List<BasePopupView> basePopupViews) {
        if (basePopupViews.size() == 0) {
            return true;
        }
        basePopupViews.remove(0);
        if (basePopupViews.size() == 0) {
            return true;
        }
        basePopupViews.get(0).show();
        return false;
    }

    /**
     * For numeric items of item type 2, it picks decimal-filter arguments by item code, for
     * example (2, 1) for codes "2" and "3"; other codes get no filter. It also rewrites each
     * VerifyVal's bounds through CommonUtil.subZeroAndDot. That change is made in dataBean during
     * binding, so later range messages show the rewritten bounds.
     */
    private LimitNumberDecimalFilter getDecimalFilter(FupCommitInfoItemBean infoItem) {
        LimitNumberDecimalFilter limitNumberDecimalFilter = null;
        if (infoItem != null) {
            if ("2".equals(infoItem.getValueType()) && infoItem.getItemType() == 2) {//number类型
                if ("01".equals(infoItem.getItemCode()) || "02".equals(infoItem.getItemCode()) || "1".equals(infoItem.getItemCode())) {
                    limitNumberDecimalFilter = new LimitNumberDecimalFilter(3, 0);
                } else if ("2".equals(infoItem.getItemCode())) {//小数点后一位
                    limitNumberDecimalFilter = new LimitNumberDecimalFilter(2, 1);
                } else if ("3".equals(infoItem.getItemCode())) {//小数点后一位
                    limitNumberDecimalFilter = new LimitNumberDecimalFilter(2, 1);
                } else if ("4".equals(infoItem.getItemCode())) {
                    limitNumberDecimalFilter = new LimitNumberDecimalFilter(5, 0);
                } else if ("5".equals(infoItem.getItemCode())) {
                    limitNumberDecimalFilter = new LimitNumberDecimalFilter(3, 0);
                }
            }
            if (infoItem.getVerifyVal() != null) {//去掉范围值中多余的小数位
                for (FupCommitInfoItemBean.VerifyVal item : infoItem.getVerifyVal()) {
                    String minV = item.getMinVal();
                    String maxV = item.getMaxVal();
                    if (!TextUtils.isEmpty(minV)) {
                        String minR = CommonUtil.subZeroAndDot(minV);
                        item.setMinVal(minR);
                    }
                    if (!TextUtils.isEmpty(maxV)) {
                        String maxR = CommonUtil.subZeroAndDot(maxV);
                        item.setMaxVal(maxR);
                    }
                }
            }

        }
        return limitNumberDecimalFilter;
    }

    /**
     * Returns the max of the first VerifyVal whose unit equals the chosen unit. It returns an
     * empty string when no unit is chosen or none matches, and checkCommit then skips the upper
     * bound.
     */
    private String getMaxByUnit(FupCommitInfoItemBean infoItem) {
        if (infoItem != null) {
            if (!TextUtils.isEmpty(infoItem.getItemUploadUnit())) {//单位不为空的时候
                if (infoItem.getVerifyVal() != null) {
                    for (FupCommitInfoItemBean.VerifyVal item : infoItem.getVerifyVal()) {
                        if (infoItem.getItemUploadUnit().equals(item.getItemUnit())) {
                            String max = item.getMaxVal();
                            return max;
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same lookup as getMaxByUnit for the lower bound, with the same empty-string result when no
     * unit matches.
     */
    private String getMinByUnit(FupCommitInfoItemBean infoItem) {
        if (infoItem != null) {
            if (!TextUtils.isEmpty(infoItem.getItemUploadUnit())) {//单位不为空的时候
                if (infoItem.getVerifyVal() != null) {
                    for (FupCommitInfoItemBean.VerifyVal item : infoItem.getVerifyVal()) {
                        if (infoItem.getItemUploadUnit().equals(item.getItemUnit())) {
                            String min = item.getMinVal();
                            return min;
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * 获取随访的用户信息并且验证跟当前的用户是否一致
     */
    public void getUserInfoDataByPid() {
        //获取当前展示的用户数据id要跟随访的用户的id做一个验证
        boolean isAdmin = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserType();
        // The record's patientId is compared with the current account's id, chosen by the stored
        // user-type flag the same way commitFupRequest chooses it. When they differ, that
        // patient's name is fetched and the user is asked to switch. Both answers close this
        // screen, and a failed request stays silent.
        String patientIdc;
        if (isAdmin) {
            patientIdc = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getSfzId();
        } else {
            patientIdc = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId();
        }
        // With no patientId in the arguments, nothing is checked and the form stays open for the
        // current user.
        if (!TextUtils.isEmpty(patientId)) {
            if (!patientId.equals(patientIdc)) {
                PageReq req = new PageReq();
                req.setPatientId(patientId);
                req.setPatientselfId(patientId);
                Call<User> userCall = new RetrofitUtils().getRequestServer().getSelfInfo(RetrofitUtils.getRequestBody(req));
                joinCall(userCall);
                userCall.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        User user = response.body();
                        if (user != null) {//获取到id对应的用户信息
                            if (user != null && user.getCode() == 200) {
                                if (user.getData() != null) {
                                    //弹窗提示切换用户
                                    String name = user.getData().getName();
                                    String content = "套餐内容与当前随访人不符，是否切换为" + name + "？";
                                    XPopup.Builder builder = new XPopup.Builder(getActivity());
                                    builder.dismissOnTouchOutside(false);
                                    builder.dismissOnBackPressed(false);
                                    BasePopupView bpv = builder.asCustom(new RemoveDialog(getActivity(), new RemoveDialog.OnListener() {
                                        @Override
                                        public void onSend() {
                                            //前往切换
                                            MyFamilyActivity.toMyFamily(getActivity());
                                            getActivity().finish();
                                        }

                                        @Override
                                        public void onCancel() {
                                            getActivity().finish();
                                        }
                                    }, content, "前往切换", "取消"));
                                    bpv.show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {

                    }
                }));
            }
        }
    }

    private String getReplaceInputTitle(String title) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            String[] nL = title.split(",\\|");
            if (nL != null && nL.length > 0) {
                for (String nLOA : nL) {
                    String nLO = nLOA;
                    if (!TextUtils.isEmpty(nLO)) {
                        String[] vnLO = nLO.split(":\\|");
                        if (vnLO != null && vnLO.length > 1) {
                            nLO = nLO.replace(":|", ",");
                        }
                    }
                    if (nLO.startsWith("@")) {//去掉可编辑选项的@标记
                        nLO = nLO.replace("@", "");
                    }
                    if (TextUtils.isEmpty(stringBuilder.toString())) {
                        stringBuilder.append(nLO);
                    } else {
                        stringBuilder.append("\n").append(nLO);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Decides whether a sub-item's value breaks a goal or an alert, for the popups in checkCommit.
     * It returns null when the value is empty or nothing is broken. A goal break gives type 0. An
     * alert break returns at once as type 1, so an alert takes precedence over a goal break found
     * earlier.
     */
    private ExceedLimitBean getExceedLimitData(FupCommitInfoItemBean infoItem) {
        ExceedLimitBean exceedLimitBean = null;
        if (infoItem != null) {//子项目随访数据
            String caseCode = infoItem.getItemCode();
            if (TextUtils.isEmpty(infoItem.getItemUploadStr())) {//为空不需要判断
                return exceedLimitBean;
            } else {
                String curStr = infoItem.getItemUploadStr();
                String unit = infoItem.getItemUploadUnit();
                // For item type 2 with code "2", the match code comes from the optionValue of the
                // option picked in the first main property. The same value then matches a
                // different goal entry for each picked option.
                if (infoItem.getItemType() == 2 && "2".equals(infoItem.getItemCode())) {//为血糖的状态下就需要判断血糖属性
                    if (dataBean.getItemProperties() != null && dataBean.getItemProperties().size() > 0) {//主项目项目属性
                        String propValue = dataBean.getItemProperties().get(0).getItemUploadStr();
                        if (!TextUtils.isEmpty(propValue)) {
                            for (FupCommitInfoItemBean.ItemProperties.ItemPropertiesOption option : dataBean.getItemProperties().get(0).getItemPropertiesOption()) {
                                if (propValue.equals(option.getOptionName())) {//改为选项对应的值
                                    caseCode = option.getOptionValue();
                                    break;
                                }
                            }
                        }
                    }
                }
                //治疗目标
                if (zlmbList != null && zlmbList.size() > 0) {
                    for (TreatGoalBean.Data.Impl item : zlmbList) {//治疗目标为按检测单位进行目标设置
                        String lastCaseCode = item.getCaseCode();
                        if (!TextUtils.isEmpty(lastCaseCode)) {
                            // Only the part after the first "_" of an entry's code is compared:
                            // "A_2" compares as "2", "A_2_B" as "2", and a code without "_"
                            // compares whole.
                            String[] lC = lastCaseCode.split("_");
                            if (lC.length > 1) {
                                lastCaseCode = lC[1];
                            }
                        }
                        if (!TextUtils.isEmpty(caseCode) && caseCode.equals(lastCaseCode)) {
                            String gva = curStr;
                            TreatGoalBean.Data.Impl.GoalList goalList = item.getGoalByUnit(unit);
                            if (goalList != null) {
                                if (!TextUtils.isEmpty(goalList.getExpression())) {
                                    // The expression has each $X replaced by the raw value and is
                                    // evaluated by JSUtils.isConditions; a false result counts as
                                    // a break. For example, a hypothetical "$X<=7" with value
                                    // "8.2" becomes "8.2<=7", which is false.
                                    if (!JSUtils.isConditions(goalList.getExpression().replaceAll("\\$X", gva))) {
                                        exceedLimitBean = new ExceedLimitBean();
                                        exceedLimitBean.setType(0);//1的话为预警阈值
                                        exceedLimitBean.setContent(gva);
                                        exceedLimitBean.setCaseType(item.getCaseType());
                                        exceedLimitBean.setCaseCode(item.getCaseCode());
                                        exceedLimitBean.setAppMsg(goalList.getAppMsg());
                                        exceedLimitBean.setIsZLMB(1);//是否治疗目标
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                //预警阈值
                if (jjList != null && jjList.size() > 0) {
                    for (TreatGoalBean.Data.Impl item : jjList) {//预警阈值为按检测单位进行目标设置
                        String lastCaseCode = item.getCaseCode();
                        if (!TextUtils.isEmpty(lastCaseCode)) {
                            String[] lC = lastCaseCode.split("_");
                            if (lC.length > 1) {
                                lastCaseCode = lC[1];
                            }
                        }
                        if (!TextUtils.isEmpty(caseCode) && caseCode.equals(lastCaseCode)) {
                            String gva = curStr;
                            TreatGoalBean.Data.Impl.GoalList goalList = item.getWarnByUnit(unit);
                            if (goalList != null) {
                                if (!TextUtils.isEmpty(goalList.getExpression())) {
                                    if (!JSUtils.isConditions(goalList.getExpression().replaceAll("\\$X", gva))) {
                                        // Keeps the goal result, if any, so the alert bean can
                                        // carry its isZLMB flag.
                                        ExceedLimitBean zlmbBean = exceedLimitBean;
                                        exceedLimitBean = new ExceedLimitBean();
                                        exceedLimitBean.setType(1);//1的话为预警阈值
                                        exceedLimitBean.setContent(gva);
                                        exceedLimitBean.setCaseType(item.getCaseType());
                                        exceedLimitBean.setCaseCode(item.getCaseCode());
                                        String appMsg = "";
                                        // The goal message is looked up by full case code, not by
                                        // the stripped part compared above. The popup for an alert
                                        // therefore shows the goal message for the same code and
                                        // unit, and an empty string if none is found.
                                        if (zlmbList != null && zlmbList.size() > 0) {
                                            for (TreatGoalBean.Data.Impl itemZl : zlmbList) {
                                                if (!TextUtils.isEmpty(itemZl.getCaseCode())) {
                                                    if (itemZl.getCaseCode().equals(item.getCaseCode())) {//值相等的case_code
                                                        TreatGoalBean.Data.Impl.GoalList goalListIs = itemZl.getGoalByUnit(unit);
                                                        if (goalListIs != null) {
                                                            appMsg = goalListIs.getAppMsg();
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        exceedLimitBean.setAppMsg(appMsg);//将治疗目标的提示信息赋值到预警的提示信息里
                                        if (zlmbBean != null) {
                                            exceedLimitBean.setIsZLMB(zlmbBean.getIsZLMB());//是否治疗目标
                                        }
                                        exceedLimitBean.setWarnAppMsg(goalList.getAppMsg());
                                        exceedLimitBean.setIsJJ(1);//是否预警阈值
                                        return exceedLimitBean;
                                    }
                                }
                            }
                        }
                    }
                }
                if (exceedLimitBean != null) {//当存在治疗目标类型的时候返回当前的数据
                    return exceedLimitBean;
                }
            }
        }
        return exceedLimitBean;
    }

    /**
     * Works out the flags sent with each saved item, using the same code matching and expression
     * tests as getExceedLimitData. Each matching entry first sets its flag to 0, and the first
     * failing one sets it to 1 and stops the loop. It returns null only for an empty value.
     */
    private ExceedLimitTypeBean getExceedLimitTypeData(FupCommitInfoItemBean infoItem) {
        ExceedLimitTypeBean exceedLimitBean = null;
        if (infoItem != null) {//子项目随访数据
            String caseCode = infoItem.getItemCode();
            if (TextUtils.isEmpty(infoItem.getItemUploadStr())) {//为空不需要判断
                return exceedLimitBean;
            } else {
                String curStr = infoItem.getItemUploadStr();
                String unit = infoItem.getItemUploadUnit();
                if (infoItem.getItemType() == 2 && "2".equals(infoItem.getItemCode())) {//为血糖的状态下就需要判断血糖属性
                    if (dataBean.getItemProperties() != null && dataBean.getItemProperties().size() > 0) {//主项目项目属性
                        String propValue = dataBean.getItemProperties().get(0).getItemUploadStr();
                        if (!TextUtils.isEmpty(propValue)) {
                            for (FupCommitInfoItemBean.ItemProperties.ItemPropertiesOption option : dataBean.getItemProperties().get(0).getItemPropertiesOption()) {
                                if (propValue.equals(option.getOptionName())) {//改为选项对应的值
                                    caseCode = option.getOptionValue();
                                    break;
                                }
                            }
                        }
                    }
                }
                exceedLimitBean = new ExceedLimitTypeBean();
                //治疗目标
                if (zlmbList != null && zlmbList.size() > 0) {
                    for (TreatGoalBean.Data.Impl item : zlmbList) {//治疗目标为按检测单位进行目标设置
                        String lastCaseCode = item.getCaseCode();
                        if (!TextUtils.isEmpty(lastCaseCode)) {
                            String[] lC = lastCaseCode.split("_");
                            if (lC.length > 1) {
                                lastCaseCode = lC[1];
                            }
                        }
                        if (!TextUtils.isEmpty(caseCode) && caseCode.equals(lastCaseCode)) {
                            exceedLimitBean.setIsOverGoal(0);//不超标
                            String gva = curStr;
                            TreatGoalBean.Data.Impl.GoalList goalList = item.getGoalByUnit(unit);
                            if (goalList != null) {
                                if (!TextUtils.isEmpty(goalList.getExpression())) {
                                    if (!JSUtils.isConditions(goalList.getExpression().replaceAll("\\$X", gva))) {
                                        exceedLimitBean.setIsOverGoal(1);//超标
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                //预警阈值
                if (jjList != null && jjList.size() > 0) {
                    for (TreatGoalBean.Data.Impl item : jjList) {//预警阈值为按检测单位进行目标设置
                        String lastCaseCode = item.getCaseCode();
                        if (!TextUtils.isEmpty(lastCaseCode)) {
                            String[] lC = lastCaseCode.split("_");
                            if (lC.length > 1) {
                                lastCaseCode = lC[1];
                            }
                        }
                        if (!TextUtils.isEmpty(caseCode) && caseCode.equals(lastCaseCode)) {
                            exceedLimitBean.setIsAlert(0);
                            String gva = curStr;
                            TreatGoalBean.Data.Impl.GoalList goalList = item.getWarnByUnit(unit);
                            if (goalList != null) {
                                if (!TextUtils.isEmpty(goalList.getExpression())) {
                                    if (!JSUtils.isConditions(goalList.getExpression().replaceAll("\\$X", gva))) {
                                        exceedLimitBean.setIsAlert(1);//超过预警值1
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return exceedLimitBean;
    }

    /**
     * 获取治疗目标
     */
    private void requestTreatGoal() {
        // Asks for goal and alert entries for this item type and all sub-item codes joined by
        // commas; codes "0" and "1" give "0,1". The request is skipped when no codes exist. The
        // patient id comes from getRealPatientId, not from this fragment's patientId.
        if (dataBean == null) {
            return;
        }
        Integer caseType = dataBean.getItemType();
        String code = "";
        if (dataBean.getSubItemList() != null && dataBean.getSubItemList().size() > 0) {
            for (FupCommitInfoItemBean item : dataBean.getSubItemList()) {
                if (TextUtils.isEmpty(code)) {
                    code += item.getItemCode();
                } else {
                    code += "," + item.getItemCode();
                }
            }
        }
        if (caseType == null || TextUtils.isEmpty(code)) {
            return;
        }
        String patientId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId();
        NetWorkUtils.toShowNetwork(getActivity());
        GetTreatGoalReq req = new GetTreatGoalReq();
        req.setPatientId(patientId);
        req.setCaseType(caseType);
        req.setCode(code);
        new RetrofitUtils().getRequestServer().getTreatGoal(RetrofitUtils.getRequestBody(req)).enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<TreatGoalBean>() {
            @Override
            public void onResponse(Call<TreatGoalBean> call, Response<TreatGoalBean> response) {
                TreatGoalBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    if (bean.getData() != null) {
                        // Both lists are replaced in place. The exceed checks read them as they
                        // stand at save time, so their result depends on this response having
                        // arrived.
                        List<TreatGoalBean.Data.Impl> implList = bean.getData().getGoal();
                        zlmbList.clear();
                        zlmbList.addAll(implList);//目标值

                        List<TreatGoalBean.Data.Impl> jjList2 = bean.getData().getAlert();
                        jjList.clear();
                        jjList.addAll(jjList2);//预警值
                    }
                }
            }

            @Override
            public void onFailure(Call<TreatGoalBean> call, Throwable t) {

            }
        }));
    }
}
