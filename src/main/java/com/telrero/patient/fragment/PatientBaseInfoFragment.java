/*
 * Loads a patient's base-info record from the server, lets the user edit physical measurements,
 * lifestyle answers and several history lists, and posts the result back. One
 * PatientBaseInfoBean.DataBean in dataBean is the shared state: initData normalizes it, initlist
 * and initET wire adapters and input listeners to it, and flushView copies it into every view.
 * Edits flow back through BFInputTextWatcher, wheel and tag popups, delete icons and EventBus
 * events in onGetMessage. save validates with saveCheck, joins lists into comma strings and posts;
 * quitAndSave compares a Gson snapshot from initData with the current bean before leaving.
 */
package com.telrero.patient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.PatientBaseInfoBean;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.myinterface.LimitDoubleFilter;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.BaseInfoReq;
import com.telrero.patient.rep.PatientBaseInfoRep;
import com.telrero.patient.ui.PatientBaseInfoSecondActivity;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.MoreSelectTagView;
import com.telrero.patient.widget.WheelSelectDialogFragment;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 个人基本信息
 */
public class PatientBaseInfoFragment extends BaseFragment {

    /**
     * Read from the "into_type" argument in initData and left at 0 when the fragment has no
     * arguments; quit checks it after a successful save or a declined save prompt.
     */
    private int into_type = 0;//为1时退出后返回主页

    @BindView(R.id.et_sg_num)
    EditText et_sg_num;
    @BindView(R.id.et_tz_num)
    EditText et_tz_num;
    /**
     * Display only: flushView writes the computed BMI here and no watcher reads it back, so this
     * value never reaches dataBean or the save request.
     */
    @BindView(R.id.et_bmi_num)
    TextView et_bmi_num;
    private BFInputTextWatcher ssphAgeTextWatcher;//饮食偏好
    /**
     * The watcher fields are kept so flushView and flushEditView can detach each one before
     * setText and reattach it after. Without that, every programmatic setText would run
     * afterTextChanged, and for the height and weight watchers (types 1 and 2) that calls
     * flushView again, which would set the text again without end.
     */
    private BFInputTextWatcher sgTextWatcher;
    private BFInputTextWatcher tzTextWatcher;
    private BFInputTextWatcher xyAgeTextWatcher, jyAgeTextWatcher;
    private BFInputTextWatcher yjAgeTextWatcher, mcdlsjNumTextWatcher;
    private BFInputTextWatcher jcdlsjNumTextWatcher;

    /**
     * Each listener runs checkAndToast with its own type code when its field loses focus; it only
     * shows a toast, so an out-of-range value stays in dataBean until saveCheck refuses the save.
     */
    private BFFocusListener mcdlsjNumFocusListener;
    private BFFocusListener jcdlsjAgeFocusListener;
    private BFFocusListener jyAgeFocusListener, xyAgeFocusListener;
    private BFFocusListener yjAgeFocusListener;
    @BindView(R.id.tf_yjzl_list)
    TagFlowLayout tf_yjzl_list;


    /**
     * 饮酒类型
     */
    private TagAdapter yjzlAdapter;
    /**
     * Builds every list adapter over the lists dataBean holds right now, so it must run again
     * whenever dataBean is replaced, as getData does; adapters built earlier would keep rendering
     * the old bean's lists. The TagFlowLayout adapters are edited directly by their delete icons,
     * while the past-history and family adapters are filled later by flushView through
     * refreshAdapter.
     */
    private void initlist() {
        yjzlAdapter = new TagAdapter<String>(dataBean.getDrinkTypeList()) {
            @Override
            public View getView(FlowLayout parent, int position, String item) {
                // attachToRoot is false because TagFlowLayout adds the returned view itself; the
                // parent is passed only so the item layout's layout params are applied.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.pb_edit_common_item, tf_yjzl_list, false);
                RoundTextView tv_item_name = view.findViewById(R.id.tv_item_name);
                // initData stores a custom drink type as "其他：" followed by the free text, so only
                // the text after the prefix is shown, e.g. "其他：米酒" displays as "米酒"; the list
                // entry itself keeps the prefix for save to split.
                if (!TextUtils.isEmpty(item) && item.startsWith("其他：")) {
                    item = item.replace("其他：", "");
                }
                tv_item_name.setText(item);
                ImageView iv_delete = view.findViewById(R.id.iv_delete);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the index this tag was rendered at; notifyDataChanged
                        // re-renders all tags, so the remaining ones get new indices and new
                        // listeners.
                        dataBean.getDrinkTypeList().remove(position);
                        yjzlAdapter.notifyDataChanged();
                    }
                });
                return view;
            }
        };
        yjzlAdapter.notifyDataChanged();
        tf_yjzl_list.setAdapter(yjzlAdapter);

        /**
         * 锻炼方式
         */
        dlfsAdapter = new TagAdapter<String>(dataBean.getExeTypeList()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.pb_edit_common_item, tf_dlfs_list, false);
                RoundTextView tv_item_name = view.findViewById(R.id.tv_item_name);
                tv_item_name.setText(s);
                ImageView iv_delete = view.findViewById(R.id.iv_delete);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataBean.getExeTypeList().remove(position);
                        dlfsAdapter.notifyDataChanged();
                    }
                });
                return view;
            }
        };
        dlfsAdapter.notifyDataChanged();
        tf_dlfs_list.setAdapter(dlfsAdapter);

        /**
         * 饮食习惯
         */
        ysxgAdapter = new TagAdapter<String>(dataBean.getEatHabitList()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.pb_edit_common_item, tf_ysxg_list, false);
                RoundTextView tv_item_name = view.findViewById(R.id.tv_item_name);
                tv_item_name.setText(s);
                ImageView iv_delete = view.findViewById(R.id.iv_delete);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataBean.getEatHabitList().remove(position);
                        ysxgAdapter.notifyDataChanged();
                    }
                });
                return view;
            }
        };
        ysxgAdapter.notifyDataChanged();
        tf_ysxg_list.setAdapter(ysxgAdapter);

        /**
         * 过敏史
         */
        gmsAdapter = new TagAdapter<PatientBaseInfoBean.DataBean.AllergicHistory>(dataBean.getAllergicHistory()) {
            @Override
            public View getView(FlowLayout parent, int position, PatientBaseInfoBean.DataBean.AllergicHistory allergicHistory) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.pb_edit_common_item, tf_gms_list, false);
                RoundTextView tv_item_name = view.findViewById(R.id.tv_item_name);
                String drugName = allergicHistory.getDrugName();
                if (!TextUtils.isEmpty(drugName)) {
                    // Strips a label before the first colon, trying the full-width "：" and falling
                    // back to ASCII ":" only when the first split yields one part. The cut is at
                    // dn[0].length()+1, just past the first separator, so later colons survive:
                    // "a：b：c" shows "b：c", and a name without a colon is shown unchanged.
                    String[] dn = drugName.split("：");
                    if (dn == null || dn.length <= 1) {
                        dn = drugName.split(":");
                    }
                    if (dn != null && dn.length > 1) {
                        drugName = drugName.substring(dn[0].length() + 1);
                    }
                }
                tv_item_name.setText(drugName);
                ImageView iv_delete = view.findViewById(R.id.iv_delete);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataBean.getAllergicHistory().remove(position);
                        // Allergy and vaccine deletions go through flushView rather than only
                        // notifyDataChanged, because flushView also hides the TagFlowLayout once
                        // its list becomes empty.
                        flushView();
                    }
                });
                return view;
            }
        };
        gmsAdapter.notifyDataChanged();
        tf_gms_list.setAdapter(gmsAdapter);

        jzsAdapter = new TagAdapter<PatientBaseInfoBean.DataBean.InoculationHistory>(dataBean.getInoculationHistory()) {
            @Override
            public View getView(FlowLayout parent, int position, PatientBaseInfoBean.DataBean.InoculationHistory jzs) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.pb_edit_common_item, tf_ymjzs_list, false);
                RoundTextView tv_item_name = view.findViewById(R.id.tv_item_name);
                tv_item_name.setText(jzs.getContent());
                ImageView iv_delete = view.findViewById(R.id.iv_delete);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataBean.getInoculationHistory().remove(position);
                        flushView();
                    }
                });
                return view;
            }
        };
        jzsAdapter.notifyDataChanged();
        tf_ymjzs_list.setAdapter(jzsAdapter);

        // One JzsAdapter per past-history record type 1, 2 and 3, matching how initData and
        // onGetMessage split PastHistory by getRecordType; the type also selects which sublist the
        // row's date watcher and delete icon act on.
        jbsAdapter = new JzsAdapter(getActivity(), R.layout.pb_jws_item, 1, 1);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        mLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_jbs_list.setLayoutManager(mLayoutManager1);
        rv_jbs_list.setAdapter(jbsAdapter);

        sssAdapter = new JzsAdapter(getActivity(), R.layout.pb_jws_item, 1, 2);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        mLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sss_list.setLayoutManager(mLayoutManager2);
        rv_sss_list.setAdapter(sssAdapter);

        ywblfysAdapter = new JzsAdapter(getActivity(), R.layout.pb_jws_item, 1, 3);
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(getActivity());
        mLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        rv_ywblfys_list.setLayoutManager(mLayoutManager3);
        rv_ywblfys_list.setAdapter(ywblfysAdapter);

        // Family history rows are removed by their own delete icons inside
        // FamilyHistoryAdapter.bind; new rows arrive only through onGetMessage.
        mFamilyHistoryAdapter = new FamilyHistoryAdapter(getActivity(), R.layout.pb_family_item, 1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_jzs_list.setLayoutManager(mLayoutManager);
        rv_jzs_list.setAdapter(mFamilyHistoryAdapter);
        mFamilyHistoryAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<PatientBaseInfoBean.DataBean.FamilyHistory>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, PatientBaseInfoBean.DataBean.FamilyHistory familyHistory, Object data) {

            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, PatientBaseInfoBean.DataBean.FamilyHistory familyHistory, Object data) {

            }
        });
    }

    /**
     * 过敏史
     */
    private TagAdapter gmsAdapter;
    @BindView(R.id.tf_gms_list)
    TagFlowLayout tf_gms_list;

    /**
     * 接种史
     */
    private TagAdapter jzsAdapter;
    @BindView(R.id.tf_ymjzs_list)
    TagFlowLayout tf_ymjzs_list;

    /**
     * Render the past-history rows for record types 1, 2 and 3 respectively, each row with an
     * editable date field.
     */
    private JzsAdapter jbsAdapter;
    private JzsAdapter sssAdapter;
    private JzsAdapter ywblfysAdapter;
    @BindView(R.id.rv_ywblfys_list)
    RecyclerView rv_ywblfys_list;
    @BindView(R.id.rv_jbs_list)
    RecyclerView rv_jbs_list;
    @BindView(R.id.rv_sss_list)
    RecyclerView rv_sss_list;
    @BindView(R.id.rv_jzs_list)
    RecyclerView rv_jzs_list;
    @BindView(R.id.ll_jws_jbs_layout)
    RoundLinearLayout ll_jws_jbs_layout;
    @BindView(R.id.ll_jws_sss_layout)
    RoundLinearLayout ll_jws_sss_layout;
    @BindView(R.id.ll_jws_ywblfys_layout)
    RoundLinearLayout ll_jws_ywblfys_layout;

    private FamilyHistoryAdapter mFamilyHistoryAdapter;

    /**
     * Created on first use and reused by every wheel selector; showSelectDialog loads new data and
     * listeners into it on each open.
     */
    private WheelSelectDialogFragment dialogFragment;

    /**
     * These labels are compared literally elsewhere: flushView hides sections for "从不吸烟", "从不" and
     * "不锻炼", the wheel save handlers clear dependent fields on the same strings, and "其他" in
     * yjzlDicts is the only editable drink tag. Changing a label here needs the matching
     * comparisons changed too.
     */
    private List<String> xyzksDicts = Arrays.asList("从不吸烟", "吸烟", "已戒烟");
    private List<String> yjzkDicts = Arrays.asList("从不", "偶尔", "经常", "每天");
    private List<String> yjzlDicts = Arrays.asList("白酒", "啤酒", "红酒", "黄酒", "其他");
    private List<String> dlplDicts = Arrays.asList("每天", "每周一次以上", "偶尔", "不锻炼");
    private List<String> ysxgDicts = Arrays.asList("均衡饮食", "动物性食物为主", "植物性食物为主", "高盐", "多油", "高糖");

    /**
     * Single source of truth for the form: initData creates a default when none exists, getData
     * replaces it with the server copy, watchers and click handlers mutate it, flushView renders
     * it, and save and quitAndSave read it. The inner adapters and watchers read this field on
     * each call, so they follow a replaced bean; the TagAdapters keep the lists they were built
     * with, which is why initlist reruns.
     */
    private PatientBaseInfoBean.DataBean dataBean;
    @BindView(R.id.tv_xy_select)
    TextView tv_xy_select;//吸烟选择
    @BindView(R.id.ll_xyxm)
    RoundLinearLayout ll_xyxm;//吸烟相关项目
    @BindView(R.id.et_xyl_num)
    EditText et_xyl_num;//吸烟量
    @BindView(R.id.et_xynl_num)
    EditText et_xynl_num;//吸烟年龄
    @BindView(R.id.rl_jynl)
    View rl_jynl;//戒烟年龄
    @BindView(R.id.et_jynl_num)
    EditText et_jynl_num;//戒烟年龄
    @BindView(R.id.tv_yj_select)
    TextView tv_yj_select;//饮酒选择
    @BindView(R.id.ll_yjxm)
    RoundLinearLayout ll_yjxm;//饮酒相关项目
    @BindView(R.id.et_yjl_num)
    EditText et_yjl_num;//饮酒量
    @BindView(R.id.et_yjnl_num)
    EditText et_yjnl_num;//饮酒年龄
    @BindView(R.id.iv_jj_no_select_icon)
    ImageView iv_jj_no_select_icon;//近期是否饮酒：否
    @BindView(R.id.iv_jj_yes_select_icon)
    ImageView iv_jj_yes_select_icon;//近期是否饮酒：是
    @BindView(R.id.tv_ty_select)
    TextView tv_ty_select;//体育锻炼选择
    @BindView(R.id.ll_tydlxm)
    RoundLinearLayout ll_tydlxm;//体育锻炼相关项目
    @BindView(R.id.et_mcdlsj_num)
    EditText et_mcdlsj_num;//每次锻炼时间
    @BindView(R.id.et_jcdlsj_num)
    EditText et_jcdlsj_num;//坚持锻炼时间
    @BindView(R.id.et_ssph_num)
    EditText et_ssph_num;//饮食偏好
    @BindView(R.id.tf_dlfs_list)
    TagFlowLayout tf_dlfs_list;//锻炼方式列表
    private TagAdapter dlfsAdapter;//锻炼方式适配器
    @BindView(R.id.tf_ysxg_list)
    TagFlowLayout tf_ysxg_list;//饮食习惯列表
    private TagAdapter ysxgAdapter;//饮食习惯适配器

    @BindView(R.id.tv_jcdlsj_title)
    TextView tv_jcdlsj_title;
    @BindView(R.id.tv_jynl_title)
    TextView tv_jynl_title;
    @BindView(R.id.tv_mcdlsj_title)
    TextView tv_mcdlsj_title;
    @BindView(R.id.tv_xyl_title)
    TextView tv_xyl_title;
    @BindView(R.id.tv_xynl_title)
    TextView tv_xynl_title;
    @BindView(R.id.tv_yjl_title)
    TextView tv_yjl_title;
    @BindView(R.id.tv_yjnl_title)
    TextView tv_yjnl_title;
    /**
     * Gson JSON of dataBean taken at the end of initData, after the comma strings and past history
     * are split, so an untouched form serializes to the same text and quitAndSave lets the user
     * leave without a prompt.
     */
    private String initDataJson;

    /**
     * Stores into_type in the argument bundle so it is kept when the fragment is recreated;
     * initData reads it back with a default of 0.
     */
    public static PatientBaseInfoFragment creatNewInstance(int into_type) {
        PatientBaseInfoFragment fragment = new PatientBaseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("into_type", into_type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_base_info;
    }

    /**
     * The order matters: EventBus registration comes first so onGetMessage receives events until
     * onDestroy, initData must run before initView because initlist builds adapters over
     * dataBean's lists, and initView must run before flushView because flushView calls
     * notifyDataChanged and refreshAdapter on those adapters and detaches the watchers initET
     * creates.
     */
    @Override
    public void setUpView() {
        EventBus.getDefault().register(this);
        initData();
        initView();
        flushView();
    }

    /**
     * Only starts the request; until the response arrives the form shows the default bean built by
     * initData.
     */
    @Override
    protected void setUpData() {
        getData();
    }

    /**
     * Pairs with the register call in setUpView; without it the bus would keep a reference to the
     * destroyed fragment and keep delivering events to views that no longer exist.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because every branch ends in flushView, which touches views.
     * Code 20212 appends one FamilyHistory; 30212 appends a list of PastHistory to the sublist for
     * record type 1, 2 or 3, dropping null and other types; 40212 replaces the allergy list. A
     * null payload is ignored in each branch, and each cast assumes the payload type belonging to
     * its code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        if (event.getCode() == 20212) {
            if (event.getData() != null) {
                PatientBaseInfoBean.DataBean.FamilyHistory familyHistory = (PatientBaseInfoBean.DataBean.FamilyHistory) event.getData();
                dataBean.getFamilyHistory().add(familyHistory);
                flushView();
            }
        } else if (event.getCode() == 30212) {
            if (event.getData() != null) {
                // Entries are appended, not merged, so existing ones stay; dataBean.getPastHistory
                // itself is not touched because save rebuilds the past-history list from the three
                // sublists.
                List<PatientBaseInfoBean.DataBean.PastHistory> pastHistoryList = (List<PatientBaseInfoBean.DataBean.PastHistory>) event.getData();
                if (pastHistoryList != null) {
                    for (PatientBaseInfoBean.DataBean.PastHistory history : pastHistoryList) {
                        if (history.getRecordType() != null) {
                            switch (history.getRecordType()) {
                                case 1:
                                    dataBean.getJbsHistory().add(history);
                                    break;
                                case 2:
                                    dataBean.getSssHistory().add(history);
                                    break;
                                case 3:
                                    dataBean.getYwblfyHistory().add(history);
                                    break;
                            }
                        }
                    }
                }
                flushView();
            }
        } else if (event.getCode() == 40212) {
            if (event.getData() != null) {
                List<PatientBaseInfoBean.DataBean.AllergicHistory> allergicHistoryList = (List<PatientBaseInfoBean.DataBean.AllergicHistory>) event.getData();
                // The list is cleared and refilled in place rather than swapped, so gmsAdapter,
                // built over the list returned by this getter, sees the new entries; passing old
                // back to setAllergicHistory keeps that same object.
                List<PatientBaseInfoBean.DataBean.AllergicHistory> old = dataBean.getAllergicHistory();
                old.clear();
                old.addAll(allergicHistoryList);
                dataBean.setAllergicHistory(old);
                flushView();
            }
        }
    }

    /**
     * Runs twice in a normal session: from setUpView while dataBean is still null, and from
     * getData after the server bean replaces it. Each run derives the tag lists from the LifeStyle
     * comma strings, regroups past history and takes a fresh snapshot into initDataJson.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            into_type = bundle.getInt("into_type", 0);
        }
        // The default bean has exactly two physical records, named "身高" at index 0 and "体重" at
        // index 1. flushView and watcher types 1 and 2 read indices 0 and 1 directly, so a bean
        // from the server needs at least two records in that same order.
        if (dataBean == null) {
            dataBean = new PatientBaseInfoBean.DataBean();
            List<PatientBaseInfoBean.DataBean.PhysicalRecordList> physicalRecordList = new ArrayList<>();

            PatientBaseInfoBean.DataBean.PhysicalRecordList bean1 = new PatientBaseInfoBean.DataBean.PhysicalRecordList();
            bean1.setName("身高");
            PatientBaseInfoBean.DataBean.PhysicalRecordList bean2 = new PatientBaseInfoBean.DataBean.PhysicalRecordList();
            bean2.setName("体重");

            physicalRecordList.add(bean1);
            physicalRecordList.add(bean2);

            dataBean.setPhysicalRecordList(physicalRecordList);
        }
        // Created when missing because save, the wheel handlers and the text watchers call methods
        // on getLifeStyle() without checking for null.
        if (dataBean.getLifeStyle() == null) {
            dataBean.setLifeStyle(new PatientBaseInfoBean.DataBean.LifeStyle());
        }
        // Turns the comma-separated DrinkType into the tag list, folding DrinkTypeOther into the
        // "其他" entry. Example: DrinkType "白酒,其他" with DrinkTypeOther "米酒" gives ["白酒", "其他：米酒"],
        // which save splits back. When DrinkType is empty the existing list is left as it is.
        if (!TextUtils.isEmpty(dataBean.getLifeStyle().getDrinkType())) {
            String[] split = dataBean.getLifeStyle().getDrinkType().split(",");
            if (split != null) {
                List<String> strings = new ArrayList<>();
                for (String s : split) {
                    if ("其他".equals(s) && !TextUtils.isEmpty(dataBean.getLifeStyle().getDrinkTypeOther())) {
                        s = s + "：" + dataBean.getLifeStyle().getDrinkTypeOther();
                    }
                    strings.add(s);
                }
                dataBean.setDrinkTypeList(strings);
            }
        }
        // Same split for exercise types and, below, eating habits, without the "其他" handling; each
        // piece is kept exactly as it appears between commas, including any spaces.
        if (!TextUtils.isEmpty(dataBean.getLifeStyle().getExeType())) {
            String[] split = dataBean.getLifeStyle().getExeType().split(",");
            if (split != null) {
                List<String> strings = new ArrayList<>();
                for (String s : split) {
                    strings.add(s);
                }
                dataBean.setExeTypeList(strings);
            }
        }
        if (!TextUtils.isEmpty(dataBean.getLifeStyle().getEatHabit())) {
            String[] split = dataBean.getLifeStyle().getEatHabit().split(",");
            if (split != null) {
                List<String> strings = new ArrayList<>();
                for (String s : split) {
                    strings.add(s);
                }
                dataBean.setEatHabitList(strings);
            }
        }
        // Cleared first so that a second run, or a bean that already holds entries, does not end
        // up listing each past-history record twice.
        dataBean.getJbsHistory().clear();
        dataBean.getSssHistory().clear();
        dataBean.getYwblfyHistory().clear();
        if (dataBean.getPastHistory() != null) {
            for (PatientBaseInfoBean.DataBean.PastHistory history : dataBean.getPastHistory()) {
                if (history.getRecordType() != null) {
                    // Records whose type is null or outside 1 to 3 go into no sublist, so they are
                    // neither shown nor included when save rebuilds the past-history list.
                    switch (history.getRecordType()) {
                        case 1:
                            dataBean.getJbsHistory().add(history);
                            break;
                        case 2:
                            dataBean.getSssHistory().add(history);
                            break;
                        case 3:
                            dataBean.getYwblfyHistory().add(history);
                            break;
                    }
                }
            }
        }

        initDataJson = new Gson().toJson(dataBean);
    }

    private void initView() {
        initlist();
        initET();
    }

    private BFInputTextWatcher xyNumTextWatcher;//吸烟
    private BFFocusListener xyNumFocusListener;
    private BFInputTextWatcher yjNumTextWatcher;//饮酒
    private BFFocusListener yjNumFocusListener;

    /**
     * Height and weight take decimals through LimitDoubleFilter, set to one decimal place and a
     * maximum of 1000. Each integer field gets a DigitsKeyListener for 0 to 9 and a LengthFilter:
     * two characters for smoking amount (at most 99, its saveCheck cap), four for exercise
     * duration, three for the rest. Each watcher and focus listener pair shares a type code, so
     * afterTextChanged and checkAndToast handle the same field.
     */
    private void initET() {
        LimitDoubleFilter limitDoubleFilter = new LimitDoubleFilter();
        limitDoubleFilter.setDecimalLength(1);
        limitDoubleFilter.setMaxValue(1000);
        et_sg_num.setFilters(new InputFilter[]{limitDoubleFilter});
        sgTextWatcher = new BFInputTextWatcher(1);
        et_sg_num.addTextChangedListener(sgTextWatcher);

        LimitDoubleFilter limitDoubleFilter2 = new LimitDoubleFilter();
        limitDoubleFilter2.setDecimalLength(1);
        limitDoubleFilter2.setMaxValue(1000);
        tzTextWatcher = new BFInputTextWatcher(2);
        et_tz_num.setFilters(new InputFilter[]{limitDoubleFilter2});
        et_tz_num.addTextChangedListener(tzTextWatcher);

        //吸烟量
        xyNumTextWatcher = new BFInputTextWatcher(3);
        xyNumFocusListener = new BFFocusListener(3);
        et_xyl_num.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        et_xyl_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        et_xyl_num.addTextChangedListener(xyNumTextWatcher);
        et_xyl_num.setOnFocusChangeListener(xyNumFocusListener);

        //吸烟年龄
        xyAgeTextWatcher = new BFInputTextWatcher(4);
        xyAgeFocusListener = new BFFocusListener(4);
        et_xynl_num.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        et_xynl_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        et_xynl_num.addTextChangedListener(xyAgeTextWatcher);
        et_xynl_num.setOnFocusChangeListener(xyAgeFocusListener);

        //戒烟年龄
        jyAgeTextWatcher = new BFInputTextWatcher(5);
        jyAgeFocusListener = new BFFocusListener(5);
        et_jynl_num.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        et_jynl_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        et_jynl_num.addTextChangedListener(jyAgeTextWatcher);
        et_jynl_num.setOnFocusChangeListener(jyAgeFocusListener);

        //饮酒量
        yjNumTextWatcher = new BFInputTextWatcher(6);
        yjNumFocusListener = new BFFocusListener(6);
        et_yjl_num.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        et_yjl_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        et_yjl_num.addTextChangedListener(yjNumTextWatcher);
        et_yjl_num.setOnFocusChangeListener(yjNumFocusListener);

        //饮酒年龄
        yjAgeTextWatcher = new BFInputTextWatcher(7);
        yjAgeFocusListener = new BFFocusListener(7);
        et_yjnl_num.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        et_yjnl_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        et_yjnl_num.addTextChangedListener(yjAgeTextWatcher);
        et_yjnl_num.setOnFocusChangeListener(yjAgeFocusListener);

        //每次锻炼时间
        mcdlsjNumTextWatcher = new BFInputTextWatcher(8);
        mcdlsjNumFocusListener = new BFFocusListener(8);
        et_mcdlsj_num.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        et_mcdlsj_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});//只允许4个字符
        et_mcdlsj_num.addTextChangedListener(mcdlsjNumTextWatcher);
        et_mcdlsj_num.setOnFocusChangeListener(mcdlsjNumFocusListener);

        //坚持锻炼时间
        jcdlsjNumTextWatcher = new BFInputTextWatcher(9);
        jcdlsjAgeFocusListener = new BFFocusListener(9);
        et_jcdlsj_num.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        et_jcdlsj_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        et_jcdlsj_num.addTextChangedListener(jcdlsjNumTextWatcher);
        et_jcdlsj_num.setOnFocusChangeListener(jcdlsjAgeFocusListener);

        // Eating preference is free text capped at 120 characters by MaxTextLengthFilter, which
        // also toasts when input is cut; it has a watcher but no focus check.
        et_ssph_num.setFilters(new InputFilter[]{new MaxTextLengthFilter(120)});
        ssphAgeTextWatcher = new BFInputTextWatcher(10);
        et_ssph_num.addTextChangedListener(ssphAgeTextWatcher);

    }

    /**
     * Shows the shared wheel dialog at the bottom with the full-screen style. Listeners are
     * attached after show, which only commits a fragment transaction, so they are in place before
     * the user can pick. A non-null onClearListener swaps the cancel button for a clear button;
     * all three callers here pass null, so cancel is shown.
     */
    private void showSelectDialog(int type, String titleStr, List<String> values, String cs, WheelSelectDialogFragment.OnSaveListener onSaveListener, WheelSelectDialogFragment.OnClearListener onClearListener) {
        if (dialogFragment == null) {
            dialogFragment = new WheelSelectDialogFragment();
        }
        dialogFragment.changeData(titleStr, values, type, 0, cs);
        dialogFragment.setDialogGravity(Gravity.BOTTOM);
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogFullScreen);
        dialogFragment.show(getChildFragmentManager(), "WheelSelectDialogFragment");
        dialogFragment.setOnSaveListener(onSaveListener);
        dialogFragment.setOnClearListener(onClearListener);
        if (onClearListener != null) {
            dialogFragment.setCancelvisibility(false).setClearvisibility(true);
        } else {
            dialogFragment.setCancelvisibility(true).setClearvisibility(false);
        }
    }

    /**
     * Single ButterKnife click handler for the listed ids. Wheel selections and the yes/no toggles
     * write into LifeStyle and then call flushView; tag popups replace one dataBean list; the
     * allergy, family and past-history buttons open PatientBaseInfoSecondActivity with a JSON
     * payload and change nothing here.
     */
    @OnClick({R.id.btn_save,
            R.id.ll_jj_no,
            R.id.ll_jj_yes,
            R.id.tv_dlfs_select,
            R.id.tv_gms_select,
            R.id.tv_jws_select,
            R.id.tv_jzs_select,
            R.id.tv_ty_select,
            R.id.tv_xy_select,
            R.id.tv_yj_select,
            R.id.tv_yjzl_select,
            R.id.tv_ymjzs_select,
            R.id.tv_ysxg_select})
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                save();
                break;
            case R.id.tv_xy_select:
                showSelectDialog(0, "请选择吸烟状况", xyzksDicts, "", new WheelSelectDialogFragment.OnSaveListener() {
                    @Override
                    public void onSave(int type, int number, String value, String value2) {
                        // "从不吸烟" clears all three smoking numbers, "吸烟" clears only the quit age,
                        // and "已戒烟" keeps every value; this mirrors flushView, which hides the
                        // whole block for the first and shows the quit-age row only for the last.
                        if ("从不吸烟".equals(value)) {
                            dataBean.getLifeStyle().setSmokeAmount("");
                            dataBean.getLifeStyle().setSmokeStartAge("");
                            dataBean.getLifeStyle().setSmokeQuitAge("");
                        } else if ("吸烟".equals(value)) {
                            dataBean.getLifeStyle().setSmokeQuitAge("");
                        }
                        dataBean.getLifeStyle().setSmokeStatus(value);
                        flushView();
                    }
                }, null);
                break;
            case R.id.tv_yj_select:
                showSelectDialog(1, "请选择饮酒状况", yjzkDicts, "", new WheelSelectDialogFragment.OnSaveListener() {
                    @Override
                    public void onSave(int type, int number, String value, String value2) {
                        // "从不" wipes the drink tags, amount, start age, quit age and the
                        // recent-drinking answer; other frequencies keep what was entered. The
                        // emptied HaveDrunk leaves both yes/no icons unselected in flushView.
                        if ("从不".equals(value)) {
                            dataBean.getDrinkTypeList().clear();
                            dataBean.getLifeStyle().setDrinkAmount("");
                            dataBean.getLifeStyle().setDrinkStartAge("");
                            dataBean.getLifeStyle().setDrinkQuitAge("");
                            dataBean.getLifeStyle().setHaveDrunk("");
                        }
                        dataBean.getLifeStyle().setDrinkFrequency(value);
                        flushView();
                    }
                }, null);
                break;
            // Stores "是" or "否"; flushView compares the same literals to decide which icon is
            // shown as selected, so the strings here and there must match.
            case R.id.ll_jj_yes:
                dataBean.getLifeStyle().setHaveDrunk("是");
                flushView();
                break;
            case R.id.ll_jj_no:
                dataBean.getLifeStyle().setHaveDrunk("否");
                flushView();
                break;
            case R.id.tv_ty_select:
                showSelectDialog(0, "请选择锻炼频率", dlplDicts, "", new WheelSelectDialogFragment.OnSaveListener() {
                    @Override
                    public void onSave(int type, int number, String value, String value2) {
                        // Same pattern as the smoking and drinking selectors: "不锻炼" clears the
                        // exercise tags, years and duration before the frequency is stored.
                        if ("不锻炼".equals(value)) {
                            dataBean.getExeTypeList().clear();
                            dataBean.getLifeStyle().setExeYear("");
                            dataBean.getLifeStyle().setExeDuration("");
                        }
                        dataBean.getLifeStyle().setExeFrequency(value);
                        flushView();
                    }
                }, null);
                break;
            case R.id.tv_yjzl_select:
                // Builds the popup options from yjzlDicts, pre-selecting those already in the
                // drink list. A plain option matches by equality; the "其他" option matches any
                // entry starting with "其他：", carries its free text into the popup as content, and
                // is the only editable option. Example: ["白酒", "其他：米酒"] pre-selects 白酒 and 其他 with
                // content "米酒".
                List<MoreSelectTagView.Data> list = new ArrayList<>();
                for (String data : yjzlDicts) {
                    MoreSelectTagView.Data tagData = new MoreSelectTagView.Data(data);
                    for (String selectData : dataBean.getDrinkTypeList()) {
                        if (!TextUtils.isEmpty(selectData) && selectData.equals(data)) {
                            tagData.setSelect(true);
                            break;
                        } else if ("其他".equals(data) && !TextUtils.isEmpty(selectData) && selectData.startsWith("其他：")) {
                            selectData = selectData.replace("其他：", "");
                            tagData.setContent(selectData);
                            tagData.setSelect(true);
                        }
                    }
                    if ("其他".equals(data)) {
                        tagData.setEdit(true);
                    }
                    list.add(tagData);
                }
                new XPopup.Builder(getActivity()).asCustom(new MoreSelectTagView(getActivity(), "饮酒种类", list, new MoreSelectTagView.OnListener() {
                    @Override
                    public void onSave(List<String> selected) {
                        // The popup result replaces the list wholesale, inside the same list
                        // object the adapter renders, and the strings are stored in whatever form
                        // the popup returns; save recovers the "其他" text by splitting on a colon.
                        dataBean.getDrinkTypeList().clear();
                        for (String item : selected) {
                            dataBean.getDrinkTypeList().add(item);
                        }
                        yjzlAdapter.notifyDataChanged();
                    }
                })).show();
                break;
            case R.id.tv_dlfs_select:
                List<MoreSelectTagView.Data> list2 = new ArrayList<>();
                // Unlike the drink and diet options, exercise options come from the dictionary on
                // dataBean, so before getData succeeds they are whatever the default bean holds.
                for (PatientBaseInfoBean.DataBean.Dict data : dataBean.getExerciseDict()) {
                    MoreSelectTagView.Data tagData = new MoreSelectTagView.Data(data.getName());
                    for (String selectData : dataBean.getExeTypeList()) {
                        if (!TextUtils.isEmpty(selectData) && selectData.equals(data.getName())) {
                            tagData.setSelect(true);
                            break;
                        }
                    }
                    list2.add(tagData);
                }
                new XPopup.Builder(getActivity()).asCustom(new MoreSelectTagView(getActivity(), "锻炼方式", list2, new MoreSelectTagView.OnListener() {
                    @Override
                    public void onSave(List<String> selected) {
                        dataBean.getExeTypeList().clear();
                        for (String item : selected) {
                            dataBean.getExeTypeList().add(item);
                        }
                        dlfsAdapter.notifyDataChanged();
                    }
                })).show();
                break;
            case R.id.tv_ysxg_select:
                List<MoreSelectTagView.Data> list3 = new ArrayList<>();
                for (String data : ysxgDicts) {
                    MoreSelectTagView.Data tagData = new MoreSelectTagView.Data(data);
                    for (String selectData : dataBean.getEatHabitList()) {
                        if (!TextUtils.isEmpty(selectData) && selectData.equals(data)) {
                            tagData.setSelect(true);
                            break;
                        }
                    }
                    list3.add(tagData);
                }
                new XPopup.Builder(getActivity()).asCustom(new MoreSelectTagView(getActivity(), "饮食习惯", list3, new MoreSelectTagView.OnListener() {
                    @Override
                    public void onSave(List<String> selected) {
                        dataBean.getEatHabitList().clear();
                        for (String item : selected) {
                            dataBean.getEatHabitList().add(item);
                        }
                        ysxgAdapter.notifyDataChanged();
                    }
                })).show();
                break;
            case R.id.tv_gms_select:
                // Builds a doubly encoded payload: the two allergen dictionaries and the current
                // allergy list are each serialized, that map is serialized under "intoJson", and
                // the outer map is serialized once more, so the receiver gets JSON strings nested
                // inside JSON. This handler does not change dataBean; the allergy list here is
                // replaced only in onGetMessage under code 40212.
                Map mapSelect0 = new HashMap();
                Map mapData0 = new HashMap();
                mapData0.put("sw_dict", new Gson().toJson(dataBean.getAllergenicFoodDict()));
                mapData0.put("yw_dict", new Gson().toJson(dataBean.getAllergenicDrugDict()));
                mapData0.put("select_item", new Gson().toJson(dataBean.getAllergicHistory()));
                mapSelect0.put("intoJson", new Gson().toJson(mapData0));
                String json0 = new Gson().toJson(mapSelect0);
                PatientBaseInfoSecondActivity.toActivityNewTask(getActivity(), PatientBaseInfoSecondActivity.FRAGMENT_TAG_BASEINFO_GMS, json0);
                break;
            case R.id.tv_jzs_select:
                // Only the family dictionary is sent, not the current family list; entries
                // delivered under code 20212 in onGetMessage are appended to the existing ones.
                Map mapSelect1 = new HashMap();
                Map mapData1 = new HashMap();
                mapData1.put("jzs_dict", new Gson().toJson(dataBean.getFamilyHisDict()));
                mapSelect1.put("intoJson", new Gson().toJson(mapData1));
                String json1 = new Gson().toJson(mapSelect1);
                PatientBaseInfoSecondActivity.toActivityNewTask(getActivity(), PatientBaseInfoSecondActivity.FRAGMENT_TAG_BASEINFO_JZS, json1);
                break;
            case R.id.tv_ymjzs_select:
                List<MoreSelectTagView.Data> list1 = new ArrayList<>();
                // The vaccine popup marks a dictionary name selected when an inoculation entry has
                // exactly that content. On save every old entry is dropped and each selected name
                // becomes a new InoculationHistory with only content and the stored patient id, so
                // other fields loaded from the server for a kept vaccine are not carried over.
                for (PatientBaseInfoBean.DataBean.Dict dict : dataBean.getInoculationDict()) {
                    MoreSelectTagView.Data tagData = new MoreSelectTagView.Data(dict.getName());
                    for (PatientBaseInfoBean.DataBean.InoculationHistory selectData : dataBean.getInoculationHistory()) {
                        if (!TextUtils.isEmpty(selectData.getContent()) && selectData.getContent().equals(dict.getName())) {
                            tagData.setSelect(true);
                            break;
                        }
                    }
                    list1.add(tagData);
                }
                new XPopup.Builder(getActivity()).asCustom(new MoreSelectTagView(getActivity(), "疫苗种类", list1, new MoreSelectTagView.OnListener() {
                    @Override
                    public void onSave(List<String> selected) {
                        dataBean.getInoculationHistory().clear();
                        for (String item : selected) {
                            PatientBaseInfoBean.DataBean.InoculationHistory ih = new PatientBaseInfoBean.DataBean.InoculationHistory();
                            ih.setContent(item);
                            ih.setPatientId(SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId());
                            dataBean.getInoculationHistory().add(ih);
                        }
                        flushView();
                    }
                })).show();
                break;
            case R.id.tv_jws_select:
                // Sends the disease and operation dictionaries; past-history entries delivered
                // under code 30212 in onGetMessage are appended by record type.
                Map mapSelect2 = new HashMap();
                Map mapData2 = new HashMap();
                mapData2.put("jbs_dict", new Gson().toJson(dataBean.getDiseaseDict()));
                mapData2.put("sss_dict", new Gson().toJson(dataBean.getOperationDict()));
                mapSelect2.put("intoJson", new Gson().toJson(mapData2));
                String json2 = new Gson().toJson(mapSelect2);
                PatientBaseInfoSecondActivity.toActivityNewTask(getActivity(), PatientBaseInfoSecondActivity.FRAGMENT_TAG_BASEINFO_JWS, json2);
                break;
        }
    }

    /**
     * 获取基础信息
     */
    private void getData() {
        // Fetches the record for the stored patient id, and stopLoad runs on every path. On code
        // 200 with data the bean is replaced; any other code toasts the server message; a missing
        // body or transport failure toasts a generic message. In each failure case the default
        // bean stays in place, so the form remains editable and a save would post those defaults.
        NetWorkUtils.toShowNetwork(getActivity());
        startLoad();
        BaseInfoReq req = new BaseInfoReq();
        req.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getRealPatientId());

        new RetrofitUtils().getRequestServer().editPatientEssentialInfo(RetrofitUtils.getRequestBody(req)).enqueue(new MyCallbackImpl<PatientBaseInfoBean>(getActivity(), new MyCallbackImpl.MyCallback<PatientBaseInfoBean>() {
            @Override
            public void onResponse(Call<PatientBaseInfoBean> call, Response<PatientBaseInfoBean> response) {
                PatientBaseInfoBean body = response.body();
                stopLoad();
                if (body != null) {
                    if (body.getCode() == 200) {
                        if (body.getData() != null) {
                            // Order matters: initData normalizes the new bean and retakes the
                            // snapshot, initlist rebuilds adapters because the old ones still hold
                            // the previous bean's lists, and flushView renders the result. The
                            // watchers and focus listeners from initET are kept; the watchers look
                            // up dataBean each time they fire.
                            dataBean = body.getData();
                            initData();
                            initlist();
                            flushView();
                        }
                    } else {
                        ToastUtil.show(body.getMessage());
                    }
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<PatientBaseInfoBean> call, Throwable t) {
                stopLoad();
                ToastUtil.show("请求失败");
            }
        }));
    }

    /**
     * 保存基本信息
     */
    private void save() {
        // saveCheck inspects dataBean, not the EditTexts; the watchers have already copied each
        // keystroke into dataBean, so both hold the same values.
        if (!saveCheck()) {
            return;
        }
        NetWorkUtils.toShowNetwork(getActivity());
        startLoad();
        PatientBaseInfoRep rep = new PatientBaseInfoRep();
        rep.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getRealPatientId());
        rep.sethId(SharedPreferenceUtil.getInstance(getActivity()).getHid());
        rep.setLifeStyle(dataBean.getLifeStyle());
        // Patient id and hId come from SharedPreferenceUtil, not from the loaded bean; the
        // LifeStyle object handed to rep is dataBean's own, and it receives the patient id here.
        dataBean.getLifeStyle().setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getRealPatientId());
        // Joins the drink tags back into DrinkType. Each tag is split on a colon, full-width "："
        // before ASCII ":"; a tag with a colon contributes only the part before it, and a "其他"
        // label also sets DrinkTypeOther to the text after "其他：". Example: ["白酒", "其他：米酒"] yields
        // DrinkType "白酒,其他" and DrinkTypeOther "米酒". A comma follows each tag whose indexOf
        // position is not the last index.
        if (dataBean.getDrinkTypeList() != null && dataBean.getDrinkTypeList().size() > 0) {
            StringBuilder drinkType = new StringBuilder();
            for (String s : dataBean.getDrinkTypeList()) {
                int i = dataBean.getDrinkTypeList().indexOf(s);
                String[] split = s.split("：");
                if (split == null || split.length <= 1) {
                    split = s.split(":");
                }
                if (split != null && split.length > 1) {
                    drinkType.append(split[0]);
                    if ("其他".equals(split[0])) {
                        s = s.replace("其他：", "");
                        rep.getLifeStyle().setDrinkTypeOther(s);
                    }
                } else {
                    drinkType.append(s);
                }
                if (i < dataBean.getDrinkTypeList().size() - 1) {
                    drinkType.append(",");
                }
            }
            rep.getLifeStyle().setDrinkType(drinkType.toString());
        } else {
            rep.getLifeStyle().setDrinkType("");
        }
        if (dataBean.getExeTypeList() != null && dataBean.getExeTypeList().size() > 0) {
            StringBuilder exeType = new StringBuilder();
            for (String s : dataBean.getExeTypeList()) {
                int i = dataBean.getExeTypeList().indexOf(s);
                exeType.append(s);
                if (i < dataBean.getExeTypeList().size() - 1) {
                    exeType.append(",");
                }
            }
            rep.getLifeStyle().setExeType(exeType.toString());
        } else {
            rep.getLifeStyle().setExeType("");
        }
        if (dataBean.getEatHabitList() != null && dataBean.getEatHabitList().size() > 0) {
            StringBuilder eatHabit = new StringBuilder();
            for (String s : dataBean.getEatHabitList()) {
                int i = dataBean.getEatHabitList().indexOf(s);
                eatHabit.append(s);
                if (i < dataBean.getEatHabitList().size() - 1) {
                    eatHabit.append(",");
                }
            }
            rep.getLifeStyle().setEatHabit(eatHabit.toString());
        } else {
            rep.getLifeStyle().setEatHabit("");
        }
        // The sublists are concatenated in record-type order 1, 2, 3; this is the only
        // past-history list sent, so date edits, deletions and additions in the three sublists
        // reach the server only through it.
        List<PatientBaseInfoBean.DataBean.PastHistory> pastHistoryList = new ArrayList<>();
        if (dataBean.getJbsHistory() != null && dataBean.getJbsHistory().size() > 0) {
            pastHistoryList.addAll(dataBean.getJbsHistory());
        }
        if (dataBean.getSssHistory() != null && dataBean.getSssHistory().size() > 0) {
            pastHistoryList.addAll(dataBean.getSssHistory());
        }
        if (dataBean.getYwblfyHistory() != null && dataBean.getYwblfyHistory().size() > 0) {
            pastHistoryList.addAll(dataBean.getYwblfyHistory());
        }
        rep.setPastHistory(pastHistoryList);
        rep.setAllergicHistory(dataBean.getAllergicHistory());
        rep.setFamilyHistory(dataBean.getFamilyHistory());
        rep.setInoculationHistory(dataBean.getInoculationHistory());
        rep.setPhysicalRecordList(dataBean.getPhysicalRecordList());
        // On code 200 the form is left through quit; any other outcome shows a toast and keeps the
        // user on the form with the edits intact.
        new RetrofitUtils().getRequestServer().savePatientInfo(RetrofitUtils.getRequestBody(rep)).enqueue(new MyCallbackImpl<BaseBean>(getActivity(), new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean body = response.body();
                stopLoad();
                if (body != null) {
                    if (body.getCode() == 200) {
                        ToastUtil.show("保存成功");
                        quit();
                    } else {
                        ToastUtil.show(body.getMessage());
                    }
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                stopLoad();
                ToastUtil.show("请求失败");
            }
        }));
    }


    /**
     * Re-validates the stored values with the same limits as checkAndToast and stops at the first
     * failure, toasting the field's title. The profile age is parsed once; when missing or not a
     * number isage stays -1 and the four age-bound checks are skipped, while the caps of 99, 100
     * and 1440 still apply. Example: age 30 with smoking start age "35" toasts the title plus
     * "输入数值不得超过实际年龄30岁" and returns false.
     */
    private boolean saveCheck() {
        int isage = -1;
        try {
            isage = Integer.parseInt(SharedPreferenceUtil.getInstance(getActivity()).getAge());
        } catch (Exception ex) {
        }
        String type1 = dataBean.getLifeStyle().getSmokeAmount();
        if (!TextUtils.isEmpty(type1)) {
            String str = tv_xyl_title.getText().toString();
            try {
                // parseInt also covers values the digit-only inputs cannot produce, such as
                // non-numeric text loaded from the server or a number beyond int range; these land
                // in the catch and block the save.
                int age = Integer.parseInt(type1);
                if (age > 99) {
                    ToastUtil.showCenter(str + "输入数值不得超过99支");
                    return false;
                }
            } catch (Exception ex) {
                ToastUtil.showCenter(str + "输入不合法，请重新输入");
                return false;
            }
        }
        String type2 = dataBean.getLifeStyle().getSmokeStartAge();
        if (!TextUtils.isEmpty(type2) && isage >= 0) {
            String str = tv_xynl_title.getText().toString();
            try {
                int age = Integer.parseInt(type2);
                if (age > isage) {
                    ToastUtil.showCenter(str + "输入数值不得超过实际年龄" + isage + "岁");
                    return false;
                }
            } catch (Exception ex) {
                ToastUtil.showCenter(str + "输入不合法，请重新输入");
                return false;
            }
        }
        String type3 = dataBean.getLifeStyle().getSmokeQuitAge();
        if (!TextUtils.isEmpty(type3) && isage >= 0) {
            String str = tv_jynl_title.getText().toString();
            try {
                int age = Integer.parseInt(type3);
                if (age > isage) {
                    ToastUtil.showCenter(str + "输入数值不得超过实际年龄" + isage + "岁");
                    return false;
                }
            } catch (Exception ex) {
                ToastUtil.showCenter(str + "输入不合法，请重新输入");
                return false;
            }
        }
        String type4 = dataBean.getLifeStyle().getDrinkAmount();
        if (!TextUtils.isEmpty(type4)) {
            String str = tv_yjl_title.getText().toString();
            try {
                int age = Integer.parseInt(type4);
                if (age > 100) {
                    ToastUtil.showCenter(str + "输入数值不得超过100两");
                    return false;
                }
            } catch (Exception ex) {
                ToastUtil.showCenter(str + "输入不合法，请重新输入");
                return false;
            }
        }
        String type5 = dataBean.getLifeStyle().getDrinkStartAge();
        if (!TextUtils.isEmpty(type5) && isage >= 0) {
            String str = tv_yjnl_title.getText().toString();
            try {
                int age = Integer.parseInt(type5);
                if (age > isage) {
                    ToastUtil.showCenter(str + "输入数值不得超过实际年龄" + isage + "岁");
                    return false;
                }
            } catch (Exception ex) {
                ToastUtil.showCenter(str + "输入不合法，请重新输入");
                return false;
            }
        }
        String type6 = dataBean.getLifeStyle().getExeDuration();
        if (!TextUtils.isEmpty(type6)) {
            String str = tv_mcdlsj_title.getText().toString();
            try {
                int age = Integer.parseInt(type6);
                if (age > 1440) {
                    ToastUtil.showCenter(str + "输入数值不得超过1440分钟");
                    return false;
                }
            } catch (Exception ex) {
                ToastUtil.showCenter(str + "输入不合法，请重新输入");
                return false;
            }
        }
        String type7 = dataBean.getLifeStyle().getExeYear();
        if (!TextUtils.isEmpty(type7) && isage >= 0) {
            String str = tv_jcdlsj_title.getText().toString();
            try {
                int age = Integer.parseInt(type7);
                if (age > isage) {
                    ToastUtil.showCenter(str + "输入数值不得超过实际年龄" + isage + "岁");
                    return false;
                }
            } catch (Exception ex) {
                ToastUtil.show(str + "输入不合法，请重新输入");
                return false;
            }
        }

        return true;
    }

    /**
     * 刷新界面
     */
    private void flushView() {
        String shengao = "";
        String tizhong = "";
        String bmiValue = "";
        //吸烟
        String smokingStatusStr = "";//吸烟现状
        String xyl = "";//吸烟量
        String xynl = "";//吸烟年龄
        String jynl = "";//戒烟年龄
        //喝酒
        String yjzk = "";//饮酒状况
        String yjl = "";//饮酒量
        String yjnl = "";//饮酒年龄
        String jqsfyj = "";//近期是否饮酒
        //运动
        String tydlpl = "";//体育锻炼频率
        String mcdlsj = "";//每次锻炼时间
        String jcdlsj = "";//坚持锻炼时间
        String ssph = "";//饮食偏好
        List<PatientBaseInfoBean.DataBean.FamilyHistory> jzsList = new ArrayList<>();
        List<PatientBaseInfoBean.DataBean.PastHistory> jbsHistoryList = new ArrayList<>();
        List<PatientBaseInfoBean.DataBean.PastHistory> sssHistoryList = new ArrayList<>();
        List<PatientBaseInfoBean.DataBean.PastHistory> ywblfyHistoryList = new ArrayList<>();
        List<PatientBaseInfoBean.DataBean.AllergicHistory> allergicHistoryList = new ArrayList<>();
        List<PatientBaseInfoBean.DataBean.InoculationHistory> inoculationHistoryList = new ArrayList<>();
        if (dataBean != null) {
            if (dataBean.getLifeStyle() != null) {
                // Indices 0 and 1 are the records initData sets up as "身高" and "体重"; the list
                // needs at least two entries at this point.
                shengao = dataBean.getPhysicalRecordList().get(0).getResult();
                tizhong = dataBean.getPhysicalRecordList().get(1).getResult();
                smokingStatusStr = dataBean.getLifeStyle().getSmokeStatus();
                xyl = dataBean.getLifeStyle().getSmokeAmount();
                xynl = dataBean.getLifeStyle().getSmokeStartAge();
                jynl = dataBean.getLifeStyle().getSmokeQuitAge();
                yjzk = dataBean.getLifeStyle().getDrinkFrequency();
                yjnl = dataBean.getLifeStyle().getDrinkStartAge();
                yjl = dataBean.getLifeStyle().getDrinkAmount();
                jqsfyj = dataBean.getLifeStyle().getHaveDrunk();
                tydlpl = dataBean.getLifeStyle().getExeFrequency();
                mcdlsj = dataBean.getLifeStyle().getExeDuration();
                jcdlsj = dataBean.getLifeStyle().getExeYear();
                ssph = dataBean.getLifeStyle().getEatPreference();
                /**
                 * bmi计算
                 */
                try {
                    // BMI is the second value divided by the square of the first in hundredths.
                    // Example: "170" and "65" give 65 / (1.7 × 1.7) ≈ 22.491, shown as "22.49". An
                    // empty, null or non-numeric weight makes parseDouble throw and the catch
                    // leaves bmiValue empty, as does a zero or negative value.
                    if (!TextUtils.isEmpty(shengao) && !TextUtils.isEmpty(shengao)) {
                        double nsg = Double.parseDouble(shengao);
                        double ntz = Double.parseDouble(tizhong);
                        if (nsg > 0 && ntz > 0) {
                            double bmi = ntz / ((nsg / 100) * (nsg / 100));
                            try {
                                DecimalFormat df = new DecimalFormat("0.00"); // 保留两位小数
                                bmiValue = df.format(bmi);
                            } catch (Exception ex) {
                            }
                        }
                    }
                } catch (Exception ex) {
                }

            }
            jzsList = dataBean.getFamilyHistory();
            jbsHistoryList = dataBean.getJbsHistory();
            sssHistoryList = dataBean.getSssHistory();
            ywblfyHistoryList = dataBean.getYwblfyHistory();
            allergicHistoryList = dataBean.getAllergicHistory();
            inoculationHistoryList = dataBean.getInoculationHistory();
        }
        //处理基础信息
        et_sg_num.removeTextChangedListener(sgTextWatcher);
        et_sg_num.setText(shengao);
        et_sg_num.addTextChangedListener(sgTextWatcher);
        int index1 = et_sg_num.getText().toString().length();
        et_sg_num.setSelection(index1 != -1 ? index1 : 0);

        et_tz_num.removeTextChangedListener(tzTextWatcher);
        et_tz_num.setText(tizhong);
        et_tz_num.addTextChangedListener(tzTextWatcher);
        int index2 = et_tz_num.getText().toString().length();
        et_tz_num.setSelection(index2 != -1 ? index2 : 0);

        et_bmi_num.setText(bmiValue);

        tv_xy_select.setText(smokingStatusStr);
        // Visibility is reset to the default (block shown, quit-age row hidden) before the status
        // is applied, so switching from "已戒烟" back to "吸烟" hides the quit row again; an empty
        // status shows the block without that row.
        ll_xyxm.setVisibility(View.VISIBLE);
        rl_jynl.setVisibility(View.GONE);
        if ("从不吸烟".equals(smokingStatusStr)) {
            ll_xyxm.setVisibility(View.GONE);
        } else if ("已戒烟".equals(smokingStatusStr)) {
            rl_jynl.setVisibility(View.VISIBLE);
        }
        flushEditView(et_xyl_num, xyl, xyNumTextWatcher);
        flushEditView(et_xynl_num, xynl, xyAgeTextWatcher);
        flushEditView(et_jynl_num, jynl, jyAgeTextWatcher);
        ll_yjxm.setVisibility(View.VISIBLE);
        tv_yj_select.setText(yjzk);
        if ("从不".equals(yjzk)) {
            ll_yjxm.setVisibility(View.GONE);
        }
        flushEditView(et_yjl_num, yjl, yjNumTextWatcher);
        flushEditView(et_yjnl_num, yjnl, yjAgeTextWatcher);
        // Both icons are reset first, so a HaveDrunk value other than "是" or "否", including an
        // empty one, shows neither as selected.
        iv_jj_yes_select_icon.setImageResource(R.mipmap.edit_unselect);
        iv_jj_no_select_icon.setImageResource(R.mipmap.edit_unselect);
        if ("是".equals(jqsfyj)) {
            iv_jj_yes_select_icon.setImageResource(R.mipmap.edit_select);
        } else if ("否".equals(jqsfyj)) {
            iv_jj_no_select_icon.setImageResource(R.mipmap.edit_select);
        }
        // The three string tag lists are only re-rendered here; their flow layouts stay visible
        // even when empty, unlike the allergy and vaccine layouts below.
        yjzlAdapter.notifyDataChanged();
        ll_tydlxm.setVisibility(View.VISIBLE);
        tv_ty_select.setText(tydlpl);
        if ("不锻炼".equals(tydlpl)) {
            ll_tydlxm.setVisibility(View.GONE);
        }
        flushEditView(et_mcdlsj_num, mcdlsj, mcdlsjNumTextWatcher);
        flushEditView(et_jcdlsj_num, jcdlsj, jcdlsjNumTextWatcher);
        dlfsAdapter.notifyDataChanged();
        ysxgAdapter.notifyDataChanged();
        flushEditView(et_ssph_num, ssph, ssphAgeTextWatcher);

        // Each past-history section is hidden when its sublist is null or empty, and
        // refreshAdapter receives the sublist taken from dataBean.
        jbsAdapter.refreshAdapter(jbsHistoryList);
        ll_jws_jbs_layout.setVisibility(View.GONE);
        if (jbsHistoryList != null && jbsHistoryList.size() > 0) {
            ll_jws_jbs_layout.setVisibility(View.VISIBLE);
        }
        sssAdapter.refreshAdapter(sssHistoryList);
        ll_jws_sss_layout.setVisibility(View.GONE);
        if (sssHistoryList != null && sssHistoryList.size() > 0) {
            ll_jws_sss_layout.setVisibility(View.VISIBLE);
        }
        ywblfysAdapter.refreshAdapter(ywblfyHistoryList);
        ll_jws_ywblfys_layout.setVisibility(View.GONE);
        if (ywblfyHistoryList != null && ywblfyHistoryList.size() > 0) {
            ll_jws_ywblfys_layout.setVisibility(View.VISIBLE);
        }

        // For family history the RecyclerView itself is hidden, not a surrounding layout, and the
        // adapter is refreshed after the visibility change.
        rv_jzs_list.setVisibility(View.GONE);
        if (jzsList != null && jzsList.size() > 0) {
            rv_jzs_list.setVisibility(View.VISIBLE);
        }
        mFamilyHistoryAdapter.refreshAdapter(jzsList);

        tf_gms_list.setVisibility(View.GONE);
        if (allergicHistoryList != null && allergicHistoryList.size() > 0) {
            tf_gms_list.setVisibility(View.VISIBLE);
        }
        gmsAdapter.notifyDataChanged();

        tf_ymjzs_list.setVisibility(View.GONE);
        if (inoculationHistoryList != null && inoculationHistoryList.size() > 0) {
            tf_ymjzs_list.setVisibility(View.VISIBLE);
        }
        jzsAdapter.notifyDataChanged();
    }

    /**
     * Writes value into the field without running textWatcher, then puts the cursor at the end;
     * value is null for unset bean fields, which setText shows as empty.
     */
    private void flushEditView(EditText editText, String value, TextWatcher textWatcher) {
        editText.removeTextChangedListener(textWatcher);
        editText.setText(value);
        editText.addTextChangedListener(textWatcher);
        //将光标移动到末尾
        int index = editText.getText().toString().length();
        editText.setSelection(index != -1 ? index : 0);
    }

    /**
     * Adapter for one past-history record type. bind shows the entry content with any label before
     * a colon removed, in the same way as the allergy tags, and an editable date field whose
     * BFInputTextWatcher (code 11, 12 or 13 plus the row position) writes checkTime into the
     * matching dataBean sublist.
     */
    class JzsAdapter extends BaseAdapter<PatientBaseInfoBean.DataBean.PastHistory> {
        private int recordType = 0;

        public JzsAdapter(Context context, int layoutId, Object tag, int recordType) {
            super(context, layoutId, tag);
            this.recordType = recordType;
        }

        @Override
        public void bind(BaseViewHolder holder, PatientBaseInfoBean.DataBean.PastHistory item, int position) {
            TextView tv_name = holder.getView(R.id.tv_name);
            EditText et_date = holder.getView(R.id.et_date);
            View v_line = holder.getView(R.id.v_line);
            ImageView iv_delete = holder.getView(R.id.iv_delete);

            v_line.setVisibility(View.VISIBLE);
            String content = item.getContent();
            String date = item.getCheckTime();

            if (!TextUtils.isEmpty(content)) {
                String[] split = content.split("：");
                if (split == null || split.length <= 1) {
                    split = content.split(":");
                }
                if (split != null && split.length > 1) {
                    content = content.substring(split[0].length() + 1);
                }
            }

            BFInputTextWatcher bfInputTextWatcher = null;
            switch (recordType) {
                case 1:
                    bfInputTextWatcher = new BFInputTextWatcher(11, position);
                    break;
                case 2:
                    bfInputTextWatcher = new BFInputTextWatcher(12, position);
                    break;
                case 3:
                    bfInputTextWatcher = new BFInputTextWatcher(13, position);
                    break;
            }

            // 复用的输入框先移除之前绑定的监听
            List<TextWatcher> tag_textwatcher = null;
            if (et_date.getTag() != null) {
                tag_textwatcher = (List<TextWatcher>) et_date.getTag();
            }
            if (tag_textwatcher != null && tag_textwatcher.size() > 0) {
                for (TextWatcher textWatcher : tag_textwatcher) {
                    et_date.removeTextChangedListener(textWatcher);
                }
                tag_textwatcher.clear();
            }
            et_date.setText(date);
            if (tag_textwatcher == null) {
                tag_textwatcher = new ArrayList<>();
            }
            // The list is stored back as the tag so the next bind or a delete click can find and
            // detach this watcher.
            tag_textwatcher.add(bfInputTextWatcher);
            et_date.addTextChangedListener(bfInputTextWatcher);
            et_date.setTag(tag_textwatcher);
            // Filters are replaced on every bind, capping the date text at 200 characters with the
            // toast from MaxTextLengthFilter.
            et_date.setFilters(new InputFilter[]{new MaxTextLengthFilter(200)});

            tv_name.setText(content);

            // Only the last row hides its divider; the check uses this adapter's own data list.
            if (position == getDataList().size() - 1) {
                v_line.setVisibility(View.GONE);
            }
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The watchers are detached before the entry is removed; the removal index is
                    // the position captured at bind time, and flushView then rebinds every row
                    // with new positions.
                    List<TextWatcher> tag_textwatcher = null;
                    if (et_date.getTag() != null) {
                        tag_textwatcher = (List<TextWatcher>) et_date.getTag();
                    }
                    if (tag_textwatcher != null && tag_textwatcher.size() > 0) {
                        for (TextWatcher textWatcher : tag_textwatcher) {
                            et_date.removeTextChangedListener(textWatcher);
                        }
                    }
                    switch (recordType) {
                        case 1:
                            dataBean.getJbsHistory().remove(position);
                            flushView();
                            break;
                        case 2:
                            dataBean.getSssHistory().remove(position);
                            flushView();
                            break;
                        case 3:
                            dataBean.getYwblfyHistory().remove(position);
                            flushView();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Shows one family-history row: the relation name, the entry content and a delete icon.
     */
    class FamilyHistoryAdapter extends BaseAdapter<PatientBaseInfoBean.DataBean.FamilyHistory> {

        public FamilyHistoryAdapter(Context context, int layoutId, Object tag) {
            super(context, layoutId, tag);
        }

        @Override
        public void bind(BaseViewHolder holder, PatientBaseInfoBean.DataBean.FamilyHistory item, int position) {
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_content = holder.getView(R.id.tv_content);
            View v_line = holder.getView(R.id.v_line);
            ImageView iv_delete = holder.getView(R.id.iv_delete);
            v_line.setVisibility(View.VISIBLE);

            // relation holds a 1-based index into PBSecondJZSragment.jzgxNames, so "2" selects the
            // second name. An empty, non-numeric, zero or out-of-range value leaves the name blank
            // instead of failing.
            String relation = "";
            try {
                if (!TextUtils.isEmpty(item.getRelation())) {
                    int jzgx = Integer.parseInt(item.getRelation());
                    if (jzgx > 0 && jzgx <= PBSecondJZSragment.jzgxNames.size()) {
                        relation = PBSecondJZSragment.jzgxNames.get(jzgx - 1);
                    }
                }
            } catch (Exception ex) {
            }
            // Content is a comma list whose items may carry a label before a colon; each label is
            // dropped and the rest rejoined with commas, skipping empty items. Example:
            // "a：x,y,b:z" shows "x,y,z".
            String content = item.getContent();
            if (!TextUtils.isEmpty(content)) {
                String[] contents = content.split(",");
                if (contents != null && contents.length > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String s : contents) {
                        if (!TextUtils.isEmpty(s)) {
                            String[] split = s.split("：");
                            if (split == null || split.length <= 1) {
                                split = s.split(":");
                            }
                            if (split != null && split.length > 1) {
                                String realContent = s.substring(split[0].length() + 1);
                                if (TextUtils.isEmpty(stringBuilder.toString())) {
                                    stringBuilder.append(realContent);
                                } else {
                                    stringBuilder.append(",");
                                    stringBuilder.append(realContent);
                                }
                            } else {
                                if (TextUtils.isEmpty(stringBuilder.toString())) {
                                    stringBuilder.append(s);
                                } else {
                                    stringBuilder.append(",");
                                    stringBuilder.append(s);
                                }
                            }
                        }
                    }
                    content = stringBuilder.toString();
                }
            }

            tv_name.setText(relation);
            tv_content.setText(content);
            // Compares against dataBean's family list, which flushView hands to refreshAdapter, so
            // the last row has no divider.
            if (position == dataBean.getFamilyHistory().size() - 1) {
                v_line.setVisibility(View.GONE);
            }
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by object rather than position, so the match goes through the item's
                    // equals.
                    dataBean.getFamilyHistory().remove(item);
                    flushView();
                }
            });

        }
    }

    /**
     * With into_type 1 the main screen is opened before the hosting activity finishes; otherwise
     * the activity just finishes. save calls this after a successful post, and the quitAndSave
     * prompt calls it when the user declines to save.
     */
    @Override
    public void quit() {
        if (into_type == 1) {
            MainActivity.toMain(getActivity());
        }
        getActivity().finish();
    }

    /**
     * Returns true, letting the caller leave at once, when the current bean serializes to the same
     * JSON as the snapshot from initData. Otherwise it shows a prompt and returns false: "是" runs
     * save, which leaves only if the post succeeds, and "否" leaves without saving. Gson omits null
     * fields by default, so a field that was null and is now "" after typing and erasing counts as
     * a change.
     */
    @Override
    public boolean quitAndSave() {
        String initJson = new Gson().toJson(dataBean);
        if (initDataJson.equals(initJson)) {
            return true;
        } else {
            new XPopup.Builder(getActivity()).asCustom(new RemoveDialog(getActivity(), new RemoveDialog.OnListener() {
                @Override
                public void onSend() {
                    save();
                }

                @Override
                public void onCancel() {
                    quit();
                }
            }, "是否保存?", "是", "否")).show();
            return false;
        }
    }

    /**
     * Validates one field from its current EditText text by type code 3 to 9 and toasts the
     * problem; any other code returns true. The limits match saveCheck, the profile age is read on
     * every call, and age-bound checks are skipped when it cannot be parsed. Example: code 6 with
     * "120" toasts the drink amount title plus "输入数值不得超过100两" and returns false.
     */
    private boolean checkAndToast(int type) {
        String temp;
        int isage = -1;
        try {
            isage = Integer.parseInt(SharedPreferenceUtil.getInstance(getActivity()).getAge());
        } catch (Exception ex) {
        }
        switch (type) {
            case 3://吸烟量
                temp = et_xyl_num.getText().toString();
                String xylTitle = tv_xyl_title.getText().toString();
                if (!TextUtils.isEmpty(temp)) {
                    try {
                        int x = Integer.parseInt(temp);
                        if (x > 99) {
                            ToastUtil.showCenter(xylTitle + "输入数值不得超过99支");
                            return false;
                        }
                    } catch (Exception ex) {
                        ToastUtil.showCenter(xylTitle + "输入不合法，请重新输入");
                        return false;
                    }
                }
                break;
            case 4://吸烟年龄
                String xynlTitle = tv_xynl_title.getText().toString();
                temp = et_xynl_num.getText().toString();
                if (!TextUtils.isEmpty(temp) && isage >= 0) {
                    try {
                        int x = Integer.parseInt(temp);
                        if (x > isage) {
                            ToastUtil.showCenter(xynlTitle + "输入数值不得超过实际年龄" + isage + "岁");
                            return false;
                        }
                    } catch (Exception ex) {
                        ToastUtil.showCenter(xynlTitle + "输入不合法，请重新输入");
                        return false;
                    }
                }
                break;
            case 5://戒烟年龄
                String jynlTitle = tv_jynl_title.getText().toString();
                temp = et_jynl_num.getText().toString();
                if (!TextUtils.isEmpty(temp) && isage >= 0) {
                    try {
                        int x = Integer.parseInt(temp);
                        if (x > isage) {
                            ToastUtil.showCenter(jynlTitle + "输入数值不得超过实际年龄" + isage + "岁");
                            return false;
                        }
                    } catch (Exception ex) {
                        ToastUtil.showCenter(jynlTitle + "输入不合法，请重新输入");
                        return false;
                    }
                }
                break;
            case 6://饮酒量
                String yjlTitle = tv_yjl_title.getText().toString();
                temp = et_yjl_num.getText().toString();
                if (!TextUtils.isEmpty(temp)) {
                    try {
                        int x = Integer.parseInt(temp);
                        if (x > 100) {
                            ToastUtil.showCenter(yjlTitle + "输入数值不得超过100两");
                            return false;
                        }
                    } catch (Exception ex) {
                        ToastUtil.showCenter(yjlTitle + "输入不合法，请重新输入");
                        return false;
                    }
                }
                break;
            case 7://饮酒年龄
                temp = et_yjnl_num.getText().toString();
                String yjnlTitle = tv_yjnl_title.getText().toString();
                if (!TextUtils.isEmpty(temp) && isage >= 0) {
                    try {
                        int x = Integer.parseInt(temp);
                        if (x > isage) {
                            ToastUtil.showCenter(yjnlTitle + "输入数值不得超过实际年龄" + isage + "岁");
                            return false;
                        }
                    } catch (Exception ex) {
                        ToastUtil.showCenter(yjnlTitle + "输入不合法，请重新输入");
                        return false;
                    }
                }
                break;
            case 8://每次锻炼时间
                String mcdlsjTitle = tv_mcdlsj_title.getText().toString();
                temp = et_mcdlsj_num.getText().toString();
                if (!TextUtils.isEmpty(temp)) {
                    try {
                        int x = Integer.parseInt(temp);
                        if (x > 1440) {
                            ToastUtil.showCenter(mcdlsjTitle + "输入数值不得超过1440分钟");
                            return false;
                        }
                    } catch (Exception ex) {
                        ToastUtil.showCenter(mcdlsjTitle + "输入不合法，请重新输入");
                        return false;
                    }
                }
                break;
            case 9://坚持锻炼时间
                String jcdlsjTitle = tv_jcdlsj_title.getText().toString();
                temp = et_jcdlsj_num.getText().toString();
                if (!TextUtils.isEmpty(temp) && isage >= 0) {
                    try {
                        int x = Integer.parseInt(temp);
                        if (x > isage) {
                            ToastUtil.showCenter(jcdlsjTitle + "输入数值不得超过实际年龄" + isage + "岁");
                            return false;
                        }
                    } catch (Exception ex) {
                        ToastUtil.showCenter(jcdlsjTitle + "输入不合法，请重新输入");
                        return false;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Copies an EditText's text into dataBean on every change, choosing the target by type: 1 and
     * 2 are the two physical records, 3 to 10 the LifeStyle fields wired in initET, and 11 to 13
     * the checkTime of row postion in the three past-history sublists. It reads dataBean on each
     * call, so it keeps working after getData swaps the bean.
     */
    class BFInputTextWatcher implements TextWatcher {
        int type = 0;
        int postion = 0;

        public BFInputTextWatcher(int type) {
            this.type = type;
        }

        public BFInputTextWatcher(int type, int postion) {
            this.type = type;
            this.postion = postion;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (type) {
                // Only these two types refresh the whole form, so the BMI follows each keystroke;
                // flushView detaches sgTextWatcher and tzTextWatcher while it rewrites these
                // fields, which stops the refresh from triggering this watcher again.
                case 1:
                    dataBean.getPhysicalRecordList().get(0).setResult(s.toString());
                    flushView();
                    break;
                case 2:
                    dataBean.getPhysicalRecordList().get(1).setResult(s.toString());
                    flushView();
                    break;
                case 3:
                    dataBean.getLifeStyle().setSmokeAmount(s.toString());
                    break;
                case 4:
                    dataBean.getLifeStyle().setSmokeStartAge(s.toString());
                    break;
                case 5:
                    dataBean.getLifeStyle().setSmokeQuitAge(s.toString());
                    break;
                case 6:
                    dataBean.getLifeStyle().setDrinkAmount(s.toString());
                    break;
                case 7:
                    dataBean.getLifeStyle().setDrinkStartAge(s.toString());
                    break;
                case 8:
                    dataBean.getLifeStyle().setExeDuration(s.toString());
                    break;
                case 9:
                    dataBean.getLifeStyle().setExeYear(s.toString());
                    break;
                case 10:
                    dataBean.getLifeStyle().setEatPreference(s.toString());
                    break;
                case 11:
                    // postion is fixed when JzsAdapter binds the row; a later list change rebinds
                    // the row and installs a new watcher carrying the new position.
                    dataBean.getJbsHistory().get(postion).setCheckTime(s.toString());
                    break;
                case 12:
                    dataBean.getSssHistory().get(postion).setCheckTime(s.toString());
                    break;
                case 13:
                    dataBean.getYwblfyHistory().get(postion).setCheckTime(s.toString());
                    break;
            }
        }
    }

    /**
     * Accepts an insertion only when the inserted text and the whole resulting text both parse as
     * integers and, with the range constructor, the result lies within minNum to maxNum. Example:
     * range 0 to 100, text "12", typing "3" at the end gives "123", which is rejected by returning
     * "". A deletion has an empty source, so parseInt fails and "" is returned, which is the same
     * empty replacement, so deletions go through.
     */
    class LimitNumberFilterForBI implements InputFilter {
        boolean isLimitUL;
        int maxNum = 0;
        int minNum = 0;

        //不限制取值范围
        public LimitNumberFilterForBI() {
            isLimitUL = false;
        }

        //限制在minB--maxB区间内
        public LimitNumberFilterForBI(int minB, int maxB) {
            maxNum = maxB;
            minNum = minB;
            isLimitUL = true;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceStr = source.toString();
            String destStr = dest.toString();
            try {
                Integer.parseInt(sourceStr);
            } catch (Exception ex) {
                return "";
            }
            int inputvalue = 0;

            //获取最后的字符串
            StringBuilder builder = new StringBuilder(destStr.substring(0, dstart));
            builder.append(sourceStr);
            builder.append(destStr.substring(dstart, destStr.length()));
            String afterParam = builder.toString();
            try {
                inputvalue = Integer.parseInt(afterParam);
            } catch (Exception ex) {
                return "";
            }
            if (isLimitUL && (inputvalue > maxNum || inputvalue < minNum)) {
                return "";
            }


            if ("".equals(source.toString())) {
                return "";
            }
            return source.toString();
        }

    }

    /**
     * Calls checkAndToast for its type code when the field loses focus; the boolean result is not
     * acted on, so the entered value is not reverted.
     */
    class BFFocusListener implements View.OnFocusChangeListener {
        int type = 0;
        int postion = 0;
        int age = -1;

        public BFFocusListener(int type) {
            this.type = type;
            try {
                age = Integer.parseInt(SharedPreferenceUtil.getInstance(getActivity()).getAge());
            } catch (Exception ex) {
            }
        }

        public BFFocusListener(int type, int postion) {
            this.type = type;
            this.postion = postion;
            try {
                age = Integer.parseInt(SharedPreferenceUtil.getInstance(getActivity()).getAge());
            } catch (Exception ex) {
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                checkAndToast(type);
            }
        }
    }

    /**
     * Caps text at mMaxLength characters, truncating input that would overflow and toasting the
     * limit. Example with 120: with 118 characters present and none selected, pasting 5 leaves
     * room for 2, so a toast shows and only the first 2 are inserted; at 120 nothing is inserted.
     * A selected range being replaced counts as free space: 120 present with 3 selected, typing
     * one character is accepted.
     */
    public static class MaxTextLengthFilter implements InputFilter {
        /**
         * 最大字数
         */
        private int mMaxLength;

        public MaxTextLengthFilter(int maxLength) {
            mMaxLength = maxLength;
        }


        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //替换后保留的原有字数
            int oldLength = dest.length() - (dend - dstart);
            //剩余可输入字数
            int maxInputNumLength = 0;
            maxInputNumLength = mMaxLength - oldLength;
            int inputLnegth = end - start;
            if (maxInputNumLength < inputLnegth) {
                ToastUtil.showCenter("最多只能输入" + mMaxLength + "个字");
            }
            // With no room left the input is dropped entirely; returning null below keeps the
            // input unchanged when it fits, and a partial fit returns only the leading characters
            // that fit.
            if (maxInputNumLength <= 0) {
                return "";
            }
            if (maxInputNumLength >= inputLnegth) {
                return null;
            } else {
                return source.subSequence(start, start + maxInputNumLength);
            }
        }
    }
}
