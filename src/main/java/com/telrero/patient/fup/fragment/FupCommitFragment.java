/*
 * Loads one follow-up package item for a record, lets the patient fill it in, checks the input and
 * saves it back to the server. The record and patient ids come from the fragment arguments.
 * requestData fetches the item into dataBean, and requestBack either hands type-1 items to a
 * dedicated screen or sets defaults and links same-named properties across sub-items before the
 * views are drawn. Both adapters, the wheel dialog and the date popup write user input straight
 * into the objects held by dataBean, addressed by item and property positions. Saving runs
 * checkCommit first, then builds the request from those same objects, and a separate lookup warns
 * when the record belongs to a patient other than the logged-in one.
 */
package com.telrero.patient.fup.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.telrero.patient.bean.User;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.fup.activity.PatientFupActivity;
import com.telrero.patient.fup.bean.back.FupCommitInfoBean;
import com.telrero.patient.fup.bean.back.FupCommitInfoItemBean;
import com.telrero.patient.fup.bean.request.FupCommitReq;
import com.telrero.patient.fup.bean.request.FupGetConfigReq;
import com.telrero.patient.fup.utils.LimitNumberDecimalFilter;
import com.telrero.patient.fup.utils.LimitNumberFilter;
import com.telrero.patient.fup.utils.LimitRegularFilter;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.ui.EvaluationTestOneActivity;
import com.telrero.patient.ui.EvaluationTestThreeActivity;
import com.telrero.patient.ui.EvaluationTestTwoActivity;
import com.telrero.patient.ui.HealthNumberActivity;
import com.telrero.patient.ui.MyFamilyActivity;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.FullyLinearLayoutManager;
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
import java.util.Set;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen state lives in dataBean, record_id and patientId, and every callback below shares it.
 * ButterKnife binds the views through the annotated fields. The adapters are inner classes so they
 * can reach that state and the dialog helpers directly.
 */
public class FupCommitFragment extends BaseFragment {

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_fup_commit;
    }

    /**
     * Lists the package's sub-items; each row holds its own nested list of that sub-item's
     * properties.
     */
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    private FupCommitItemAdapter fupCommitItemAdapter;
    /**
     * Lists the package's own properties; flushList shows it only when the package has no
     * sub-items.
     */
    @BindView(R.id.prop_recycler)
    RecyclerView prop_recycler;
    private FupCommitItemPropAdapter fupCommitItemPropAdapter;
    /**
     * Hidden once setup runs, yet still used as the anchor view for the date popup in showTime.
     */
    @BindView(R.id.fl_null)
    View fl_null;
    @BindView(R.id.ll_item_date)
    View ll_item_date;
    @BindView(R.id.tv_item_date_title)
    TextView tv_item_date_title;
    /**
     * Measurement date shown to the user. commitFupRequest sends this label's text as the test
     * date of every item, so its format is exactly what the server receives.
     */
    @BindView(R.id.tv_date_value)
    TextView tv_date_value;
    @BindView(R.id.iv_date_arraow)
    ImageView iv_date_arraow;
    /**
     * The views from here to ll_fup_parent make up the single-value row for a package without
     * sub-items, drawn by flushFupParentView.
     */
    @BindView(R.id.tv_fup_parent_name)
    TextView tv_fup_parent_name;
    @BindView(R.id.et_fup_parent_conent)
    EditText et_fup_parent_conent;
    @BindView(R.id.ll_fup_parent_unit)
    View ll_fup_parent_unit;
    @BindView(R.id.tv_fup_parent_unit_value)
    TextView tv_fup_parent_unit_value;
    @BindView(R.id.iv_fup_parent_unit_arraow)
    ImageView iv_fup_parent_unit_arraow;
    @BindView(R.id.ll_fup_parent_value)
    View ll_fup_parent_value;
    @BindView(R.id.tv_fup_parent_value)
    TextView tv_fup_parent_value;
    @BindView(R.id.iv_fup_parent_value_arraow)
    ImageView iv_fup_parent_value_arraow;
    @BindView(R.id.ll_fup_parent)
    View ll_fup_parent;
    @BindView(R.id.ll_show_content)
    View ll_show_content;
    /**
     * Filled by flushShowView, and changed again by the wheel save callback when a blood-pressure
     * time-of-day option is picked.
     */
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.ll_tips)
    View ll_tips;

    /**
     * Reads the arguments, prepares the lists and draws the empty state; the real data arrives
     * later through requestData. The "json" argument is a map whose "intoJson" entry is itself a
     * JSON string holding recordId and patientId. For example,
     * {"intoJson":"{\"recordId\":\"12\",\"patientId\":\"p1\"}"} gives record_id 12 and patientId
     * "p1".
     */
    @Override
    protected void setUpView() {
        // Paired with the unregister in onDestroy. The register call needs the @Subscribe method
        // at the end of the class.
        EventBus.getDefault().register(this);
        String json = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            json = arguments.getString("json", "");
        }
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            // Read into a raw HashMap, so values keep Gson's default types; the intoJson entry is
            // a JSON string, hence the String cast.
            HashMap hashMap = gson.fromJson(json, HashMap.class);
            String intoJson = (String) hashMap.get("intoJson");
            // Any parse problem is swallowed, such as a recordId that is not an integer text.
            // record_id then stays 0, and because patientId is read after it, patientId stays
            // null.
            try {
                if (!TextUtils.isEmpty(intoJson)) {
                    JSONObject jsonObject = new JSONObject(intoJson);
                    record_id = Integer.parseInt(jsonObject.getString("recordId"));
                    patientId = jsonObject.getString("patientId");
                }
            } catch (Exception e) {
            }
        }
        // Adapters must exist before flushList can refresh them. dataBean is still null here, so
        // the flush calls hide the content and tips and leave the lists empty.
        initRecyclerView();
        flushList();
        fl_null.setVisibility(View.GONE);
        flushShowView();
        flushFupParentView();
        // Starts the page date at today, so a save without touching the date picker still sends a
        // test date.
        initDateView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //一定要注销。否则EventBus会一直存在
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * ll_item_time opens the picker for the page date, marked by -1 for both positions. btn_save
     * starts validation and upload.
     */
    @OnClick({R.id.btn_save, R.id.ll_item_time})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item_time:
                showTime(-1, -1);
                break;
            case R.id.btn_save:
                commitFupRequest();
                break;
        }
    }

    @Override
    protected void setUpData() {
        // The request body carries record_id, so this depends on setUpView having parsed the
        // arguments first.
        requestData();
    }

    /**
     * Each adapter is created once and then reused. The property adapter here gets parent position
     * -1, which the date and option callbacks read as the package's own properties rather than a
     * sub-item's.
     */
    private void initRecyclerView() {
        //套餐列表
        if (fupCommitItemAdapter == null) {
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity()); //线性布局的布局管理器
            layoutManager1.setOrientation(LinearLayoutManager.VERTICAL); //设置方向为纵向
            mRecyclerView.setLayoutManager(layoutManager1); //最后加载布局管理器
            // Starts with the edit layout; getItemViewType replaces it per row according to the
            // value type.
            fupCommitItemAdapter = new FupCommitItemAdapter(getActivity(), R.layout.fragment_fup_commit_item_edit, 1);
            mRecyclerView.setAdapter(fupCommitItemAdapter);
        }
        //属性参数列表
        if (fupCommitItemPropAdapter == null) {
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity()); //线性布局的布局管理器
            layoutManager1.setOrientation(LinearLayoutManager.VERTICAL); //设置方向为纵向
            prop_recycler.setLayoutManager(layoutManager1); //最后加载布局管理器
            fupCommitItemPropAdapter = new FupCommitItemPropAdapter(getActivity(), R.layout.fragment_fup_commit_prop_item_edit, 1, -1);
            prop_recycler.setAdapter(fupCommitItemPropAdapter);
        }
    }

    /**
     * One wheel dialog serves every selection on the screen. The tag passed with each showing
     * tells the save and clear listeners which field to write.
     */
    private WheelSelectDialogFragment dialogFragment;

    /**
     * The tag is a small JSON map. Type "0" is a sub-item unit and "1" a sub-item's listed value,
     * both with itemIndex. Type "2" is a property option with itemIndex and propIndex, where
     * itemIndex -1 means the package's own properties. Types "3" and "4" are the package's own
     * unit and value. Indices are put in as strings, so after Gson reads them back into a HashMap
     * they are still Strings and the casts and parseInt calls hold.
     */
    private void initDialogFragment() {
        dialogFragment = new WheelSelectDialogFragment();
        dialogFragment.setOnSaveListener(new WheelSelectDialogFragment.OnSaveListener() {
            @Override
            public void onSave(int wheelIndex, int leftIndex, String data, String tag) {
                if (!TextUtils.isEmpty(tag)) {
                    Gson gson = new Gson();
                    HashMap hashMap = gson.fromJson(tag, HashMap.class);
                    String itemIndex = (String) hashMap.get("itemIndex");
                    String propIndex = (String) hashMap.get("propIndex");
                    String type = (String) hashMap.get("type");
                    if (!TextUtils.isEmpty(type)) {
                        if ("0".equals(type)) {
                            //单位
                            int index = Integer.parseInt(itemIndex);
                            // itemIndex is the adapter position captured when the row was bound,
                            // so it indexes subItemList directly.
                            FupCommitInfoItemBean subItemBean = dataBean.getSubItemList().get(index);
                            subItemBean.setItemUploadUnit(data);
                            flushList();
                        } else if ("1".equals(type)) {
                            //某项
                            int index = Integer.parseInt(itemIndex);
                            FupCommitInfoItemBean subItemBean = dataBean.getSubItemList().get(index);
                            subItemBean.setItemUploadStr(data);
                            flushList();
                        } else if ("2".equals(type)) {
                            //属性值
                            int index = Integer.parseInt(itemIndex);
                            int propInd = Integer.parseInt(propIndex);
                            if (index == -1) {
                                //当前项
                                FupCommitInfoItemBean.ItemProperties propertiesBean = dataBean.getItemProperties().get(propInd);
                                List<FupCommitInfoItemBean.ItemProperties.ItemPropertiesOption> optionList = propertiesBean.getItemPropertiesOption();
                                // leftIndex from the dialog is used as the option position. This
                                // lines up only because the listed names were built from
                                // getItemPropertiesOption in that same order.
                                FupCommitInfoItemBean.ItemProperties.ItemPropertiesOption optionbean = optionList.get(leftIndex);
                                String optionvalue = optionbean.getOptionValue();
                                //找到对应的
                                FupCommitInfoItemBean.ItemProperties propertiesBean1 = dataBean.getItemProperties().get(propInd);
                                propertiesBean1.setItemUploadStr(data);
                                // The shown name goes into the upload string and the option value
                                // into the upload data. commitFupRequest later sends them as
                                // propKey and propValue.
                                propertiesBean1.setItemUploadData(optionvalue);
                            } else {
                                //子项
                                FupCommitInfoItemBean.ItemProperties propertiesBean = dataBean.getSubItemList().get(index).getItemProperties().get(propInd);
                                List<FupCommitInfoItemBean.ItemProperties.ItemPropertiesOption> optionList = propertiesBean.getItemPropertiesOption();
                                FupCommitInfoItemBean.ItemProperties.ItemPropertiesOption optionbean = optionList.get(leftIndex);
                                String optionvalue = optionbean.getOptionValue();
                                //找到对应的
                                FupCommitInfoItemBean.ItemProperties propertiesBean1 = dataBean.getSubItemList().get(index).getItemProperties().get(propInd);
                                propertiesBean1.setItemUploadStr(data);
                                propertiesBean1.setItemUploadData(optionvalue);
                                // A first occurrence of a shared property name carries links to
                                // its copies in later sub-items, built in requestBack. The chosen
                                // answer is written into each copy, because those rows are hidden
                                // and cannot be answered on their own.
                                HashMap<FupCommitInfoItemBean, FupCommitInfoItemBean.ItemProperties> identicalMap = propertiesBean1.getIdenticalMap();
                                if (identicalMap != null) {
                                    Set<Map.Entry<FupCommitInfoItemBean, FupCommitInfoItemBean.ItemProperties>> entrySet = identicalMap.entrySet();//使用entrySet()方法将Map的键值关系映射到Set集合中
                                    for (Map.Entry<FupCommitInfoItemBean, FupCommitInfoItemBean.ItemProperties> entry : entrySet) {
                                        FupCommitInfoItemBean.ItemProperties value = entry.getValue();
                                        value.setItemUploadStr(data);
                                        value.setItemUploadData(optionvalue);
                                    }
                                }
                            }

                            // Applies only to a type-2 package with item code "0" or "2". Under
                            // code "0", an option named 上午 or 下午 swaps the blood-pressure tips to
                            // the matching measurement-time advice, and other names leave the text
                            // as it is. Under code "2", any property option picked resets the
                            // glucose tips.
                            if (dataBean.getItemType() == 2) {
                                if ("0".equals(dataBean.getItemCode())) {
                                    //血压
                                    if ("上午".equals(data)) {
                                        tv_tips.setText("1.正常值范围(仅供参考)：\n" +
                                                "收缩压 90~140mmHg\n" +
                                                "舒张压 60~90mmHg\"\n\n" +
                                                "2.早上血压测量应于起床后1h内进行，服用降压药物之前早餐前，剧烈活动前；\n\n" +
                                                "3.心率：测量前避免运动、吸烟、饮酒及饮用咖啡。至少休息5分钟。避免噪音和交谈。首选坐姿，双腿不交叉。");
                                    } else if ("下午".equals(data)) {
                                        tv_tips.setText("1.正常值范围(仅供参考)：\n" +
                                                "收缩压 90~140mmHg\n" +
                                                "舒张压 60~90mmHg\"\n\n" +
                                                "2.晚间血压测量于晚饭后、上床睡觉前进行\n\n" +
                                                "3.心率：测量前避免运动、吸烟、饮酒及饮用咖啡。至少休息5分钟。避免噪音和交谈。首选坐姿，双腿不交叉。");
                                    }
                                } else if ("2".equals(dataBean.getItemCode())) {
                                    //血糖
                                    tv_tips.setText("1.正常值范围(仅供参考)：\n" +
                                            "空腹/餐前前血糖 3.9~6.1 mmol/L\n" +
                                            "餐后2小时血糖 3.9~7.8 mmol/L");
                                }
                            }


                            // Redraws both lists so rows show the new choice and hidden copies are
                            // rebound with the copied value.
                            flushList();
                        } else if ("3".equals(type)) {
                            //本项单位
                            dataBean.setItemUploadUnit(data);
                            flushFupParentView();
                        } else if ("4".equals(type)) {
                            //本项值
                            dataBean.setItemUploadStr(data);
                            flushFupParentView();
                        }
                    }
                }
            }
        });
        // Mirrors the save listener with the same tag format, but writes empty strings.
        dialogFragment.setOnClearListener(new WheelSelectDialogFragment.OnClearListener() {
            @Override
            public void onClear(int wheelIndex, String tag) {
                if (!TextUtils.isEmpty(tag)) {
                    Gson gson = new Gson();
                    HashMap hashMap = gson.fromJson(tag, HashMap.class);
                    String itemIndex = (String) hashMap.get("itemIndex");
                    String propIndex = (String) hashMap.get("propIndex");
                    String type = (String) hashMap.get("type");
                    if (!TextUtils.isEmpty(type)) {
                        if ("0".equals(type)) {
                            //单位
                            int index = Integer.parseInt(itemIndex);
                            FupCommitInfoItemBean subItemBean = dataBean.getSubItemList().get(index);
                            subItemBean.setItemUploadUnit("");
                        } else if ("1".equals(type)) {
                            //某项
                            int index = Integer.parseInt(itemIndex);
                            FupCommitInfoItemBean subItemBean = dataBean.getSubItemList().get(index);
                            subItemBean.setItemUploadStr("");
                            flushList();
                        } else if ("2".equals(type)) {
                            //属性值
                            int index = Integer.parseInt(itemIndex);
                            int propInd = Integer.parseInt(propIndex);
                            if (index == -1) {
                                //当前项
                                FupCommitInfoItemBean.ItemProperties propertiesBean = dataBean.getItemProperties().get(propInd);
                                // Clearing the data as well as the text means commitFupRequest no
                                // longer sends a propKey for this property.
                                propertiesBean.setItemUploadStr("");
                                propertiesBean.setItemUploadData("");
                            } else {
                                //子项
                                FupCommitInfoItemBean.ItemProperties propertiesBean = dataBean.getSubItemList().get(index).getItemProperties().get(propInd);
                                propertiesBean.setItemUploadStr("");
                                propertiesBean.setItemUploadData("");
                                // Copies are cleared too, so a hidden duplicate never keeps an
                                // answer that its visible first occurrence no longer has.
                                HashMap<FupCommitInfoItemBean, FupCommitInfoItemBean.ItemProperties> identicalMap = propertiesBean.getIdenticalMap();
                                if (identicalMap != null) {
                                    Set<Map.Entry<FupCommitInfoItemBean, FupCommitInfoItemBean.ItemProperties>> entrySet = identicalMap.entrySet();//使用entrySet()方法将Map的键值关系映射到Set集合中
                                    for (Map.Entry<FupCommitInfoItemBean, FupCommitInfoItemBean.ItemProperties> entry : entrySet) {
                                        FupCommitInfoItemBean.ItemProperties value = entry.getValue();
                                        value.setItemUploadStr("");
                                        value.setItemUploadData("");
                                    }
                                }
                            }
                            flushList();
                        } else if ("3".equals(type)) {
                            //本项单位
                            dataBean.setItemUploadUnit("");
                            flushFupParentView();
                        } else if ("4".equals(type)) {
                            //本项值
                            dataBean.setItemUploadStr("");
                            flushFupParentView();
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the wheel with the clear button shown in place of cancel, so the user can empty an
     * optional value.
     */
    private void showSelectDialog(String title, List<String> dataLists, String tag) {
        showSelectDialog(0, title, dataLists, tag, true);
    }

    /**
     * Used for unit pickers: a cancel button and no clear button, so a chosen unit can be changed
     * but not removed.
     */
    private void showSelectDialogNoClear(String title, List<String> dataLists, String tag) {
        showSelectDialog(0, title, dataLists, tag, false);
    }

    /**
     * Creates the dialog and its listeners on first use. Title, list and tag are handed over on
     * every call, replacing those of the previous selection, since the same dialog serves every
     * field.
     */
    private void showSelectDialog(int defaultIndex, String title, List<String> dataLists, String tag, boolean isClear) {
        if (dialogFragment == null) {
            initDialogFragment();
        }
        dialogFragment.changeData(title, dataLists, defaultIndex, 0, tag);
        dialogFragment.setDialogGravity(Gravity.BOTTOM);
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogFullScreen);
        dialogFragment.show(getChildFragmentManager(), "WheelSelectDialogFragment");
        if (isClear) {
            dialogFragment.setCancelvisibility(false).setClearvisibility(true);
        } else {
            dialogFragment.setCancelvisibility(true).setClearvisibility(false);
        }
    }

    //套餐数据
    private FupCommitInfoItemBean dataBean;
    /**
     * Record id from the arguments; sent as the id when fetching the item and again when saving.
     */
    private int record_id;
    /**
     * Patient id from the arguments. When set, the save is filed under this patient, and it
     * triggers the mismatch check in getUserInfoDataByPid.
     */
    private String patientId;

    //获取随访套餐项数据
    private void requestData() {
        // Fetches the package item for record_id and routes on the result. Code 200 with data
        // stores it in dataBean, prepares it and checks the patient. Code 500, whether in the body
        // or in an error body, shows the message and closes the activity. Other codes only show
        // the message.
        NetWorkUtils.toShowNetwork(getActivity().getApplicationContext());
        FupGetConfigReq req = new FupGetConfigReq();
        req.setId(record_id);
        startLoad();
        Call<FupCommitInfoBean> measureResultApi = new RetrofitUtils().getRequestServer().showFollowUpItem(RetrofitUtils.getRequestBody(req));
        joinCall(measureResultApi);
        measureResultApi.enqueue(new MyCallbackImpl<FupCommitInfoBean>(getActivity(), new MyCallbackImpl.MyCallback<FupCommitInfoBean>() {
            @Override
            public void onResponse(Call<FupCommitInfoBean> call, Response<FupCommitInfoBean> response) {
                stopLoad();
                FupCommitInfoBean body = response.body();
                // Retrofit leaves the body null for unsuccessful responses, so the error body is
                // read by hand and parsed as the same bean to reach its code and message.
                if (body == null) {
                    ResponseBody errorBody = response.errorBody();
                    String errString = "";
                    try {
                        errString = errorBody.string();
                        if (!TextUtils.isEmpty(errString)) {
                            FupCommitInfoBean errorBean = new Gson().fromJson(errString, FupCommitInfoBean.class);
                            if (errorBean != null) {
                                if (errorBean.getCode() == 500) {
                                    ToastUtil.show(errorBean.message);
                                    getActivity().finish();
                                }
                            }

                        }
                    } catch (IOException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (body.getCode() == 200) {
                        if (body.getData() != null) {
                            // Stored before requestBack and getUserInfoDataByPid, which both read
                            // the fragment's fields rather than the response.
                            dataBean = body.getData();
                            requestBack();
                            getUserInfoDataByPid();
                        }
                    } else if (body.getCode() == 500) {
                        ToastUtil.show(body.message);
                        getActivity().finish();
                    } else {
                        ToastUtil.show(body.message);
                    }
                }
            }

            @Override
            public void onFailure(Call<FupCommitInfoBean> call, Throwable t) {
                stopLoad();
                // Network-level failure only shows a toast; the screen keeps its empty state.
                ToastUtil.show("获取套餐数据失败");
            }
        }));
    }

    //处理返回或更新的数据
    private void requestBack() {
        if (dataBean == null) {
            return;
        }
        fl_null.setVisibility(View.GONE);
        //套餐1,进入专属页面处理，所以,到此不做处理
        if (dataBean.getItemType() == 1) {
            if ("0".equals(dataBean.getItemCode())) {
                EvaluationTestOneActivity.toEvaluationTestOneByFup(getActivity(), dataBean.getRefId(),
                        dataBean.getComboId(), dataBean.getItemType(), dataBean.getItemId(), dataBean.getItemCode(), dataBean.getItemName(), record_id + "", patientId);
                getActivity().finish();
            } else if ("1".equals(dataBean.getItemCode())) {
                EvaluationTestTwoActivity.toEvaluationTestByFup(getActivity(), dataBean.getRefId(),
                        dataBean.getComboId(), dataBean.getItemType(), dataBean.getItemId(), dataBean.getItemCode(), dataBean.getItemName(), record_id + "", patientId);
                getActivity().finish();
            } else if ("2".equals(dataBean.getItemCode())) {
                EvaluationTestThreeActivity.toEvaluationTestThreeByFup(getActivity(), dataBean.getRefId(),
                        dataBean.getComboId(), dataBean.getItemType(), dataBean.getItemId(), dataBean.getItemCode(), dataBean.getItemName(), record_id + "", patientId);
                getActivity().finish();
            } else if ("3".equals(dataBean.getItemCode())) {
                HealthNumberActivity.toHealthNumberActivityByFup(getActivity(), dataBean.getRefId(),
                        dataBean.getComboId(), dataBean.getItemType(), dataBean.getItemId(), dataBean.getItemCode(), dataBean.getItemName(), record_id + "", patientId);
                getActivity().finish();
            }
            return;
        } else {
            // Other item types stay on this screen, and the item name becomes the activity title
            // when the host is PatientFupActivity.
            if (getActivity() instanceof PatientFupActivity) {
                ((PatientFupActivity) (getActivity())).setTitle(dataBean.getItemName());
            }
        }
        //本项单位默认赋值
        if (dataBean.getVerifyVal() != null && dataBean.getVerifyVal().size() > 0) {
            // Preselects the first verify entry's unit. For example, entries with units mmol/L and
            // mg/dL start at mmol/L, and the unit picker can switch it later.
            dataBean.setItemUploadUnit(dataBean.getVerifyVal().get(0).getItemUnit());
        }
        //某套餐
        if (dataBean.getSubItemList() != null) {
            for (FupCommitInfoItemBean item : dataBean.getSubItemList()) {
                if (item.getVerifyVal() != null && item.getVerifyVal().size() > 0) {
                    //默认单位
                    item.setItemUploadUnit(item.getVerifyVal().get(0).getItemUnit());
                }
            }
            //某套餐属性处理，找到identical名称相，并且不是第一次出现的，设置为重复，并赋值到第一次出现的值中
            for (int i = 0; i < dataBean.getSubItemList().size(); i++) {
                // For each sub-item i, and each of its properties still at identicalType 0 with a
                // name, every later sub-item k is scanned. Its first still-unmarked property with
                // that name is taken: the first occurrence becomes 1, the copy becomes 2, and the
                // copy is stored in the map under its sub-item. Example: sub-items A, B and C,
                // each with property X, give A.X type 1 with map {B: B.X, C: C.X}, and B.X and C.X
                // type 2, so they are skipped when i reaches B or C.
                FupCommitInfoItemBean item = dataBean.getSubItemList().get(i);
                List<FupCommitInfoItemBean.ItemProperties> itemProperties = item.getItemProperties();
                for (FupCommitInfoItemBean.ItemProperties one : itemProperties) {
                    if (one.getIdenticalType() == 0) {
                        String propName = one.getPropName();
                        if (!TextUtils.isEmpty(propName)) {
                            // A fresh map for each first occurrence. It is set even when no copy
                            // is found, which leaves an empty map.
                            HashMap<FupCommitInfoItemBean, FupCommitInfoItemBean.ItemProperties> map = new HashMap<>();
                            for (int k = i + 1; k < dataBean.getSubItemList().size(); k++) {
                                FupCommitInfoItemBean itemk = dataBean.getSubItemList().get(k);
                                List<FupCommitInfoItemBean.ItemProperties> itemPropertiesk = itemk.getItemProperties();
                                for (FupCommitInfoItemBean.ItemProperties onek : itemPropertiesk) {
                                    if (onek.getIdenticalType() == 0) {
                                        String propNamek = onek.getPropName();
                                        if (propName.equals(propNamek)) {
                                            one.setIdenticalType(1);
                                            onek.setIdenticalType(2);
                                            map.put(itemk, onek);
                                            // Only the first matching property of each later
                                            // sub-item is linked. A second same-named property in
                                            // that sub-item stays at 0 and can start its own scan
                                            // when i reaches it.
                                            break;
                                        }
                                    }
                                }

                            }
                            one.setIdenticalMap(map);
                        }
                    }
                }
            }
        }
        // Redraws with the default units and identical links in place.
        flushList();
        flushShowView();
        flushFupParentView();
    }

    /**
     * The page date starts at today and is shown as a set value (dark text, arrow hidden) rather
     * than as a placeholder.
     */
    private void initDateView() {
        tv_date_value.setText(getCurDate());
        tv_date_value.setTextColor(Color.parseColor("#333333"));
        iv_date_arraow.setVisibility(View.GONE);
    }

    /**
     * Builds today's date as year-month-day, with month and day padded to two digits. Calendar
     * months count from 0, hence the +1, so month index 2 becomes "03" and day 5 becomes "05".
     */
    private String getCurDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String year1 = year + "";
        String month1 = month < 10 ? "0" + month : month + "";
        String day1 = day < 10 ? "0" + day : day + "";
        String date = year1 + "-" + month1 + "-" + day1;
        return date;
    }

    /**
     * Hides content and tips first, so a null dataBean leaves nothing showing. Item code "0" shows
     * the blood-pressure tips and "2" the glucose tips; other codes leave the tips hidden. Only
     * the item code is checked here, not the item type.
     */
    private void flushShowView() {
        ll_show_content.setVisibility(View.GONE);
        ll_tips.setVisibility(View.GONE);
        if (dataBean == null) {
            return;
        }
        ll_show_content.setVisibility(View.VISIBLE);
        if ("0".equals(dataBean.getItemCode())) {
            ll_tips.setVisibility(View.VISIBLE);
            tv_tips.setText("1.正常值范围(仅供参考)：\n" +
                    "收缩压 90~140mmHg\n" +
                    "舒张压 60~90mmHg\"\n\n" +
                    "2.早上血压测量应于起床后1h内进行，服用降压药物之前早餐前，剧烈活动前；\n\n" +
                    "3.心率：测量前避免运动、吸烟、饮酒及饮用咖啡。至少休息5分钟。避免噪音和交谈。首选坐姿，双腿不交叉。");
        } else if ("2".equals(dataBean.getItemCode())) {
            ll_tips.setVisibility(View.VISIBLE);
            tv_tips.setText("1.正常值范围(仅供参考)：\n" +
                    "空腹/餐前前血糖 3.9~6.1 mmol/L\n" +
                    "餐后2小时血糖 3.9~7.8 mmol/L");
        }
    }

    //随访单
    private void flushFupParentView() {
        // The single-value row is shown only when dataBean has no sub-items, either null or empty;
        // otherwise the sub-item list carries the input. Each call rebuilds the row from dataBean,
        // which is why the wheel callbacks call it again after changing the package's own unit or
        // value.
        ll_fup_parent.setVisibility(View.GONE);
        if (dataBean != null && (dataBean.getSubItemList() == null || dataBean.getSubItemList().size() == 0)) {
            ll_fup_parent.setVisibility(View.VISIBLE);
            tv_fup_parent_name.setText(dataBean.getItemName());
            et_fup_parent_conent.setVisibility(View.GONE);
            ll_fup_parent_value.setVisibility(View.GONE);
            // valueType "3" means a value picked from the item's dictionary options through the
            // wheel, with tag type "4". Any other value type gets a text field.
            if ("3".equals(dataBean.getValueType())) {
                //值填入控件存在
                ll_fup_parent_value.setVisibility(View.VISIBLE);
                tv_fup_parent_value.setText("请选择");
                // The listener is dropped and the placeholder restored first, so each redraw
                // reflects only the current state.
                ll_fup_parent_value.setOnClickListener(null);
                tv_fup_parent_value.setTextColor(Color.parseColor("#999999"));
                iv_fup_parent_value_arraow.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dataBean.getItemUploadStr())) {
                    tv_fup_parent_value.setText(dataBean.getItemUploadStr());
                    tv_fup_parent_value.setTextColor(Color.parseColor("#333333"));
                    iv_fup_parent_value_arraow.setVisibility(View.GONE);
                }
                ll_fup_parent_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dataBean.getItemDictOption() != null) {
                            List<String> dataList = new ArrayList<>();
                            for (FupCommitInfoItemBean.ItemDictOption s : dataBean.getItemDictOption()) {
                                dataList.add(s.getOptionName());
                            }
                            HashMap hashMap = new HashMap();
                            hashMap.put("type", "4");
                            String tag = new Gson().toJson(hashMap);
                            showSelectDialog(dataBean.getItemName(), dataList, tag);
                        }
                    }
                });
            } else {
                et_fup_parent_conent.setVisibility(View.VISIBLE);
                // Filters are cleared before the list is rebuilt, so a redraw does not keep
                // filters from an earlier call.
                et_fup_parent_conent.setFilters(new InputFilter[]{});
                List<InputFilter> inputFilters = new ArrayList<>();
                // valueType "2" is numeric: a number keyboard, LimitNumberFilter, and for some
                // sign item codes a decimal filter from getDecimalFilter.
                if ("2".equals(dataBean.getValueType())) {
                    et_fup_parent_conent.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    InputFilter numFilter = new LimitNumberFilter();
                    inputFilters.add(numFilter);
                    LimitNumberDecimalFilter decimalFilter = getDecimalFilter(dataBean);
                    if (decimalFilter != null) {
                        inputFilters.add(decimalFilter);
                    }
                }
                if (!TextUtils.isEmpty(dataBean.getFormatReg())) {
                    // When the item has a format pattern, LimitRegularFilter enforces it on top of
                    // the other filters.
                    LimitRegularFilter regularFilter = new LimitRegularFilter(dataBean.getFormatReg());
                    inputFilters.add(regularFilter);
                }
                int el = inputFilters.size();
                InputFilter[] inputFilterArray = new InputFilter[el];
                inputFilters.toArray(inputFilterArray);
                if (el > 0) {
                    et_fup_parent_conent.setFilters(inputFilterArray);
                }
                et_fup_parent_conent.addTextChangedListener(new TextWatcher() {
                    private int beforeIndex = 0;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        //开始位置
                        beforeIndex = et_fup_parent_conent.getSelectionStart();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit is copied into dataBean, which is where checkCommit and
                        // commitFupRequest read the value.
                        dataBean.setItemUploadStr(et_fup_parent_conent.getText().toString());
                    }
                });
            }

            // 单位
            tv_fup_parent_unit_value.setText("单位");
            ll_fup_parent_unit.setOnClickListener(null);
            tv_fup_parent_unit_value.setTextColor(Color.parseColor("#999999"));
            iv_fup_parent_unit_arraow.setVisibility(View.VISIBLE);
            // The unit row starts hidden and is shown only when the item has verify entries.
            ll_fup_parent_unit.setVisibility(View.GONE);
            if (dataBean.getVerifyVal() != null) {
                ll_fup_parent_unit.setVisibility(View.VISIBLE);
                // With one entry, the unit is fixed and not clickable, and the row is hidden when
                // that unit is empty. With several entries, the picker lists only non-empty units.
                // Because the save callback stores the picked text rather than an index, skipping
                // empty units does not misalign anything.
                if (dataBean.getVerifyVal().size() == 1) {
                    //单个单位，不能选择
                    dataBean.setItemUploadUnit(dataBean.getVerifyVal().get(0).getItemUnit());
                    if (TextUtils.isEmpty(dataBean.getVerifyVal().get(0).getItemUnit())) {
                        ll_fup_parent_unit.setVisibility(View.GONE);
                    }
                } else {
                    ll_fup_parent_unit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> unitList = new ArrayList<>();
                            for (FupCommitInfoItemBean.VerifyVal one : dataBean.getVerifyVal()) {
                                if (!TextUtils.isEmpty(one.getItemUnit())) {
                                    unitList.add(one.getItemUnit());
                                }
                            }
                            HashMap hashMap = new HashMap();
                            hashMap.put("type", "3");
                            String tag = new Gson().toJson(hashMap);
                            showSelectDialogNoClear(dataBean.getItemName(), unitList, tag);
                        }
                    });
                }
                if (!TextUtils.isEmpty(dataBean.getItemUploadUnit())) {
                    tv_fup_parent_unit_value.setText(dataBean.getItemUploadUnit());
                    tv_fup_parent_unit_value.setTextColor(Color.parseColor("#333333"));
                    // The arrow is hidden only in the fixed single-unit case, showing that the row
                    // cannot be changed.
                    if (dataBean.getVerifyVal() != null && dataBean.getVerifyVal().size() == 1) {
                        iv_fup_parent_unit_arraow.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    //数据
    private void flushList() {
        // Sub-item rows are refreshed from dataBean. The package's own property list is hidden
        // whenever sub-items exist, so those properties are edited only for a package without
        // sub-items.
        if (fupCommitItemAdapter != null && dataBean != null && dataBean.getSubItemList() != null) {
            fupCommitItemAdapter.refreshAdapter(dataBean.getSubItemList());
            if (dataBean.getSubItemList() != null && dataBean.getSubItemList().size() > 0) {
                prop_recycler.setVisibility(View.GONE);
            } else {
                prop_recycler.setVisibility(View.VISIBLE);
            }
        }
        if (fupCommitItemAdapter != null && dataBean != null && dataBean.getItemProperties() != null) {
            fupCommitItemPropAdapter.refreshAdapter(dataBean.getItemProperties());
        }
    }

    //保存随访数据
    private void commitFupRequest() {
        // Requires a non-null sub-item list, even an empty one. checkCommit then shows the first
        // problem as a toast and stops the save.
        if (dataBean == null || dataBean.getSubItemList() == null) {
            return;
        }
        boolean isTrue = checkCommit();
        if (!isTrue) {
            return;
        }
        FupCommitReq req = new FupCommitReq();
        req.setDoctorCode(SharedPreferenceUtil.getInstance(getActivity()).getDoctorId());
        // With no patient id in the arguments, the save goes to the logged-in account: the sfz id
        // when getUserType is true, the patient-self id otherwise.
        if (TextUtils.isEmpty(patientId)) {
            if (SharedPreferenceUtil.getInstance(getActivity()).getUserType()) {
                //自己
                req.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getSfzId());
            } else {
                //家庭成员登陆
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
        // record_id links the save to the record fetched in requestData.
        req.setId(record_id);
        List<FupCommitReq.Item> itemList = new ArrayList<>();
        // Sub-items with an empty value are left out, together with their properties. For a
        // package without sub-items, a single item is built from dataBean itself when its value is
        // set. If nothing is filled, the list stays empty and is still sent.
        if (dataBean.getSubItemList() != null && dataBean.getSubItemList().size() != 0) {
            for (FupCommitInfoItemBean one : dataBean.getSubItemList()) {
                if (!TextUtils.isEmpty(one.getItemUploadStr())) {
                    FupCommitReq.Item item = new FupCommitReq.Item();
                    item.setItemCode(one.getItemCode());
                    item.setItemId(one.getItemId());
                    item.setItemName(one.getItemName());
                    item.setItemType(one.getItemType());
                    item.setUnit(one.getItemUploadUnit());
                    // Every item gets the page date's text as its test date.
                    item.setTestDate(tv_date_value.getText().toString());
                    item.setValue(one.getItemUploadStr());
                    List<FupCommitReq.Item.ItemProperties> itemPropertiesList = new ArrayList<>();
                    // All properties are sent, including empty ones and hidden copies; the copies
                    // carry the values written into them through the identical links.
                    for (FupCommitInfoItemBean.ItemProperties pro : one.getItemProperties()) {
                        FupCommitReq.Item.ItemProperties itemPropertiesBean = new FupCommitReq.Item.ItemProperties();
                        itemPropertiesBean.setPropName(pro.getPropName());
                        itemPropertiesBean.setPropValue(pro.getItemUploadStr());
                        // A property picked in the wheel dialog (which alone sets option data)
                        // goes out with the option name as key and the option value as value; one
                        // filled by the date picker or by typing sends its text as value.
                        if (!TextUtils.isEmpty(pro.getItemUploadData())) {
                            itemPropertiesBean.setPropKey(pro.getItemUploadStr());
                            itemPropertiesBean.setPropValue(pro.getItemUploadData());
                        }
                        itemPropertiesList.add(itemPropertiesBean);
                    }
                    item.setItemProperties(itemPropertiesList);
                    itemList.add(item);
                }
            }
        } else if (!TextUtils.isEmpty(dataBean.getItemUploadStr())) {
            FupCommitReq.Item item = new FupCommitReq.Item();
            item.setItemCode(dataBean.getItemCode());
            item.setItemId(dataBean.getItemId());
            item.setItemName(dataBean.getItemName());
            item.setItemType(dataBean.getItemType());
            item.setUnit(dataBean.getItemUploadUnit());
            item.setTestDate(tv_date_value.getText().toString());
            item.setValue(dataBean.getItemUploadStr());
            List<FupCommitReq.Item.ItemProperties> itemPropertiesList = new ArrayList<>();
            for (FupCommitInfoItemBean.ItemProperties pro : dataBean.getItemProperties()) {
                FupCommitReq.Item.ItemProperties itemPropertiesBean = new FupCommitReq.Item.ItemProperties();
                itemPropertiesBean.setPropName(pro.getPropName());
                itemPropertiesBean.setPropValue(pro.getItemUploadStr());
                // Same rule for the package's own properties.
                if (!TextUtils.isEmpty(pro.getItemUploadData())) {
                    itemPropertiesBean.setPropKey(pro.getItemUploadStr());
                    itemPropertiesBean.setPropValue(pro.getItemUploadData());
                }
                itemPropertiesList.add(itemPropertiesBean);
            }
            item.setItemProperties(itemPropertiesList);
            itemList.add(item);
        }

        // The save counts as done only on code 200 in the body. Any other answer, including an
        // error response, shows a failure toast and keeps the screen open for another try.
        req.setItemList(itemList);
        startLoad();
        Call<BaseBean> baseBeanCall = new RetrofitUtils().getRequestServer().saveFollowUpComboRecord(RetrofitUtils.getRequestBody(req));
        joinCall(baseBeanCall);
        baseBeanCall.enqueue(new MyCallbackImpl<BaseBean>(getActivity(), new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                stopLoad();
                BaseBean responseBody = response.body();
                if (responseBody != null && responseBody.getCode() == 200) {
                    // On success the activity closes; there is no further refresh here.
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

    /**
     * Rows for sub-items. The layout is chosen through the shared mItemLayoutRes field:
     * getItemViewType sets it to the single-choice layout for valueType "3" and to the edit layout
     * otherwise, and returns 1 for every row.
     */
    class FupCommitItemAdapter extends BaseAdapter<FupCommitInfoItemBean> {

        public FupCommitItemAdapter(Context context, int itemLayoutRes, Object dataList) {
            super(context, itemLayoutRes, dataList);
        }

        @Override
        public int getItemViewType(int position) {
            FupCommitInfoItemBean childrenRecordBean = getDataList().get(position);
            if ("3".equals(childrenRecordBean.getValueType())) {
                mItemLayoutRes = R.layout.fragment_fup_commit_item_single;
            } else {
                mItemLayoutRes = R.layout.fragment_fup_commit_item_edit;
            }
            return 1;
        }

        @Override
        public void bind(BaseViewHolder holder, FupCommitInfoItemBean data, int position) {
            EditText et_prop_item_conent = null;
            View ll_item_value;
            TextView tv_item_value;
            if ("3".equals(data.getValueType())) {
                //值填入控件存在
                ll_item_value = holder.getView(R.id.ll_item_value);
                tv_item_value = (TextView) holder.getView(R.id.tv_item_value);
                tv_item_value.setText("请选择");
                ll_item_value.setOnClickListener(null);
                tv_item_value.setTextColor(Color.parseColor("#999999"));
                if (!TextUtils.isEmpty(data.getItemUploadStr())) {
                    tv_item_value.setText(data.getItemUploadStr());
                    tv_item_value.setTextColor(Color.parseColor("#333333"));
                }

                // Opens the wheel over the dictionary option names with tag type "1"; the picked
                // name becomes the sub-item's upload string.
                ll_item_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.getItemDictOption() != null) {
                            List<String> dataList = new ArrayList<>();
                            for (FupCommitInfoItemBean.ItemDictOption s : data.getItemDictOption()) {
                                dataList.add(s.getOptionName());
                            }
                            HashMap hashMap = new HashMap();
                            hashMap.put("itemIndex", position + "");
                            hashMap.put("type", "1");
                            String tag = new Gson().toJson(hashMap);
                            showSelectDialog(data.getItemName(), dataList, tag);
                        }
                    }
                });
            } else {
                //值填入控件可编辑
                et_prop_item_conent = (EditText) holder.getView(R.id.et_item_conent);
                // Filters are reset and rebuilt from this item's settings, because a recycled row
                // may still carry another item's filters.
                et_prop_item_conent.setFilters(new InputFilter[]{});
                List<InputFilter> inputFilters = new ArrayList<>();
                if ("2".equals(data.getValueType())) {
                    et_prop_item_conent.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    InputFilter numFilter = new LimitNumberFilter();
                    inputFilters.add(numFilter);
                    LimitNumberDecimalFilter decimalFilter = getDecimalFilter(data);
                    if (decimalFilter != null) {
                        inputFilters.add(decimalFilter);
                    }
                }
                if (!TextUtils.isEmpty(data.getFormatReg())) {
                    KeyListener keyListener = DigitsKeyListener.getInstance(data.getFormatReg());
                    et_fup_parent_conent.setKeyListener(keyListener);
                }
                int el = inputFilters.size();
                InputFilter[] inputFilterArray = new InputFilter[el];
                inputFilters.toArray(inputFilterArray);
                if (el > 0) {
                    et_prop_item_conent.setFilters(inputFilterArray);
                }
                EditText finalEt_prop_item_conent = et_prop_item_conent;
                // The watcher from the previous binding is kept in the view's tag and removed
                // before setText. Otherwise filling the field for this item would fire the old
                // watcher and write this text into the previously bound item. The new watcher is
                // then stored in the tag for the next rebind.
                if (et_prop_item_conent.getTag() instanceof TextWatcher) {
                    et_prop_item_conent.removeTextChangedListener((TextWatcher) et_prop_item_conent.getTag());
                }
                et_prop_item_conent.setText(data.getItemUploadStr());
                TextWatcher itemWatcher = new TextWatcher() {
                    int beforeIndex = 0;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        //开始位置
                        beforeIndex = et_fup_parent_conent.getSelectionStart();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Writes through the captured EditText and data, so each edit lands in the
                        // bean this row was bound to.
                        data.setItemUploadStr(finalEt_prop_item_conent.getText().toString());
                    }
                };
                et_prop_item_conent.addTextChangedListener(itemWatcher);
                et_prop_item_conent.setTag(itemWatcher);
            }

            // 单位
            View ll_item_unit = holder.getView(R.id.ll_item_unit);
            TextView tv_item_unit_value = (TextView) holder.getView(R.id.tv_item_unit_value);
            TextView tv_item_name = (TextView) holder.getView(R.id.tv_item_name);
            tv_item_name.setText(data.getItemName());
            tv_item_unit_value.setText("单位");
            ll_item_unit.setOnClickListener(null);
            tv_item_unit_value.setTextColor(Color.parseColor("#999999"));
            ll_item_unit.setOnClickListener(null);
            // Shows the unit chosen so far, which requestBack preselected from the first verify
            // entry.
            if (!TextUtils.isEmpty(data.getItemUploadUnit())) {
                tv_item_unit_value.setText(data.getItemUploadUnit());
                tv_item_unit_value.setTextColor(Color.parseColor("#333333"));
            }
            // The unit can be picked only when there are several verify entries, with tag type "0"
            // and no clear button. With one entry or none, the row is not clickable.
            if (data.getVerifyVal() != null && data.getVerifyVal().size() > 1) {
                ll_item_unit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> unitList = new ArrayList<>();
                        for (FupCommitInfoItemBean.VerifyVal one : data.getVerifyVal()) {
                            if (!TextUtils.isEmpty(one.getItemUnit())) {
                                unitList.add(one.getItemUnit());
                            }
                        }
                        HashMap hashMap = new HashMap();
                        hashMap.put("itemIndex", position + "");
                        hashMap.put("type", "0");
                        String tag = new Gson().toJson(hashMap);
                        showSelectDialogNoClear(data.getItemName(), unitList, tag);
                    }
                });
            }
            // A new property adapter is created on each bind. Its parentPos is this row's
            // position, so property callbacks address this sub-item's properties.
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler);
            recyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext()));
            FupCommitItemPropAdapter fupCommitItemPropAdapter = new FupCommitItemPropAdapter(mContext, R.layout.fragment_fup_commit_prop_item_edit, 1, position);
            recyclerView.setAdapter(fupCommitItemPropAdapter);
            fupCommitItemPropAdapter.refreshAdapter(data.getItemProperties());
        }
    }

    /**
     * Rows for properties: of a sub-item when parentPos is its index, or of the package itself
     * when parentPos is -1. getItemViewType chooses the layout by propType: 1 date, 2 or 3 single
     * choice, 4 free text. Any other type leaves mItemLayoutRes at its last value.
     */
    class FupCommitItemPropAdapter extends BaseAdapter<FupCommitInfoItemBean.ItemProperties> {
        private int parentPos;

        public FupCommitItemPropAdapter(Context context, int itemLayoutRes, Object dataList, int parentPos) {
            super(context, itemLayoutRes, dataList);
            this.parentPos = parentPos;
        }

        @Override
        public int getItemViewType(int position) {
            int type = getDataList().get(position).getPropType();
            switch (type) {
                case 1:
                    //时间
                    mItemLayoutRes = R.layout.fragment_fup_commit_prop_item_date;
                    break;
                case 2:
                case 3:
                    //单选
                    mItemLayoutRes = R.layout.fragment_fup_commit_prop_item_single;
                    break;
                case 4:
                    //可输
                    mItemLayoutRes = R.layout.fragment_fup_commit_prop_item_edit;
                    break;
            }
            return 1;
        }

        @Override
        public void bind(BaseViewHolder holder, FupCommitInfoItemBean.ItemProperties data, int position) {
            View rv_item_main = holder.getView(R.id.rv_item_main);
            rv_item_main.setVisibility(View.VISIBLE);
            // identicalType 2 marks a copy linked from an earlier sub-item in requestBack. Its
            // value comes from the first occurrence, so its row is hidden.
            if (data.getIdenticalType() == 2) {
                //重复项，主项从前面对应
                rv_item_main.setVisibility(View.GONE);
            }
            TextView tv_item_input_name = null;
            EditText et_prop_item_conent = null;
            View ll_item_single;
            TextView ll_prop_single_value;
            View ll_item_date;
            TextView ll_prop_date_value;
            int type = data.getPropType();
            switch (type) {
                case 1:
                    //时间
                    ll_item_date = holder.getView(R.id.ll_item_date);
                    ll_prop_date_value = (TextView) holder.getView(R.id.ll_prop_date_value);
                    TextView tv_item_name = (TextView) holder.getView(R.id.tv_item_name);
                    tv_item_name.setText(data.getPropName());
                    // The grey placeholder 请选择 is shown until a value exists, then the stored text
                    // in dark grey; showTime also treats 请选择 as no value.
                    ll_prop_date_value.setText("请选择");
                    ll_prop_date_value.setTextColor(Color.parseColor("#999999"));
                    if (!TextUtils.isEmpty(data.getItemUploadStr())) {
                        ll_prop_date_value.setText(data.getItemUploadStr());
                        ll_prop_date_value.setTextColor(Color.parseColor("#333333"));
                    }
                    // Opens the date popup for this property; showTime writes the chosen date
                    // back.
                    ll_item_date.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTime(parentPos, position);
                        }
                    });
                    break;
                case 2:
                case 3:
                    //单选
                    ll_item_single = holder.getView(R.id.ll_item_single);
                    ll_prop_single_value = (TextView) holder.getView(R.id.ll_prop_single_value);
                    TextView tv_item_single_name = (TextView) holder.getView(R.id.tv_item_single_name);
                    tv_item_single_name.setText(data.getPropName());
                    ll_prop_single_value.setText("请选择");
                    ll_prop_single_value.setTextColor(Color.parseColor("#999999"));
                    if (!TextUtils.isEmpty(data.getItemUploadStr())) {
                        ll_prop_single_value.setText(data.getItemUploadStr());
                        ll_prop_single_value.setTextColor(Color.parseColor("#333333"));
                    }
                    // Opens the wheel with tag type "2", carrying parentPos and this position, so
                    // the save callback can find the property whether it is the package's own or a
                    // sub-item's.
                    ll_item_single.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.getItemPropertiesOption() != null) {
                                List<String> dataList = new ArrayList<>();
                                for (FupCommitInfoItemBean.ItemProperties.ItemPropertiesOption s : data.getItemPropertiesOption()) {
                                    dataList.add(s.getOptionName());
                                }
                                HashMap hashMap = new HashMap();
                                hashMap.put("itemIndex", parentPos + "");
                                hashMap.put("propIndex", position + "");
                                hashMap.put("type", "2");
                                String tag = new Gson().toJson(hashMap);
                                showSelectDialog(data.getPropName(), dataList, tag);
                            }
                        }
                    });
                    break;
                case 4:
                    //可输
                    et_prop_item_conent = (EditText) holder.getView(R.id.et_prop_item_conent);
                    // The text is set before the watcher is added, so filling the field does not
                    // trigger this binding's own watcher.
                    et_prop_item_conent.setText(data.getItemUploadStr());
                    tv_item_input_name = (TextView) holder.getView(R.id.tv_item_input_name);
                    tv_item_input_name.setText(data.getPropName());
                    EditText finalEt_prop_item_conent = et_prop_item_conent;
                    et_prop_item_conent.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Each edit goes into this property and into every copy linked through
                            // its identical map, which keeps hidden duplicates in step for
                            // validation and upload.
                            data.setItemUploadStr(finalEt_prop_item_conent.getText().toString());
                            if (data.getIdenticalMap() != null) {
                                Set<Map.Entry<FupCommitInfoItemBean, FupCommitInfoItemBean.ItemProperties>> entrySet = data.getIdenticalMap().entrySet();//使用entrySet()方法将Map的键值关系映射到Set集合中
                                for (Map.Entry<FupCommitInfoItemBean, FupCommitInfoItemBean.ItemProperties> entry : entrySet) {
                                    FupCommitInfoItemBean key = entry.getKey();
                                    FupCommitInfoItemBean.ItemProperties value = entry.getValue();
                                    value.setItemUploadStr(finalEt_prop_item_conent.getText().toString());
                                }
                            }
                        }
                    });
                    break;
            }
        }
    }

    //展示时间选择框
    private void showTime(int parentPos, int position) {
        // Picks the target's current value. Both positions negative means the page date; a
        // negative parentPos alone means the package's own property at position; otherwise it is
        // the property of sub-item parentPos.
        String value;
        if (parentPos < 0 && position < 0) {
            //当前项日期
            value = tv_date_value.getText().toString();
        } else if (parentPos < 0) {
            value = dataBean.getItemProperties().get(position).getItemUploadStr();
        } else {
            value = dataBean.getSubItemList().get(parentPos).getItemProperties().get(position).getItemUploadStr();
        }
        ChangeDatePopwindow pwTime;
        // Empty or placeholder values open at today. Otherwise the stored value is split on "-"
        // and must have at least three parts, as produced by the popup callback below.
        if (TextUtils.isEmpty(value) || value.equals("") || "请选择".equals(value)) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String year1 = year + "";
            String month1 = month < 10 ? "0" + month : month + "";
            String day1 = day < 10 ? "0" + day : day + "";
            String date = year + "-" + month + "-" + day;
            pwTime = new ChangeDatePopwindow(getActivity(), year1, month1, day1, "", date);
        } else {
            //列表数据
            Calendar calendar = Calendar.getInstance();
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH) + 1;
            int d = calendar.get(Calendar.DAY_OF_MONTH);
            List<String> dateList = Arrays.asList(value.split("-"));
            pwTime = new ChangeDatePopwindow(getActivity(), dateList.get(0), dateList.get(1), dateList.get(2), "", y + "-" + m + "-" + d);
        }
        pwTime.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // The date is joined as year-month-day from the popup's strings with no further
                // padding. That text is what the label or property stores and what is uploaded.
                String time = year + "-" + month + "-" + day;
                if (parentPos < 0 && position < 0) {
                    //当前项日期
                    tv_date_value.setText(time);
                    tv_date_value.setTextColor(Color.parseColor("#333333"));
                    iv_date_arraow.setVisibility(View.GONE);
                } else if (parentPos < 0) {
                    FupCommitInfoItemBean.ItemProperties propertiesBean = dataBean.getItemProperties().get(position);
                    propertiesBean.setItemUploadStr(time);
                } else {
                    //子项
                    FupCommitInfoItemBean.ItemProperties propertiesBean = dataBean.getSubItemList().get(parentPos).getItemProperties().get(position);
                    propertiesBean.setItemUploadStr(time);
                    // A sub-item property also passes the date to its linked copies, as the wheel
                    // and text paths do.
                    HashMap<FupCommitInfoItemBean, FupCommitInfoItemBean.ItemProperties> identicalMap = propertiesBean.getIdenticalMap();
                    if (identicalMap != null) {
                        Set<Map.Entry<FupCommitInfoItemBean, FupCommitInfoItemBean.ItemProperties>> entrySet = identicalMap.entrySet();//使用entrySet()方法将Map的键值关系映射到Set集合中
                        for (Map.Entry<FupCommitInfoItemBean, FupCommitInfoItemBean.ItemProperties> entry : entrySet) {
                            FupCommitInfoItemBean.ItemProperties value = entry.getValue();
                            value.setItemUploadStr(time);
                        }
                    }
                }
                // Redraws the lists so date rows show the new value; the page date label is set
                // directly and needs no list refresh.
                flushList();
            }
        });
        pwTime.setCancelvisibility(true);
        pwTime.setClearvisibility(false);
        pwTime.setTxtTitle("测量日期");
        // Shown at the bottom of the window, anchored to fl_null.
        pwTime.showAtLocation(fl_null, Gravity.BOTTOM, 0, 0);
    }

    //检测是否可以提交
    private boolean checkCommit() {
        // Checks stop at the first failure, which is shown as a toast. The order is: the package's
        // own required properties, value and range when the package itself is required; then, for
        // each sub-item, its required properties, plus its value and range when the sub-item is
        // required; finally the package's range once more.
        if (dataBean == null || dataBean.getSubItemList() == null) {
            return false;
        }
        if (dataBean.getRequired() == 1) {
            //本项
            List<FupCommitInfoItemBean.ItemProperties> propertiesList = dataBean.getItemProperties();
            for (FupCommitInfoItemBean.ItemProperties one : propertiesList) {
                if (one.getRequired() == 1) {
                    //必填
                    if (TextUtils.isEmpty(one.getItemUploadStr())) {
                        int type = one.getPropType();
                        // For a missing required property, types 1 to 3 ask the user to select and
                        // type 4 to enter; any other type fails without a message. Hidden copies
                        // are checked as well, and they pass once the first occurrence is
                        // answered, since its value is copied into them.
                        switch (type) {
                            case 1:
                            case 2:
                            case 3:
                                //单选
                                ToastUtil.show("请选择" + one.getPropName());
                                return false;
                            case 4:
                                ToastUtil.show("请输入" + one.getPropName());
                                return false;
                        }
                        return false;
                    }
                }
            }
            //本项本身
            if (TextUtils.isEmpty(dataBean.getItemUploadStr())) {
                if ("3".equals(dataBean.getValueType())) {
                    ToastUtil.show("请选择" + dataBean.getItemName());
                } else {
                    ToastUtil.show("请输入" + dataBean.getItemName());
                }
                return false;
            }
            //判断是否在值的范围内
            if ("2".equals(dataBean.getValueType())) {
                // Range check against the verify entry for the chosen unit. Example: an entry with
                // unit "U", max "200" and min "50", and a value of "250": 250 > 200, so the toast
                // shows the item name, 不得大于, 200 and U, and the save stops. A missing bound is
                // skipped. Any parse failure, such as a non-numeric or empty value, is swallowed
                // and counts as passing.
                try {
                    String maxSS = getMaxByUnit(dataBean);
                    String minSS = getMinByUnit(dataBean);
                    double valNum = Double.parseDouble(dataBean.getItemUploadStr());
                    if (!TextUtils.isEmpty(maxSS)) {
                        double maxValNum = Double.parseDouble(maxSS);
                        if (valNum > maxValNum) {
                            //随访值过高
                            ToastUtil.show(dataBean.getItemName() + "不得大于" + maxSS + dataBean.getItemUploadUnit());
                            return false;
                        }
                    }
                    if (!TextUtils.isEmpty(minSS)) {
                        double minValNum = Double.parseDouble(minSS);
                        if (valNum < minValNum) {
                            //随访值过低
                            ToastUtil.show(dataBean.getItemName() + "不得小于" + minSS + dataBean.getItemUploadUnit());
                            return false;
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        List<FupCommitInfoItemBean> itemLists = dataBean.getSubItemList();
        for (FupCommitInfoItemBean one : itemLists) {
            //属性
            List<FupCommitInfoItemBean.ItemProperties> propertiesList = one.getItemProperties();
            for (FupCommitInfoItemBean.ItemProperties one1 : propertiesList) {
                if (one1.getRequired() == 1) {
                    //必填
                    if (TextUtils.isEmpty(one1.getItemUploadStr())) {
                        int type = one1.getPropType();
                        switch (type) {
                            case 1:
                            case 2:
                            case 3:
                                //单选
                                ToastUtil.show("请选择" + one1.getPropName());
                                return false;
                            case 4:
                                ToastUtil.show("请输入" + one1.getPropName());
                                return false;
                        }
                        return false;
                    }
                }
            }
            //本项本身是否必填
            if (one.getRequired() == 1) {
                if (TextUtils.isEmpty(one.getItemUploadStr())) {
                    if ("3".equals(one.getValueType())) {
                        ToastUtil.show("请选择" + one.getItemName());
                    } else {
                        ToastUtil.show("请输入" + one.getItemName());
                    }
                    return false;
                }
                //判断是否在值的范围内
                if ("2".equals(one.getValueType())) {
                    try {
                        String maxSS = getMaxByUnit(one);
                        String minSS = getMinByUnit(one);
                        double valNum = Double.parseDouble(one.getItemUploadStr());
                        if (!TextUtils.isEmpty(maxSS)) {
                            double maxValNum = Double.parseDouble(maxSS);
                            if (valNum > maxValNum) {
                                //随访值过高
                                ToastUtil.show(one.getItemName() + "不得大于" + maxSS + one.getItemUploadUnit());
                                return false;
                            }
                        }
                        if (!TextUtils.isEmpty(minSS)) {
                            double minValNum = Double.parseDouble(minSS);
                            if (valNum < minValNum) {
                                //随访值过低
                                ToastUtil.show(one.getItemName() + "不得小于" + minSS + one.getItemUploadUnit());
                                return false;
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
        // Runs whether or not the package is required, so a filled numeric package value must
        // still be in range. An empty value fails to parse and passes.
        if ("2".equals(dataBean.getValueType())) {
            try {
                String maxSS = getMaxByUnit(dataBean);
                String minSS = getMinByUnit(dataBean);
                double valNum = Double.parseDouble(dataBean.getItemUploadStr());
                if (!TextUtils.isEmpty(maxSS)) {
                    double maxValNum = Double.parseDouble(maxSS);
                    if (valNum > maxValNum) {
                        //随访值过高
                        ToastUtil.show(dataBean.getItemName() + "不得大于" + maxSS + dataBean.getItemUploadUnit());
                        return false;
                    }
                }
                if (!TextUtils.isEmpty(minSS)) {
                    double minValNum = Double.parseDouble(minSS);
                    if (valNum < minValNum) {
                        //随访值过低
                        ToastUtil.show(dataBean.getItemName() + "不得小于" + minSS + dataBean.getItemUploadUnit());
                        return false;
                    }
                }
            } catch (Exception e) {

            }
        }
        return true;
    }

    /**
     * Returns a decimal filter only for numeric values of type-2 items, chosen by item code; other
     * codes or types get null, and only the number filter applies. It also trims the min and max
     * texts of every verify entry in place, so the bounds checkCommit later quotes are the trimmed
     * texts.
     */
    private LimitNumberDecimalFilter getDecimalFilter(FupCommitInfoItemBean parentBean) {
        LimitNumberDecimalFilter decimalFilter = null;
        if (parentBean == null) {
            return decimalFilter;
        }
        if ("2".equals(parentBean.getValueType())) {
            if (parentBean.getItemType() == 2) {
                //体征类型
                if ("01".equals(parentBean.getItemCode()) ||
                        "02".equals(parentBean.getItemCode()) ||
                        "1".equals(parentBean.getItemCode())) {
                    decimalFilter = new LimitNumberDecimalFilter(3, 0);
                } else if ("2".equals(parentBean.getItemCode())) {
                    //血糖
                    decimalFilter = new LimitNumberDecimalFilter(2, 1);
                } else if ("3".equals(parentBean.getItemCode())) {
                    decimalFilter = new LimitNumberDecimalFilter(2, 1);
                } else if ("4".equals(parentBean.getItemCode())) {
                    decimalFilter = new LimitNumberDecimalFilter(5, 0);
                } else if ("5".equals(parentBean.getItemCode())) {
                    decimalFilter = new LimitNumberDecimalFilter(3, 0);
                }
            }
        }

        //去掉范围值末尾多余的0
        List<FupCommitInfoItemBean.VerifyVal> verifyValList = parentBean.getVerifyVal();
        if (verifyValList != null) {
            for (FupCommitInfoItemBean.VerifyVal one : verifyValList) {
                String min = one.getMinVal();
                String max = one.getMaxVal();
                if (!TextUtils.isEmpty(min)) {
                    min = CommonUtil.subZeroAndDot(min);
                    one.setMinVal(min);
                }
                if (!TextUtils.isEmpty(max)) {
                    max = CommonUtil.subZeroAndDot(max);
                    one.setMaxVal(max);
                }
            }
        }
        return decimalFilter;
    }

    /**
     * Upper bound for the unit the user has chosen: the max of the first verify entry with that
     * unit. An empty string, meaning no upper bound, comes back when no unit is chosen, there are
     * no entries, or no entry matches.
     */
    private String getMaxByUnit(FupCommitInfoItemBean item) {
        if (item != null && !TextUtils.isEmpty(item.getItemUploadUnit()) && item.getVerifyVal() != null) {
            List<FupCommitInfoItemBean.VerifyVal> verifyValList = item.getVerifyVal();
            for (FupCommitInfoItemBean.VerifyVal one : verifyValList) {
                if (item.getItemUploadUnit().equals(one.getItemUnit())) {
                    return one.getMaxVal();
                }
            }
        }
        return "";
    }

    /**
     * Same lookup as getMaxByUnit, but for the lower bound.
     */
    private String getMinByUnit(FupCommitInfoItemBean item) {
        if (item != null && !TextUtils.isEmpty(item.getItemUploadUnit()) && item.getVerifyVal() != null) {
            List<FupCommitInfoItemBean.VerifyVal> verifyValList = item.getVerifyVal();
            for (FupCommitInfoItemBean.VerifyVal one : verifyValList) {
                if (item.getItemUploadUnit().equals(one.getItemUnit())) {
                    return one.getMinVal();
                }
            }
        }
        return "";
    }

    //切换账号弹出提示框
    public void getUserInfoDataByPid() {
        // The logged-in person's id: the sfz id when getUserType is true, the patient-self id
        // otherwise. Nothing is fetched when patientId is empty or equals this id.
        String searchPid = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserType() ? SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getSfzId()
                : SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId();
        if (TextUtils.isEmpty(patientId)) {
            return;
        }
        if (patientId.equals(searchPid)) {
            //个人默认登陆账号查看
            return;
        }
        PageReq pageReq = new PageReq();
        pageReq.setPatientId(patientId);
        // The record's patient id is sent in both id fields of the page request.
        pageReq.setPatientselfId(patientId);
        Call<User> Api = new RetrofitUtils().getRequestServer().getSelfInfo(RetrofitUtils.getRequestBody(pageReq));
        joinCall(Api);
        Api.enqueue(new MyCallbackImpl<User>(getActivity(), new MyCallbackImpl.MyCallback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User body = response.body();
                if (body == null) {
                    return;
                }
                if (body.getCode() == 200) {
                    if (body.getData() != null) {
                        String warnSS = "套餐内容与当前随访人不符，是否切换为" + body.getData().getName() + "？";
                        XPopup.Builder builder = new XPopup.Builder(getActivity());
                        builder.dismissOnTouchOutside(false);
                        builder.dismissOnBackPressed(false);
                        RemoveDialog removeDialog = new RemoveDialog(getActivity(), new RemoveDialog.OnListener() {
                            @Override
                            public void onSend() {
                                MyFamilyActivity.toMyFamily(getActivity());
                                getActivity().finish();
                            }

                            @Override
                            public void onCancel() {
                                getActivity().finish();
                            }
                        }, warnSS, "前往切换", "取消");
                        BasePopupView basePopupView = builder.asCustom(removeDialog);
                        basePopupView.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
    }

}
