/*
 * Drives one screen that either adds a new medication entry or edits an existing one passed in
 * through the intent. Edits go into the working bean `medicantInfoListBean`, while `message` keeps
 * the starting values and the reminder settings. Two requests fill the dictionary lists (units,
 * frequencies, routes, time prefixes) and the spec and trade-name lists. `setDrugSpecData`
 * combines them only after both have arrived, and it rebuilds the dose groups from the stored
 * strings. Wheel-dialog callbacks, EventBus events and the OCR dialog write the user's choices
 * into the working bean. `saveData` checks the input, encodes the dose groups as strings split by
 * "|" and ",", and posts a BaseEvent with code 1001 or 1002 for the caller to consume.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.adapter.AddDrugAdapter;
import com.telrero.patient.adapter.DrugComponentAdapter;
import com.telrero.patient.adapter.NewImageAdapter;
import com.telrero.patient.adapter.ReleaseAdapter;
import com.telrero.patient.base.AntiShake;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.AddDrugOtherBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.DrugComponent;
import com.telrero.patient.bean.DrugDoseBean;
import com.telrero.patient.bean.DrugRemindDialogData;
import com.telrero.patient.bean.MedicationRouteEvent;
import com.telrero.patient.bean.OcrData;
import com.telrero.patient.bean.SelectDrugBean;
import com.telrero.patient.bean.SpecNameBean;
import com.telrero.patient.dialog.DrugRemindDialog;
import com.telrero.patient.dialog.OcrDialog;
import com.telrero.patient.dialog.RemoveContraryDialog;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.myinterface.LimitNumFilter;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.HomeFollowRep;
import com.telrero.patient.rep.MedicineRep;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.url.ApiUrl;
import com.telrero.patient.utils.BeanPropertiesUtil;
import com.telrero.patient.utils.FullyLinearLayoutManager;
import com.telrero.patient.utils.GlideEngine;
import com.telrero.patient.utils.ItemDecoration;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.StringUtils;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.widget.ChangeDatePopwindow;
import com.telrero.patient.widget.WheelSelectDialogFragment;
import com.telrero.patient.widget.dialog.CustomDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class AddDrugActivity extends BaseActivity {

    //编辑分割
    public static final String WAN = "卍_";
    /**
     * Container of the photo thumbnails; made visible when a pick adds images and hidden when the
     * last one is removed.
     */
    @BindView(R.id.to_select_drug_content)
    RoundLinearLayout linearLayout;
    @BindView(R.id.add_drug_title)
    TextView add_drug_title;
    @BindView(R.id.ll_add_drug)
    View ll_add_drug;
    @BindView(R.id.ll_attention)
    View ll_attention;
    @BindView(R.id.medicine_know_two_details_recycle_new)
    RecyclerView recyclerViewImg;
    /**
     * Thumbnail adapter bound to `selImageList` in `initOcrView`.
     */
    public NewImageAdapter newImageAdapter;
    /**
     * Row of `drugComponentList` whose unit picker is open; `getUnit` sets it and the unit save
     * and clear callbacks (type 2) read it.
     */
    private int componentIndex;
    /**
     * True when no "bean" extra arrived. It allows picking a drug, requires `drugInfo` before
     * saving or adding a dose group, and selects event code 1001 instead of 1002.
     */
    private boolean isAdd;
    @BindView(R.id.ll_drug_remind_content)
    View ll_drug_remind_content;
    @BindView(R.id.rtv_more_dose)
    RoundTextView rtvMoreDose;

    @BindView(R.id.rl_drug)
    RelativeLayout rlDrug;
    @BindView(R.id.rv_dosage)
    RecyclerView rvDosage;
    @BindView(R.id.tv_drug_spec)
    TextView tvDrugSpec;
    @BindView(R.id.tv_drug_remind_content_edit)
    RoundTextView tv_drug_remind_content_edit;
    @BindView(R.id.tv_drug_remind_cycle_option)
    ImageView tv_drug_remind_cycle_option;
    @BindView(R.id.tv_drug_remind_content)
    TextView tv_drug_remind_content;
    @BindView(R.id.add_drug_name)
    TextView txtName;
    @BindView(R.id.drug_pc_text)
    TextView txtPc;
    @BindView(R.id.yysj_one_date)
    TextView txtOneDate;
    @BindView(R.id.et_attention)
    TextView etAttention;
    @BindView(R.id.drug_tj_text)
    TextView txtTj;
    @BindView(R.id.drug_start_date)
    TextView txtStartDate;
    @BindView(R.id.drug_stop_date)
    TextView txtStopDate;
    @BindView(R.id.et_drug_time_hour)
    EditText etDrugTimeHour;
    @BindView(R.id.et_drug_time_minute)
    EditText etDrugTimeMinute;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;
    /**
     * Position of the edited entry taken from the "position" extra; it goes back on the posted
     * event, and `ocrSelectInit` resets it to 0.
     */
    private int index;
    @BindView(R.id.et_drug_spec)
    EditText etDrugSpec;
    @BindView(R.id.et_trade_name)
    EditText etTradeName;
    @BindView(R.id.tv_trade_name)
    TextView tvTradName;
    /**
     * 选择图片后返回的集合
     */
    private ArrayList<HomeFollowRep.PictureListBean> selImageList = new ArrayList<>();
    /**
     * Scratch list for a single gallery pick; it is cleared on each result before being appended
     * to `selImageList`.
     */
    private ArrayList<HomeFollowRep.PictureListBean> images = new ArrayList<>();

    /**
     * Indexed by repeat type 0 to 4; `flushDrugRemindView` appends the word at index `repeatType`
     * after the interval number.
     */
    private List<String> remind_type_dict = Arrays.asList("不提醒", "天", "周", "月", "年");
    /**
     * Index 0 is blank so that a stored weekday number n maps straight to entry n, for 1 through
     * 7.
     */
    private List<String> remind_week_dict = Arrays.asList("", "星期日", "星期一", "星期二"
            , "星期三", "星期四", "星期五", "星期六");
    /**
     * Builder shared by the add-time click and `listToString1`; each clears it first, so its text
     * is valid only until the next of those calls.
     */
    private StringBuilder sb = new StringBuilder();
    private String mId;
    /**
     * Entries already on the caller's list, from the "list" extra or event 1067; used only for
     * duplicate drug-name checks.
     */
    private List<MedicineRep.MarListBean> drugList = new ArrayList<>();
    /**
     * Drug name of the entry when the screen opened (empty in add mode). `saveData` compares it
     * with the name label to decide whether to run the duplicate check.
     */
    private String drugName;
    /**
     * Working copy that collects every edit; this is the object `saveData` posts.
     */
    private MedicineRep.MarListBean medicantInfoListBean;
    private List<String> tradeNameList = new ArrayList<>();
    /**
     * -1 means no trade name matched; `showSpm` then preselects index 0.
     */
    private int selectTradeNameIndex = -1;
    private List<String> drugSpecList = new ArrayList<>();
    private int selectDrugSpecIndex = -1;
    private List<String> drugUnitList = new ArrayList<>();
    private List<String> drugFrequencyList = new ArrayList<>();
    private ArrayList<String> drugWayList = new ArrayList<>();
    private List<String> drugTimeList = new ArrayList<>();
    /**
     * Committed dose groups, each pairing component doses with their times; `setDrugDoseData` caps
     * them at 4.
     */
    public List<DrugDoseBean> drugDoseBeans = new ArrayList<>();
    /**
     * Rows of the dose-input list. The refresh paths reset it to one blank row.
     */
    private List<DrugComponent> drugComponentList;
    private DrugComponentAdapter drugComponentAdapter;
    private int selectFrequencyIndex;
    private int selectWayIndex;
    private int timeHour;
    private int timeMinute;
    private AddDrugAdapter addDrugAdapter;
    @BindView(R.id.lv_add_drug)
    ListView lvAddDrug;

    /**
     * Times waiting for the group being entered; shown as removable tags through `setTagAdapter`.
     */
    private List<String> arrTab;
    private WheelSelectDialogFragment dialogFragment;
    /**
     * Set when a dose group is added or removed, so `showDia` treats the screen as changed even if
     * the bean strings still match.
     */
    private boolean isEditYL = false;
    private boolean isFirst;

    /**
     * Spec and trade-name lists from the server; null until `initData` either requests them or
     * creates an empty one. `getTradeOrSpec` tests it for null.
     */
    private SpecNameBean.DataBean specNameBean;
    /**
     * Drug picked on the selection screen (event 1000). In add mode, saving and adding a dose
     * group require it to be non-null.
     */
    private SelectDrugBean.DataBean.MedicantInfoListBean drugInfo;
    /**
     * Starting values of the entry: blank in add mode, replaced after an OCR pick. It also holds
     * the reminder settings that `showDrugRemind` edits and `saveData` copies across.
     */
    private MedicineRep.MarListBean message;

    /**
     * Opens the screen with no extras, so `initData` takes the add branch.
     */
    public static void toAddDrug(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddDrugActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in edit mode; the whole list travels along for duplicate checks, and the
     * position is echoed back on the saved event.
     */
    public static void toAddDrug(Context context, MedicineRep.MarListBean message, int index, List<MedicineRep.MarListBean> list) {
        Intent intent = new Intent();
        intent.setClass(context, AddDrugActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", message);
        bundle.putInt("position", index);
        bundle.putSerializable("list", (Serializable) list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_drug_activity;
    }

    /**
     * Tag adapter over `arrTab`, rebuilt by `setTagAdapter`; null until first built, so callers
     * check it before refreshing.
     */
    TagAdapter adapter;

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // Registration is needed for events 1000, 1067 and 1070; `onDestroy` unregisters it.
        EventBus.getDefault().register(this);
        drugList = (List<MedicineRep.MarListBean>) getIntent().getSerializableExtra("list");
        // In add mode the extra is absent, so an empty list stands in and the duplicate loops
        // simply find nothing.
        if (drugList == null) {
            drugList = new ArrayList<>();
        }
        arrTab = new ArrayList<>();
        tvDrugSpec.setMovementMethod(ScrollingMovementMethod.getInstance());
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(mContext);
        rvDosage.setLayoutManager(manager);
        drugComponentAdapter = new DrugComponentAdapter(mContext, R.layout.item_drug_component, 1);
        drugComponentAdapter.setOnDrugUnitClickListener(this::getUnit);
        rvDosage.setAdapter(drugComponentAdapter);
        drugComponentList = new ArrayList<>();
        // Starts with one blank component row so the dose area has an input before any drug data
        // loads.
        drugComponentList.add(new DrugComponent(""));
        drugComponentAdapter.refreshAdapter(drugComponentList);
        etTradeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, so the last stored value stays; typing "abc" stores `WAN`
                // + "abc" on the working bean.
                if (null != medicantInfoListBean && !NullUtils.isEmptyString(s.toString())) {
                    medicantInfoListBean.setTradeName(WAN + s.toString());
                }
            }
        });
        etDrugSpec.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the trade-name watcher: non-empty text is stored with the `WAN`
                // prefix.
                if (null != medicantInfoListBean && !NullUtils.isEmptyString(s.toString())) {
                    medicantInfoListBean.setDrugSpec(WAN + s.toString());
                }
            }
        });
        // Input filters cap the hour field at 23 and the minute field at 59.
        etDrugTimeHour.setFilters(new InputFilter[]{new LimitNumFilter(23)});
        etDrugTimeMinute.setFilters(new InputFilter[]{new LimitNumFilter(59)});
        // Leaving either time field re-runs `flushTipsLogic`, so a typed hour can enable the
        // reminder toggle.
        etDrugTimeHour.setOnFocusChangeListener(new DrugTimeFocusListener());
        etDrugTimeMinute.setOnFocusChangeListener(new DrugTimeFocusListener());
        initOcrView();
    }

    /**
     * Confirmation dialog for deleting one dose group. On confirm it removes the group at
     * `position`, hides the list when none remain, re-checks the reminder state and flags the
     * screen as edited.
     */
    public void showAlertDialog(String messaget, String sure, String cancel, int position) {
        new XPopup.Builder(this).asCustom(new RemoveContraryDialog(this, new RemoveContraryDialog.OnListener() {
            @Override
            public void onSend() {
                drugDoseBeans.remove(position);
                addDrugAdapter.notifyDataSetChanged();
                rlDrug.setVisibility(View.GONE);
                if (drugDoseBeans.size() > 0) {
                    rlDrug.setVisibility(View.VISIBLE);
                }
                // If the removed group held the last real time and nothing is typed, this resets
                // the reminder settings on `message`.
                flushTipsLogic(false);
                isEditYL = true;
            }

            @Override
            public void onCancel() {

            }
        }, messaget, sure)).show();
    }


    /**
     * Shown after a successful add. "Yes" clears the form for another entry and "No" closes the
     * screen.
     */
    public void showIsAddDialog() {
        CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
        ibuilder
                .setMessage("是否继续添加药品").setContentGravity(Gravity.CENTER_HORIZONTAL)
                .setPositiveButton("是",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                message = new MedicineRep.MarListBean();
                                // Resets every field from a blank `message`; passing false also
                                // drops the picked photos.
                                ocrSelectInit(false);
                                // `ocrSelectInit` leaves `drugInfo` non-null, so it is nulled here
                                // to make the next save require a new drug selection.
                                drugInfo = null;
                                // `ocrSelectInit` replaced the working bean, so it gets new ids
                                // from `Utils.getRandomStr` instead of reusing the posted entry's
                                // ids.
                                medicantInfoListBean.setMarId(Utils.getRandomStr());
                                medicantInfoListBean.setMtmMarId(Utils.getRandomStr());
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("否",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                                dialog.dismiss();
                            }
                        }).create().show();
    }


    /**
     * Reads the extras and fills the form. The edit branch copies `message` into every view and
     * into the working bean; the add branch builds a blank bean with new ids. Both then load the
     * reminder summary, the dictionaries and the spec data.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        mId = intent.getStringExtra("mId");
        if (null == this.mId) {
            // A missing "mId" extra becomes "".
            this.mId = "";
        }
        message = (MedicineRep.MarListBean) intent.getSerializableExtra("bean");
        add_drug_title.setText("添加用药");
        ll_add_drug.setVisibility(View.VISIBLE);
        if (message != null) {
            ll_add_drug.setVisibility(View.GONE);
            add_drug_title.setText("编辑用药");
            isAdd = false;
            isFirst = true;
            index = intent.getIntExtra("position", 0);
            if (!NullUtils.isEmptyString(message.getDurgName())) {
                // The display drops the custom prefix, while `drugName` keeps the raw value for
                // later comparisons.
                txtName.setText(message.getDurgName().replace(WAN, ""));
            }
            drugName = message.getDurgName();
            // A value counts as custom only when `WAN` is at the very start; then the label shows
            // the custom entry and the edit box holds the stripped text.
            if (!NullUtils.isEmptyString(message.getTradeName()) && message.getTradeName().indexOf(WAN) == 0) {
                tvTradName.setText("自定义");
                etTradeName.setText(message.getTradeName().replace(WAN, ""));
                etTradeName.setVisibility(View.VISIBLE);
            } else {
                tvTradName.setText(message.getTradeName());
                etTradeName.setVisibility(View.GONE);
            }
            if (!NullUtils.isEmptyString(message.getDrugSpec()) && message.getDrugSpec().indexOf(WAN) == 0) {
                tvDrugSpec.setText("自定义");
                etDrugSpec.setText(message.getDrugSpec().replace(WAN, ""));
                etDrugSpec.setVisibility(View.VISIBLE);
            } else {
                // Spec text may contain markup, so it goes through `Html.fromHtml`; null becomes
                // "".
                tvDrugSpec.setText(Html.fromHtml(message.getDrugSpec() == null ? "" : message.getDrugSpec()));
                etDrugSpec.setVisibility(View.GONE);
            }
            if (!NullUtils.isEmptyString(message.getFrequencyName())) {
                txtPc.setText(message.getFrequencyName().replace(WAN, ""));
            }
            if (!NullUtils.isEmptyString(message.getMedicationWayName())) {
                txtTj.setText(message.getMedicationWayName().replace(WAN, ""));
            }
            if (!NullUtils.isEmptyString(message.getUseTime())) {
                // Binds the tag view to `arrTab` and shows it when a stored use time exists.
                setTagAdapter();
                mFlowLayout.setVisibility(View.VISIBLE);
            } else {
                mFlowLayout.setVisibility(View.GONE);
            }
            if (!NullUtils.isEmptyString(message.getStartDatetime())) {
                txtStartDate.setText(message.getStartDatetime());
            }
            if (!NullUtils.isEmptyString(message.getEndDatetime())) {
                txtStopDate.setText(message.getEndDatetime());
            }
            if (!NullUtils.isEmptyString(message.getAttention())) {
                etAttention.setText(message.getAttention());
                ll_attention.setVisibility(View.VISIBLE);
            } else {
                ll_attention.setVisibility(View.GONE);
            }
            // Edits go to a separate copy so `message` stays as the baseline that `showDia`
            // compares against. A failed copy is only logged, which leaves the working bean blank.
            medicantInfoListBean = new MedicineRep.MarListBean();
            try {
                BeanPropertiesUtil.copyProperties(message, medicantInfoListBean);
            } catch (Exception e) {
                Log.e("AddDrugActivity", "数据拷贝失败");
            }

        } else {
            isAdd = true;
            drugName = "";
            message = new MedicineRep.MarListBean();
            medicantInfoListBean = new MedicineRep.MarListBean();
            medicantInfoListBean.setMarId(Utils.getRandomStr());
            medicantInfoListBean.setMtmMarId(Utils.getRandomStr());
        }
        flushDrugRemindView();
        // `isInit` lets the stored use time enable the reminder toggle, because `drugDoseBeans`
        // has not been rebuilt yet at this point.
        flushTipsLogic(true);
        //获取药品选项值
        getDrugOtherData(-1, 0, true);
        //获取规格名称和tradeNameList
        if (!NullUtils.isEmptyString(drugName) && drugName.indexOf(WAN) != 0) {
            // Spec data is requested only for a server drug name; a custom (prefixed) or empty
            // name gets an empty DataBean, so `getTradeOrSpec` does not request it again.
            getSpecData(drugName, message.getTradeName(), -1, false);
        } else {
            //初始化数据
            specNameBean = new SpecNameBean.DataBean();
        }
        // Must run before any picker opens, because `showSelectDialog` uses `dialogFragment`
        // directly.
        initSelectDialog();
    }

    /**
     * One wheel dialog serves every picker. The type passed to `showSelectDialog` comes back in
     * the callbacks: 0 trade name, 1 spec, 2 unit of row `componentIndex`, 3 frequency, 4 route, 5
     * time prefix.
     */
    private void initSelectDialog() {
        dialogFragment = new WheelSelectDialogFragment();
        dialogFragment.setOnSaveListener1((type, index, unit, tv) -> {
            switch (type) {
                case 0:
                    // Picking the "自定义" entry shows the edit box and stores an empty name until
                    // the watcher writes the typed text with its prefix.
                    if (unit.equals("自定义")) {
                        tvTradName.setText(unit);
                        etTradeName.setVisibility(View.VISIBLE);
                        unit = "";
                    } else {
                        tvTradName.setText(unit);
                        etTradeName.setVisibility(View.GONE);
                        etTradeName.setText("");
                    }
                    medicantInfoListBean.setTradeName(unit);
                    selectTradeNameIndex = index;
                    // A new trade name reloads the spec list for that name. Type 0 refreshes the
                    // data and clears the spec text without opening a dialog.
                    getSpecData(medicantInfoListBean.getDurgName(), unit, 0, true);
                    break;
                case 1:
                    if (unit.equals("自定义")) {
                        tvDrugSpec.setText(Html.fromHtml(unit == null ? "" : unit));
                        etDrugSpec.setVisibility(View.VISIBLE);
                        unit = "";
                    } else {
                        tvDrugSpec.setText(Html.fromHtml(unit == null ? "" : unit));
                        etDrugSpec.setVisibility(View.GONE);
                        etDrugSpec.setText("");
                    }
                    medicantInfoListBean.setDrugSpec(unit);
                    selectDrugSpecIndex = index;
                    break;
                case 2:
                    drugComponentList.get(componentIndex).setUnitIndex(index);
                    drugComponentList.get(componentIndex).setUnitName(drugUnitList.get(index));
                    // `tv` is the row's unit label handed over by `getUnit`; it is null when the
                    // picker was opened without one.
                    if (tv != null) {
                        tv.setText(drugComponentList.get(componentIndex).getUnitName());
                    }
                    changedrugComponentList();
                    break;
                case 3:
                    txtPc.setText(unit);
                    medicantInfoListBean.setFrequencyName(unit);
                    selectFrequencyIndex = index;
                    break;
                case 4:
                    txtTj.setText(unit);
                    medicantInfoListBean.setMedicationWayName(unit);
                    selectWayIndex = index;
                    break;
                case 5:
                    // A chosen time prefix counts as a time, so the reminder toggle state is
                    // re-checked.
                    txtOneDate.setText(unit);
                    flushTipsLogic(false);
                    break;
            }
        }).setOnClearListener(new WheelSelectDialogFragment.OnClearListener() {
            @Override
            public void onClear(int type, String unit) {
                switch (type) {
                    case 0:
                        tvTradName.setText("");
                        etTradeName.setVisibility(View.GONE);
                        etTradeName.setText("");
                        medicantInfoListBean.setTradeName("");
                        selectTradeNameIndex = 0;
                        getSpecData(medicantInfoListBean.getDurgName(), "", 0, true);
                        break;
                    case 1:
                        tvDrugSpec.setText(Html.fromHtml(""));
                        etDrugSpec.setVisibility(View.GONE);
                        etDrugSpec.setText("");
                        medicantInfoListBean.setDrugSpec("");
                        selectDrugSpecIndex = 0;
                        break;
                    case 2:
                        drugComponentList.get(componentIndex).setUnitIndex(0);
                        drugComponentList.get(componentIndex).setUnitName("");
                        changedrugComponentList();
                        // Unlike the save path, which updates the label passed in, clearing
                        // refreshes the adapter row so its unit label empties.
                        drugComponentAdapter.notifyItemChanged(componentIndex);
                        break;
                    case 3:
                        txtPc.setText("");
                        medicantInfoListBean.setFrequencyName("");
                        selectFrequencyIndex = 0;
                        break;
                    case 4:
                        txtTj.setText("");
                        medicantInfoListBean.setMedicationWayName("");
                        selectWayIndex = 0;
                        break;
                    case 5:
                        txtOneDate.setText("");
                        flushTipsLogic(false);
                        break;
                }
            }
        });
    }

    /**
     * Returns true when `day2` falls on or after `day1`; both strings are parsed as yyyy-MM-dd, so
     * two equal strings give true.
     */
    private boolean getTimeNew(String day1, String day2) {
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = myFormatter.parse(day1);
            date2 = myFormatter.parse(day2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date2.getTime() >= date1.getTime();
    }

    /**
     * type分为 1-商品名称 2-药品规格
     * @param type .
     */
    private void getTradeOrSpec(int type) {
        // Both pickers need `specNameBean`, and `setDrugSpecData` fills the lists only once the
        // unit list is loaded. So whichever data is missing is requested, and that reply opens the
        // picker through `setDrugSpecData(type)`.
        if (specNameBean == null) {
            getSpecData(drugName, message.getTradeName(), type, true);
            //如果单位数据为空，同时请求单位数据
            if (drugUnitList.size() == 0) {
                // Sent with `showLoad` false so only the spec request drives the loading
                // indicator.
                getDrugOtherData(type, 0, false);
            }
        } else if (drugUnitList.size() == 0) {
            // Type 1 or 2 matches no case in the dictionary switch, but the trailing
            // `setDrugSpecData(type)` opens the matching picker.
            getDrugOtherData(type, 0, true);
        } else {
            if (type == 1) {
                showSpm();
            } else {
                showYpgg();
            }
        }
    }

    /**
     * Called by `DrugComponentAdapter` when a row's unit label is tapped. The row's current unit
     * index becomes the preselection, and `componentIndex` is stored for the save and clear
     * callbacks.
     */
    private void getUnit(int position, TextView tv) {
        if (drugUnitList.size() == 0) {
            getDrugOtherData(3, drugComponentList.get(position).getUnitIndex(), true, tv);
        } else {
            showUnit(drugComponentList.get(position).getUnitIndex(), tv);
        }
        this.componentIndex = position;
    }

    private void getTime() {
        // Same lazy pattern as the other pickers: the first tap requests the dictionaries and the
        // reply opens the picker; later taps open it directly.
        if (drugTimeList.size() == 0) {
            getDrugOtherData(6, 0, true);
        } else {
            showYysj();
        }
    }

    private void getTjData() {
        if (drugWayList.size() == 0) {
            getDrugOtherData(5, 0, true);
        } else {
            showTj();
        }
    }

    private void getPcData() {
        if (drugFrequencyList.size() == 0) {
            //获取频次的数据
            getDrugOtherData(4, 0, true);
        } else {
            showPc();
        }
    }

    /**
     * 初始化页面数据包括用量单位，用药频次，用药途径及时间都在这个接口里面
     */
    private void getDrugOtherData(int type, int componentIndex, boolean showLoad) {
        getDrugOtherData(type, componentIndex, showLoad, null);
    }

    /**
     * One request returns units, frequencies, routes and time prefixes. Each list is replaced only
     * when present in the reply, and the frequency and route selections reset to 0. `type` then
     * opens a picker: 3 unit, 4 frequency, 5 route, 6 time; other values open none.
     */
    private void getDrugOtherData(int type, int componentIndex, boolean showLoad, TextView tv) {
        if (showLoad) {
            startLoad();
        }
        NetWorkUtils.toShowNetwork(mContext);
        PageReq req = new PageReq();
        req.sethId(1);
        RequestBody body = RetrofitUtils.getRequestBody(req);
        Call<AddDrugOtherBean> mMedicineKnowCall = new RetrofitUtils().getRequestServer().getAddDrugOther(body);
        joinCall(mMedicineKnowCall);
        mMedicineKnowCall.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<AddDrugOtherBean>() {
            @Override
            public void onResponse(Call<AddDrugOtherBean> call, Response<AddDrugOtherBean> response) {
                if (showLoad) {
                    stopLoad();
                }

                AddDrugOtherBean bean = response.body();
                // Only a body with code 200 is treated as success; anything else shows the failure
                // toast.
                if (null != bean && bean.getCode() == 200) {
                    //dosageUnit列表
                    if (null != bean.getData().getDictDrugUnitList()) {
                        drugUnitList.clear();
                        for (AddDrugOtherBean.DosageUnitBean unit : bean.getData().getDictDrugUnitList()) {
                            drugUnitList.add(unit.getName());
                        }
                    }


                    if (null != bean.getData().getDictDrugFrequencyList()) {
                        drugFrequencyList.clear();
                        for (AddDrugOtherBean.FrequencyBean unit : bean.getData().getDictDrugFrequencyList()) {
                            drugFrequencyList.add(unit.getName());
                        }
                        selectFrequencyIndex = 0;
                    }

                    if (null != bean.getData().getDictDrugUsageList()) {
                        drugWayList.clear();
                        for (AddDrugOtherBean.DrugWayBean unit : bean.getData().getDictDrugUsageList()) {
                            drugWayList.add(unit.getName());
                        }
                        selectWayIndex = 0;
                    }

                    if (null != bean.getData().getUseTimePrefixList()) {
                        drugTimeList.clear();
                        for (AddDrugOtherBean.DrugTimeBean unit : bean.getData().getUseTimePrefixList()) {
                            drugTimeList.add(unit.getName());
                        }
                    }
                    //1-商品名称 2-药品规格 3-单次用量 4-用药频次 5-用药途径 6-用药时间
                    switch (type) {
                        case 3:
                            showUnit(componentIndex, tv);
                            break;
                        case 4:
                            showPc();
                            break;
                        case 5:
                            showTj();
                            break;
                        case 6:
                            showYysj();
                            break;
                    }
                    // 初始化显示数据
                    setDrugSpecData(type);
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<AddDrugOtherBean> call, Throwable t) {
                if (showLoad)
                    stopLoad();
                ToastUtil.show("请求失败");
            }

        }));

    }


    /**
     * 初始化页面数据
     * 获取药品规格，商品名称数据
     * <p>
     * type  -1不处理数据 0不需要弹框 1为商品名称  2为药品规格
     */
    public void getSpecData(String name, String tradeName, int type, boolean showLoad) {
        //先判断有没有drugName 没有的就不请求
        if (NullUtils.isEmptyString(medicantInfoListBean.getDurgName())) {
            drugSpecList.clear();
            tvDrugSpec.setText("");
            etDrugSpec.setText("");
            etDrugSpec.setVisibility(View.GONE);
            return;
        }
        if (showLoad)
            startLoad();
        NetWorkUtils.toShowNetwork(mContext);
        PageReq req = new PageReq();
        req.sethId(1);
        req.setDrugName(name);
        // A null trade name is sent as "".
        req.setTradeName(tradeName == null ? "" : tradeName);
        RequestBody body = RetrofitUtils.getRequestBody(req);
        Call<SpecNameBean> mMedicineKnowCall = new RetrofitUtils().getRequestServer().getSpecName(body);
        joinCall(mMedicineKnowCall);
        mMedicineKnowCall.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<SpecNameBean>() {
            @Override
            public void onResponse(Call<SpecNameBean> call, Response<SpecNameBean> response) {
                if (showLoad)
                    stopLoad();
                if (null != response.body() && response.body().getCode() == 200) {
                    // If units have not loaded yet, `setDrugSpecData` does nothing now, and the
                    // dictionary reply repeats the merge later.
                    specNameBean = response.body().getData();
                    // 初始化显示数据
                    setDrugSpecData(type);
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<SpecNameBean> call, Throwable t) {
                if (showLoad)
                    stopLoad();
                ToastUtil.show("请求失败");
            }
        }));
    }

    /**
     * Runs only when both the unit list and `specNameBean` are present, so whichever reply arrives
     * second does the work. It rebuilds the spec and trade lists with preselections from
     * `message`, then rebuilds `drugDoseBeans` and the list adapter from `message`'s encoded
     * dosage, unit and time strings.
     */
    private void setDrugSpecData(int type) {
        if (drugUnitList != null && drugUnitList.size() > 0) {
            if (specNameBean != null) {
                drugSpecList.clear();
                if (null != specNameBean.getSpecNameList()) {
                    drugSpecList.addAll(specNameBean.getSpecNameList());
                }
                // Spec preselection defaults to 0 while trade preselection defaults to -1, so an
                // unmatched spec picker starts at the first entry.
                selectDrugSpecIndex = 0;
                //初始化规格的位置
                for (int k = 0; k < drugSpecList.size(); k++) {
                    if (!NullUtils.isEmptyString(message.getDrugSpec())
                            && message.getDrugSpec().equals(drugSpecList.get(k))) {
                        selectDrugSpecIndex = k;
                    }
                }

                tradeNameList.clear();
                if (null != specNameBean.getTradeNameList()) {
                    tradeNameList.addAll(specNameBean.getTradeNameList());
                }
                selectTradeNameIndex = -1;
                //初始化tradeName的位置
                for (int k = 0; k < tradeNameList.size(); k++) {
                    if (!NullUtils.isEmptyString(message.getTradeName())
                            && message.getTradeName().equals(tradeNameList.get(k))) {
                        selectTradeNameIndex = k;
                    }
                }

                // Component rows go back to a single blank row whenever the lists are rebuilt.
                drugComponentList.clear();
                drugComponentList.add(new DrugComponent(""));
                if (!NullUtils.isEmptyString(message.getDosageUnit())) {
                    // Groups are split by "|" and items by ",". For example dosage "1,2|3", unit
                    // "mg,ml|mg" and useTime "08:00|" give group 0 = [1 mg, 2 ml] with times
                    // [08:00], and group 1 = [3 mg] with times ["*"], because split drops the
                    // trailing empty time.
                    String dosages[] = message.getDosage().split("\\|");
                    String dosageUnits[] = message.getDosageUnit().split("\\|");
                    String useTimes[] = message.getUseTime().split("\\|");
                    String dosage;
                    String dosageUnit;
                    String useTime;
                    drugDoseBeans.clear();
                    if (dosages != null && dosages.length > 0) {
                        for (int k = 0; k < dosages.length; k++) {
                            // This local list shadows the field of the same name;
                            // `this.drugDoseBeans` below is the field.
                            List<DrugComponent> drugDoseBeans = new ArrayList<>();
                            List<String> tabTime = new ArrayList<>();
                            dosage = dosages[k];
                            dosageUnit = dosageUnits[k];
                            if (k < useTimes.length) {
                                useTime = useTimes[k];
                            } else {
                                useTime = "";
                            }
                            if (dosage != null) {
                                String strings[] = dosage.split(",");
                                String unitNames[] = dosageUnit.split(",");
                                DrugComponent drugDoseBean;
                                if (strings != null && strings.length > 0) {
                                    for (int j = 0; j < strings.length; j++) {
                                        drugDoseBean = new DrugComponent();
                                        drugDoseBean.setValue(strings[j]);
                                        // Dose values and unit names are paired by position inside
                                        // each group.
                                        drugDoseBean.setUnitName(unitNames[j]);
                                        drugDoseBeans.add(drugDoseBean);
                                    }
                                }
                                if (!TextUtils.isEmpty(useTime)) {
                                    String useTimes1[] = useTime.split(",");
                                    if (useTimes1 != null && useTimes1.length > 0) {
                                        for (int j = 0; j < useTimes1.length; j++) {
                                            tabTime.add(useTimes1[j]);
                                        }
                                    } else {
                                        // "*" stands for a group without a real time;
                                        // `flushTipsLogic` ignores it.
                                        tabTime.add("*");
                                    }
                                } else {
                                    tabTime.add("*");
                                }
                                this.drugDoseBeans.add(new DrugDoseBean(drugDoseBeans, tabTime));
                            }
                        }
                    }

                    rlDrug.setVisibility(View.GONE);
                    if (drugDoseBeans.size() > 0) {
                        rlDrug.setVisibility(View.VISIBLE);
                    }
                    addDrugAdapter = new AddDrugAdapter(this, drugDoseBeans);
                    addDrugAdapter.setAddDrugAdapterListener(new MyAddDrugAdapterListener());
                    lvAddDrug.setAdapter(addDrugAdapter);
                } else {
                    // With no unit string, groups are rebuilt from the use time alone and their
                    // component lists stay empty; a whole use time of "*" means no groups.
                    if (!TextUtils.isEmpty(message.getUseTime()) && !"*".equals(message.getUseTime())) {
                        drugDoseBeans.clear();
                        String useTimes1[] = message.getUseTime().split("\\|");
                        String useTime;
                        if (useTimes1 != null && useTimes1.length > 0) {
                            for (int k = 0; k < useTimes1.length; k++) {
                                List<DrugComponent> drugDoseBeans = new ArrayList<>();
                                List<String> tabTime = new ArrayList<>();
                                useTime = useTimes1[k];
                                if (useTime != null) {
                                    String useTimes2[] = useTime.split(",");
                                    if (useTimes2 != null && useTimes2.length > 0) {
                                        for (int j = 0; j < useTimes2.length; j++) {
                                            tabTime.add(useTimes2[j]);
                                        }
                                    }
                                }
                                this.drugDoseBeans.add(new DrugDoseBean(drugDoseBeans, tabTime));
                            }
                        }
                    }
                    rlDrug.setVisibility(View.GONE);
                    if (drugDoseBeans.size() > 0) {
                        rlDrug.setVisibility(View.VISIBLE);
                    }
                    addDrugAdapter = new AddDrugAdapter(this, drugDoseBeans);
                    addDrugAdapter.setAddDrugAdapterListener(new MyAddDrugAdapterListener());
                    lvAddDrug.setAdapter(addDrugAdapter);
                }
                // Reapplies the layout rule for one row and pushes the reset row list to the
                // adapter.
                changedrugComponentList();
                drugComponentAdapter.refreshAdapter(drugComponentList);
                // Any type other than -1 comes from a user action (trade-name change or picker
                // tap), so the old spec display is cleared.
                if (type != -1) {
                    tvDrugSpec.setText("");
                    etDrugSpec.setText("");
                    etDrugSpec.setVisibility(View.GONE);
                }
                if (type == 1) {
                    showSpm();
                } else if (type == 2) {
                    showYpgg();
                }
            }
        }
    }


    /**
     * Receives delete taps from a dose-group row and routes them to the confirmation dialog with
     * localized texts.
     */
    public class MyAddDrugAdapterListener implements AddDrugAdapter.AddDrugAdapterListener {

        @Override
        public void delete(int position) {
            String messaget = getResources().getString(R.string.delete_drug);
            String sure = getResources().getString(R.string.confirm);
            String cancel = getResources().getString(R.string.cancel);
            showAlertDialog(messaget, sure, cancel, position);
        }
    }

    @OnClick({R.id.drug_pc_content, R.id.mm_btn_save, R.id.ll_add_drug, R.id.drug_end_date_content,
            R.id.drug_start_date_content, R.id.tv_drug_remind_cycle_option, R.id.add_drug_back, R.id.yysj_one_date,
            R.id.rtv_more_dose, R.id.tv_drug_spec, R.id.yysj_date_add, R.id.add_drug_name_content,
            R.id.drug_tj_content, R.id.tv_trade_name, R.id.tv_drug_remind_content_edit})
    public void gotoRegister(View v) {
        // Ignores rapid repeat taps before dispatching on the view id.
        if (AntiShake.check(v.getId())) {
            // 判断是否重复点击，是就直接return，否就继续执行后面代码
            return;
        }
        switch (v.getId()) {
            case R.id.add_drug_back:
                showDia();
                break;
            case R.id.add_drug_name_content:
                // Only add mode lets the user pick a drug; the selection comes back as event 1000.
                if (isAdd) {
                    SelectDrugActivity.toSelectDrug(AddDrugActivity.this);
                }
                break;
            case R.id.drug_start_date_content:
                showTime(1);
                break;
            case R.id.drug_end_date_content:
                showTime(2);
                break;
            case R.id.drug_pc_content:
                //频次
                getPcData();
                break;
            case R.id.drug_tj_content:
                //用法
                getTjData();
                break;
            case R.id.yysj_one_date:
                getTime();//用药时间
                break;
            case R.id.ll_add_drug:
                // A single image is picked; `onActivityResult` handles request 188 and sends it to
                // OCR.
                PictureSelector.create(AddDrugActivity.this)
                        .openGallery(PictureMimeType.ofImage()) //全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .maxSelectNum(1)// 最大图片选择数量 int
                        .forResult(188);
                break;
            case R.id.mm_btn_save:
                // Add mode needs a drug from the selection screen or an OCR pick first; edit mode
                // saves directly.
                if (isAdd) {
                    if (drugInfo != null) {
                        saveData();
                    } else {
                        ToastUtil.show("请选择药品名称");
                    }
                } else {
                    saveData();
                }
                break;
            case R.id.rtv_more_dose:
                if (isAdd) {
                    if (drugInfo != null) {
                        setDrugDoseData();
                    } else {
                        ToastUtil.show("请选择药品名称");
                    }
                } else {
                    setDrugDoseData();
                }
                break;
            case R.id.tv_trade_name:
                //选择商品名称
                getTradeOrSpec(1);
                break;
            case R.id.tv_drug_spec:
                //选择药品规格
                getTradeOrSpec(2);
                break;
            case R.id.tv_drug_remind_cycle_option:
                // The tag is a Boolean written by `flushTipsLogic` (first from `initData`); it is
                // true only when some time exists.
                if (!(boolean) v.getTag()) {
                    ToastUtil.show("请设置用药时间");
                    return;
                }
                // The control toggles: an active reminder is cleared, otherwise the settings
                // dialog opens.
                if (message.getRepeatType() > 0) {
                    initTipsView();
                } else {
                    showDrugRemind();
                }
                break;
            case R.id.tv_drug_remind_content_edit:
                showDrugRemind();
                break;
            case R.id.yysj_date_add:
                // The hour decides validity; the minute is optional and defaults to 0, and a
                // minute without an hour is rejected.
                if (StringUtils.isNumeric(etDrugTimeHour.getText().toString().trim())) {
                    timeHour = Integer.parseInt(etDrugTimeHour.getText().toString().trim());
                    if (StringUtils.isNumeric(etDrugTimeMinute.getText().toString().trim())) {
                        timeMinute = Integer.parseInt(etDrugTimeMinute.getText().toString().trim());
                    } else {
                        timeMinute = 0;
                    }
                    if (timeHour < 0 || timeHour > 23) {
                        ToastUtil.show("请选择或填写用药时间");
                        return;
                    }
                    if (timeMinute < 0 || timeMinute > 59) {
                        ToastUtil.show("请选择或填写用药时间");
                        return;
                    }
                } else if (StringUtils.isNumeric(etDrugTimeMinute.getText().toString().trim())) {
                    ToastUtil.show("请选择或填写用药时间");
                    return;
                }
                // Builds the tag text as the time prefix followed by HH:mm; for example hour "8"
                // and an empty minute give prefix + "08:00". With no hour, only the prefix is
                // used.
                sb.delete(0, sb.length());
                if (!StringUtils.isNumeric(etDrugTimeHour.getText().toString().trim())) {
                    sb.append(txtOneDate.getText().toString());
                } else {
                    sb.append(txtOneDate.getText().toString())
                            .append(timeHour < 10 ? "0" + timeHour : timeHour).append(":").append(timeMinute < 10 ? "0" + timeMinute : timeMinute);
                }
                if (StringUtils.isEmpty(sb.toString())) {
                    ToastUtil.show("请选择或填写用药时间");
                    return;
                }
                // Duplicates are found by exact string match, so "08:00" and "8:00" would both be
                // accepted.
                if (arrTab.size() > 0) {
                    for (String s : arrTab) {
                        if (s.equals(sb.toString())) {
                            ToastUtil.show("用药时间不可重复添加");
                            return;
                        }
                    }
                }
                // The text is read from `sb` before `listToString1` reuses and clears that
                // builder.
                arrTab.add(sb.toString());
                medicantInfoListBean.setUseTime(listToString1(arrTab));
                setTagAdapter();
                txtOneDate.setText("");
                etDrugTimeHour.setText("");
                etDrugTimeMinute.setText("");
                if (arrTab.size() == 0) {
                    mFlowLayout.setVisibility(View.GONE);
                } else {
                    mFlowLayout.setVisibility(View.VISIBLE);
                }
                medicantInfoListBean.setUseTime(listToString1(arrTab));
                break;
        }
    }

    /**
     * Marks the screen as edited when any working-bean field is non-null and differs from
     * `message` or the original is null. Added or removed dose groups and changed attention text
     * also count. If edited, it asks whether to save ("yes" runs `saveData`, "no" closes);
     * otherwise it closes.
     */
    private void showDia() {
        haveEdit = false;
        if (medicantInfoListBean.getDurgName() != null && (message.getDurgName() == null
                || !medicantInfoListBean.getDurgName().equals(message.getDurgName()))) {
            haveEdit = true;
        }
        if (medicantInfoListBean.getTradeName() != null && (message.getTradeName() == null
                || !medicantInfoListBean.getTradeName().equals(message.getTradeName())))
            haveEdit = true;
        if (medicantInfoListBean.getDrugSpec() != null && (message.getDrugSpec() == null
                || !medicantInfoListBean.getDrugSpec().equals(message.getDrugSpec())))
            haveEdit = true;

        if (medicantInfoListBean.getDosage() != null && (message.getDosage() == null
                || !medicantInfoListBean.getDosage().equals(message.getDosage())))
            haveEdit = true;
        if (medicantInfoListBean.getDosage() != null && (message.getDosage() == null
                || !medicantInfoListBean.getDosage().equals(message.getDosage())))
            haveEdit = true;

        if (medicantInfoListBean.getDosageUnitName() != null && (message.getDosageUnitName() == null
                || !medicantInfoListBean.getDosageUnitName().equals(message.getDosageUnitName())))
            haveEdit = true;
        if (medicantInfoListBean.getFrequencyName() != null && (message.getFrequencyName() == null
                || !medicantInfoListBean.getFrequencyName().equals(message.getFrequencyName())))
            haveEdit = true;
        if (medicantInfoListBean.getMedicationWayName() != null && (message.getMedicationWayName() == null
                || !medicantInfoListBean.getMedicationWayName().equals(message.getMedicationWayName())))
            haveEdit = true;
        if (medicantInfoListBean.getUseTime() != null && (message.getUseTime() == null
                || !medicantInfoListBean.getUseTime().equals(message.getUseTime())))
            haveEdit = true;
        if (medicantInfoListBean.getStartDatetime() != null && (message.getStartDatetime() == null
                || !medicantInfoListBean.getStartDatetime().equals(message.getStartDatetime())))
            haveEdit = true;
        if (medicantInfoListBean.getEndDatetime() != null && (message.getEndDatetime() == null
                || !medicantInfoListBean.getEndDatetime().equals(message.getEndDatetime())))
            haveEdit = true;
        if (medicantInfoListBean.getAttention() != null && (message.getAttention() == null
                || !medicantInfoListBean.getAttention().equals(message.getAttention())))
            haveEdit = true;
        if (isEditYL) {
            haveEdit = true;
        }
        //注意事项是否修改
        String attentionStr = etAttention.getText().toString();
        if (!TextUtils.isEmpty(attentionStr) && !attentionStr.equals(message.getAttention()))
            haveEdit = true;
        if (haveEdit) {
            new XPopup.Builder(this).asCustom(new RemoveDialog(this, new RemoveDialog.OnListener() {
                @Override
                public void onSend() {
                    saveData();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            }, "是否保存?", "是", "否")).show();
        } else {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * The back key runs `showDia`; when there are edits the key is consumed so the dialog decides,
     * otherwise `showDia` has already finished the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDia();
            if (haveEdit)
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checks run in order: duplicate name, route required, a start date whenever an end date is
     * set, end not before start. Then the component inputs are read, pending inputs become a group
     * when none are committed, the groups are encoded, the attention and reminder fields are
     * copied, and the event is posted.
     */
    private void saveData() {
        String huor = etDrugTimeHour.getText() == null ? "" : etDrugTimeHour.getText().toString();
        String minu = etDrugTimeMinute.getText() == null ? "" : etDrugTimeMinute.getText().toString();
        String otime = txtOneDate.getText() == null ? "" : txtOneDate.getText().toString();
        //不为空
        if (medicantInfoListBean != null) {
            //改了名字 并且列表中不止一个药品
            if (!txtName.getText().toString().equals(drugName) && drugList.size() > 1) {
                for (MedicineRep.MarListBean bean : drugList) {
                    if (bean.getDurgName().equals(txtName.getText().toString())) {
                        ToastUtil.show("该药品已添加");
                        return;
                    }
                }
            }
            //用药途径
            if (TextUtils.isEmpty(medicantInfoListBean.getMedicationWayName())) {
                ToastUtil.show("请选择用药途径");
                return;
            }

            // An end date without a start date is rejected, while a start date alone is allowed.
            if (NullUtils.isEmptyString(medicantInfoListBean.getStartDatetime())
                    && !NullUtils.isEmptyString(medicantInfoListBean.getEndDatetime())) {
                ToastUtil.show("请选择开始时间");
                return;
            }

            //验证时间
            if (!NullUtils.isEmptyString(medicantInfoListBean.getEndDatetime())
                    && !getTimeNew(medicantInfoListBean.getStartDatetime(), medicantInfoListBean.getEndDatetime())) {
                ToastUtil.show("结束时间不能小于开始时间");
                return;
            }
            List<DrugComponent> drugComponentDosageList = new ArrayList<>();
            DrugComponent dosageBean;
            EditText editText;
            TextView textView;
            // True when there are component rows that could form a group from the pending input.
            boolean isHasDate = drugComponentList.size() != 0;
            //验证药品选项
            for (int i = 0; i < drugComponentList.size(); i++) {
                //获取当前的控件
                View v = rvDosage.getChildAt(i);
                // Values are read from the row views, relying on child view i being row i of
                // `drugComponentList`.
                editText = v.findViewById(R.id.unit_size);
                textView = v.findViewById(R.id.drug_unit_text);
                dosageBean = new DrugComponent();
                dosageBean.setName(drugComponentList.get(i).getName());
                dosageBean.setValue(editText.getText().toString());
                dosageBean.setUnitName(textView.getText().toString());
                // With no committed group, the pending rows become the only group. A value and a
                // unit must then be both set or both empty, and both are required once times are
                // pending.
                if (drugDoseBeans.size() == 0) {
                    if ((!TextUtils.isEmpty(dosageBean.getValue()) && TextUtils.isEmpty(dosageBean.getUnitName()))
                            || (!TextUtils.isEmpty(dosageBean.getUnitName()) && TextUtils.isEmpty(dosageBean.getValue()))) {
                        toastUnitValue(dosageBean.getUnitName(), dosageBean.getValue());
                        return;
                    }
                    if (arrTab != null && arrTab.size() > 0) {
                        if (TextUtils.isEmpty(dosageBean.getUnitName()) || TextUtils.isEmpty(dosageBean.getValue())) {
                            toastUnitValue(dosageBean.getUnitName(), dosageBean.getValue());
                            return;
                        }
                    }
                }
                drugComponentDosageList.add(dosageBean);
            }
            List<String> timeList = new ArrayList<>();
            // With no committed group, a typed hour or a chosen prefix not yet added goes into
            // `arrTab` in the same format and with the same duplicate check as the add-time click.
            // A parse error leaves `arrTab` as it was.
            if (drugDoseBeans.size() == 0) {
                try {
                    if (!TextUtils.isEmpty(huor)) {
                        //自己填写的时间
                        if (drugDoseBeans.size() >= 4) {
                            ToastUtil.show("最多可添加4个用量");
                            return;
                        }
                        int timeHourInt = Integer.parseInt(huor);
                        int timeMinuteInt = 0;
                        if (!TextUtils.isEmpty(minu)) {
                            timeMinuteInt = Integer.parseInt(minu);
                        }
                        String time = otime == null ? "" : otime;
                        StringBuilder sb1 = new StringBuilder();
                        sb1.append(time).append(timeHourInt < 10 ? "0" + timeHourInt : timeHourInt).append(":").append(timeMinuteInt < 10 ? "0" + timeMinuteInt : timeMinuteInt);
                        if (arrTab.size() > 0) {
                            for (String s : arrTab) {
                                if (s.equals(sb1.toString())) {
                                    ToastUtil.show("用药时间不可重复添加");
                                    return;
                                }
                            }
                        }
                        arrTab.add(sb1.toString());
                    } else if (!TextUtils.isEmpty(otime)) {
                        if (drugDoseBeans.size() >= 4) {
                            ToastUtil.show("最多可添加4个用量");
                            return;
                        }
                        //选择的时间
                        String time = otime == null ? "" : otime;
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(time);
                        if (arrTab.size() > 0) {
                            for (String s : arrTab) {
                                if (s.equals(sb2.toString())) {
                                    ToastUtil.show("用药时间不可重复添加");
                                    return;
                                }
                            }
                        }
                        arrTab.add(sb2.toString());
                    }
                } catch (Exception e) {
                }
            }
            if (arrTab != null && arrTab.size() != 0) {
                timeList.addAll(arrTab);
            }
            // When committed groups exist, the pending rows are not saved; only the committed
            // groups are encoded.
            if (drugDoseBeans.size() > 0) {
                isHasDate = false;
            }
            if (isHasDate) {
                this.drugDoseBeans.add(new DrugDoseBean(drugComponentDosageList, timeList));
            }
            if (this.drugDoseBeans != null && this.drugDoseBeans.size() > 0) {
                // Groups are joined with "|" and items with ","; empty dose values are skipped.
                // For example, groups [1 mg] at [08:00] and [2 ml] at [12:00, 20:00] give dosage
                // "1|2", unit "mg|ml" and useTime "08:00|12:00,20:00".
                StringBuilder drugDoseList = new StringBuilder();
                StringBuilder drugUnitList = new StringBuilder();
                StringBuilder drugTimeList = new StringBuilder();
                for (int i = 0; i < this.drugDoseBeans.size(); i++) {
                    if (!TextUtils.isEmpty(drugDoseList.toString())) {
                        drugDoseList.append("|");
                    }
                    if (!TextUtils.isEmpty(drugUnitList.toString())) {
                        drugUnitList.append("|");
                    }
                    if (!TextUtils.isEmpty(drugTimeList.toString())) {
                        drugTimeList.append("|");
                    }
                    for (int j = 0; j < this.drugDoseBeans.get(i).drugDoseBeans.size(); j++) {
                        //单次剂量如果为空就不要继续拼接
                        if (!TextUtils.isEmpty(this.drugDoseBeans.get(i).drugDoseBeans.get(j).getValue())) {
                            if (j != 0) {
                                drugDoseList.append(",");
                                drugUnitList.append(",");
                            }
                            String number = this.drugDoseBeans.get(i).drugDoseBeans.get(j).getValue();
                            String name = this.drugDoseBeans.get(i).drugDoseBeans.get(j).getUnitName();
                            drugDoseList.append(number);
                            drugUnitList.append(name);
                        }
                    }
                    for (int j = 0; j < this.drugDoseBeans.get(i).arrTab.size(); j++) {
                        if (!TextUtils.isEmpty(this.drugDoseBeans.get(i).arrTab.get(j))) {
                            if (j != 0) {
                                drugTimeList.append(",");
                            }
                            drugTimeList.append(this.drugDoseBeans.get(i).arrTab.get(j));
                        }
                    }
                }
                // A result of exactly "|" is not stored, and an empty one is stored as "*".
                if (!drugDoseList.toString().equals("|")) {
                    if (TextUtils.isEmpty(drugDoseList.toString())) {
                        drugDoseList.append("*");
                    }
                    medicantInfoListBean.setDosage(drugDoseList.toString());
                }
                if (!drugUnitList.toString().equals("|")) {
                    if (TextUtils.isEmpty(drugUnitList.toString())) {
                        drugUnitList.append("*");
                    }

                    medicantInfoListBean.setDosageUnit(drugUnitList.toString());
                }
                medicantInfoListBean.setUseTime(drugTimeList.toString());
                // When neither doses nor times hold real values, all three fields are emptied so
                // the entry is saved without a schedule.
                if (("*".equals(drugDoseList.toString()) || TextUtils.isEmpty(drugDoseList.toString()))
                        && ("*".equals(drugTimeList.toString()) || TextUtils.isEmpty(drugTimeList.toString()))) {
                    medicantInfoListBean.setUseTime("");
                    medicantInfoListBean.setDosageUnit("");
                    medicantInfoListBean.setDosage("");
                }
            } else {
                medicantInfoListBean.setUseTime("");
                medicantInfoListBean.setDosageUnit("");
                medicantInfoListBean.setDosage("");
            }
            medicantInfoListBean.setAttention(etAttention.getText().toString());
            // Reminder settings live on `message` (edited through `showDrugRemind`) and are copied
            // to the posted bean only here.
            medicantInfoListBean.setRepeatDate(message.getRepeatDate());
            medicantInfoListBean.setRepeatType(message.getRepeatType());
            medicantInfoListBean.setRepeatInterval(message.getRepeatInterval());
            medicantInfoListBean.setRepeatMonth(message.getRepeatMonth());
            BaseEvent event;
            // Code 1002 reports an edit and 1001 an addition; both carry `index` so the receiver
            // can place the entry.
            if (!isAdd) {
                event = new BaseEvent<MedicineRep.MarListBean>(1002, medicantInfoListBean);
                event.setPosition(index);
            } else {
                event = new BaseEvent<MedicineRep.MarListBean>(1001, medicantInfoListBean);
                event.setPosition(index);
            }
            EventBus.getDefault().post(event);
            if (!isAdd) {

                finish();
            } else {
                // Add mode stays open and offers to start another entry.
                showIsAddDialog();

                ToastUtil.show("添加成功");

            }
        } else {
            ToastUtil.show("请选择药品");
        }
    }

    /**
     * Opens the trade-name picker, preselecting the matched index or the first entry; an empty
     * list only shows a toast.
     */
    private void showSpm() {
        if (tradeNameList.size() == 0) {
            ToastUtil.show("暂无数据");
            return;
        }
        showSelectDialog("选择商品名", tradeNameList, 0, selectTradeNameIndex > -1 ? selectTradeNameIndex : 0);
    }

    /**
     * Opens the spec picker with the same fallback to index 0.
     */
    private void showYpgg() {
        if (drugSpecList.size() == 0) {
            ToastUtil.show("暂无数据");
            return;
        }
        showSelectDialog("选择药品规格", drugSpecList, 1, selectDrugSpecIndex > -1 ? selectDrugSpecIndex : 0);
    }

    /**
     * `tv` goes along so the save callback can update that row's unit label.
     */
    private void showUnit(int position, TextView tv) {
        showSelectDialog("请选择用量单位", drugUnitList, 2, position, tv);
    }

    private void showPc() {
        showSelectDialog("选择用药频次", drugFrequencyList, 3, selectFrequencyIndex);
    }

    /**
     * Routes are chosen on a separate screen; the result returns as event 1070 and is handled by
     * `medicationRouteSelecReturnLogic`.
     */
    private void showTj() {
        MedicationRouteSelectActivity.toMedicationRouteSelect(mContext, drugWayList);
    }

    /**
     * Applies a chosen route to the label, the working bean and the stored index.
     */
    public void medicationRouteSelecReturnLogic(String unit, int index) {
        txtTj.setText(unit);
        medicantInfoListBean.setMedicationWayName(unit);
        selectWayIndex = index;
    }

    /**
     * The time-prefix picker always starts at index 0.
     */
    private void showYysj() {
        showSelectDialog("选择用药时间", drugTimeList, 5, 0);
    }

    /**
     * Type 1 edits the start date and type 2 the end date. The wheel starts at the current value
     * or at today, with month and day zero-padded (month 3 becomes "03"). The other date is passed
     * along: the end date to the start picker, the start date to the end picker.
     */
    private void showTime(int type) {
        ChangeDatePopwindow pwheelMain;
        if (type == 1) {
            if (TextUtils.isEmpty(txtStartDate.getText()) || txtStartDate.getText().equals("")) {
                Calendar ca = Calendar.getInstance();
                int mYear = ca.get(Calendar.YEAR);
                int mMonth = ca.get(Calendar.MONTH) + 1;
                int mDay = ca.get(Calendar.DAY_OF_MONTH);

                String months = mMonth + "";
                String days = mDay + "";
                if (mMonth < 10) {
                    months = "0" + mMonth;
                }
                if (mDay < 10) {
                    days = "0" + mDay;
                }

                pwheelMain = new ChangeDatePopwindow(mContext, mYear + "", months, days
                        , "", medicantInfoListBean.getEndDatetime());

            } else {
                // Splitting on "-" expects the year-month-day form that the pick listener writes.
                List<String> times = Arrays.asList(txtStartDate.getText().toString().split("-"));
                pwheelMain = new ChangeDatePopwindow(mContext, times.get(0), times.get(1), times.get(2)
                        , "", medicantInfoListBean.getEndDatetime());
            }

        } else {
            if (TextUtils.isEmpty(txtStopDate.getText()) || txtStopDate.getText().equals("")) {
                Calendar ca = Calendar.getInstance();
                int mYear = ca.get(Calendar.YEAR);
                int mMonth = ca.get(Calendar.MONTH) + 1;
                int mDay = ca.get(Calendar.DAY_OF_MONTH);

                String months = mMonth + "";
                String days = mDay + "";
                if (mMonth < 10) {
                    months = "0" + mMonth;
                }
                if (mDay < 10) {
                    days = "0" + mDay;
                }

                pwheelMain = new ChangeDatePopwindow(mContext, mYear + "", months, days
                        , medicantInfoListBean.getStartDatetime(), "");

            } else {
                List<String> times = Arrays.asList(txtStopDate.getText().toString().split("-"));
                pwheelMain = new ChangeDatePopwindow(mContext, times.get(0), times.get(1), times.get(2)
                        , medicantInfoListBean.getStartDatetime(), "");
            }

        }

        if (type == 1) {
            pwheelMain.showAtLocation(txtStartDate, Gravity.BOTTOM, 0, 0);
            pwheelMain.setTxtTitle("开始时间");
        } else {
            pwheelMain.setTxtTitle("结束时间");
            pwheelMain.showAtLocation(txtStopDate, Gravity.BOTTOM, 0, 0);
        }

        pwheelMain.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // The picked date goes to both the label and the working bean, so `saveData`
                // checks and sends the same value that is shown.
                if (type == 1) {
                    txtStartDate.setText(year + "-" + month + "-" + day);
                    medicantInfoListBean.setStartDatetime(year + "-" + month + "-" + day);
                } else {
                    txtStopDate.setText(year + "-" + month + "-" + day);
                    medicantInfoListBean.setEndDatetime(year + "-" + month + "-" + day);
                }
            }
        });
        pwheelMain.setClearListener(new ChangeDatePopwindow.OnClearListener() {
            @Override
            public void onClick() {
                if (type == 1) {
                    txtStartDate.setText("");
                    medicantInfoListBean.setStartDatetime("");
                } else {
                    txtStopDate.setText("");
                    medicantInfoListBean.setEndDatetime("");
                }
            }
        });
        // Only the clear button is shown; clearing empties both the label and the bean field.
        pwheelMain.setCancelvisibility(false);
        pwheelMain.setClearvisibility(true);
    }


    /**
     * Request 188 is the gallery pick. The first image's real path, or `getPath` when that is
     * empty, goes to OCR. Every picked image is also added as a thumbnail tagged with a patient id
     * chosen by user type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> obtainMultipleResult = PictureSelector.obtainMultipleResult(data);
                    String path = obtainMultipleResult.get(0).getRealPath();
                    path = TextUtils.isEmpty(path) ? obtainMultipleResult.get(0).getPath() : path;
                    getOcrData(path);

                    images.clear();
                    for (int i = 0; i < obtainMultipleResult.size(); i++) {
                        HomeFollowRep.PictureListBean pictureListBean = new HomeFollowRep.PictureListBean();
                        pictureListBean.setCategory(1);
                        pictureListBean.setFollowUpId("1");

                        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                            pictureListBean.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
                        } else {
                            pictureListBean.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
                        }

                        path = obtainMultipleResult.get(i).getRealPath();
                        path = TextUtils.isEmpty(path) ? obtainMultipleResult.get(i).getPath() : path;
                        pictureListBean.setPictureName(path);
                        pictureListBean.setIsBen(1);
                        pictureListBean.setPath(path);
                        images.add(pictureListBean);
                    }

                    // Images are appended, so thumbnails build up across picks until they are
                    // removed or `ocrSelectInit(false)` clears them.
                    if (images != null) {
                        selImageList.addAll(images);
                        newImageAdapter.setImages(selImageList);
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Joins with commas; for example ["08:00", "12:00"] gives "08:00,12:00", and a null or empty
     * list gives "". It reuses `sb`, so any earlier text in `sb` is lost.
     */
    public String listToString1(List<String> list) {
        sb.delete(0, sb.length());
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
     * Handles events on the main thread. 1000 carries a selected drug, 1067 a new duplicate-check
     * list, and 1070 a chosen route.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        if (event.getCode() == 1000) {
            drugInfo = (SelectDrugBean.DataBean.MedicantInfoListBean) event.getData();
            // A drug already on the list by name is rejected with a toast before any field
            // changes.
            for (MedicineRep.MarListBean bean : drugList) {
                if (bean.getDurgName() != null && ((SelectDrugBean.DataBean.MedicantInfoListBean) event.getData()).getDrugName() != null &&
                        bean.getDurgName().equals(((SelectDrugBean.DataBean.MedicantInfoListBean) event.getData()).getDrugName())) {
                    ToastUtil.show(((SelectDrugBean.DataBean.MedicantInfoListBean) event.getData()).getDrugName() + "已添加");
                    return;
                }
            }
            txtName.setText(((SelectDrugBean.DataBean.MedicantInfoListBean) event.getData()).getDrugName());
            medicantInfoListBean.setDrugCode(drugInfo.getDrugCode());
            medicantInfoListBean.setDurgName(drugInfo.getDrugName());

            tvTradName.setText(drugInfo.getTradeName());
            tradeNameList.clear();
            selectTradeNameIndex = -1;
            tradeNameList.addAll(drugInfo.getTradeNameList());
            //自定义
            if (drugInfo.getTradeName().indexOf(WAN) == 0) {
                selectTradeNameIndex = -1;
            } else {
                if (drugInfo.getTradeNameList() != null && drugInfo.getTradeNameList().size() > 0) {
                    for (int j = 0; j < drugInfo.getTradeNameList().size(); j++) {
                        if (drugInfo.getTradeNameList().get(j).equals(drugInfo.getTradeName())) {
                            selectTradeNameIndex = j;
                        }
                    }
                }
            }
            tvDrugSpec.setText("");
            drugSpecList.clear();
            selectDrugSpecIndex = -1;
            // The spec list comes from the selection itself, with no preselection, and the spec on
            // the working bean is cleared below.
            drugSpecList.addAll(drugInfo.getSpecNameList());

            drugComponentList.clear();
            drugComponentList.add(new DrugComponent(""));
            changedrugComponentList();
            drugComponentAdapter.refreshAdapter(drugComponentList);
            // Attention text comes from the drug's use notice; the block is hidden when it is
            // empty.
            etAttention.setText(Html.fromHtml(drugInfo.getUseNotice() == null ? "" : drugInfo.getUseNotice()));
            if (TextUtils.isEmpty(etAttention.getText())) {
                ll_attention.setVisibility(View.GONE);
            } else {
                ll_attention.setVisibility(View.VISIBLE);
            }
            rlDrug.setVisibility(View.GONE);
            if (drugDoseBeans.size() > 0) {
                rlDrug.setVisibility(View.VISIBLE);
            }

            etTradeName.setText("");
            etTradeName.setVisibility(View.GONE);
            medicantInfoListBean.setTradeName(drugInfo.getTradeName());

            etDrugSpec.setText("");
            etDrugSpec.setVisibility(View.GONE);
            medicantInfoListBean.setDrugSpec("");

        } else if (event.getCode() == 1067) {
            // Replaces the list used for duplicate name checks.
            drugList = (List<MedicineRep.MarListBean>) event.getData();
        } else if (event.getCode() == 1070) {
            MedicationRouteEvent medicationRouteEvent = (MedicationRouteEvent) event.getData();
            medicationRouteSelecReturnLogic(medicationRouteEvent.getValue(), medicationRouteEvent.getPosition());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A new adapter over `arrTab` is built on each call. Each tag's delete icon removes its time
     * by position, hides the layout when no times remain and rewrites the working bean's use time.
     */
    private void setTagAdapter() {
        adapter = new TagAdapter<String>(arrTab) {

            @Override
            public View getView(FlowLayout parent, final int position, String s) {
                LinearLayout ll = (LinearLayout) LayoutInflater.from(AddDrugActivity.this).inflate(R.layout.tv,
                        mFlowLayout, false);
                TextView tv = ll.findViewById(R.id.tv_name);
                tv.setText(s);
                ImageView iv = ll.findViewById(R.id.iv_delete);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        arrTab.remove(position);
                        adapter.notifyDataChanged();
                        if (arrTab.size() == 0) {
                            mFlowLayout.setVisibility(View.GONE);
                        } else {
                            mFlowLayout.setVisibility(View.VISIBLE);
                        }
                        medicantInfoListBean.setUseTime(listToString1(arrTab));
                    }
                });
                return ll;
            }
        };
        mFlowLayout.setAdapter(adapter);
    }

    private void showSelectDialog(String title, List<String> dialogList, int dialogType, int position) {
        showSelectDialog(title, dialogList, dialogType, position, null);
    }

    /**
     * Skips the call while the dialog is already showing, so a second tap cannot stack another
     * one. Types 0 to 5 show the clear button and hide cancel.
     */
    private void showSelectDialog(String title, List<String> dialogList, int dialogType, int position, TextView tv) {
        if (dialogFragment.getDialog() == null || !dialogFragment.getDialog().isShowing()) {
            dialogFragment.changeData(title, dialogList, dialogType, position);
            dialogFragment.setDialogGravity(Gravity.BOTTOM);
            if (dialogType == 0 || dialogType == 1 || dialogType == 2 || dialogType == 3
                    || dialogType == 4 || dialogType == 5) {
                dialogFragment.setCancelvisibility(false).setClearvisibility(true);
            } else {
                dialogFragment.setCancelvisibility(true).setClearvisibility(false);
            }
            dialogFragment.setValueTextView(tv);
            dialogFragment.show(getSupportFragmentManager(), "WheelSelectDialogFragment");

        }
    }

    /**
     * 添加一组用量和用药时间
     */
    private boolean setDrugDoseData() {
        // Adds one dose group: at most 4 groups are allowed, and times are checked only when no
        // prefix is chosen. Each component row needs a value and a unit together, and a time or a
        // dose must be present. Empty parts become "*" in the group, then the inputs reset.
        if (drugDoseBeans.size() >= 4) {
            ToastUtil.show("最多可添加4个用量");
            return false;
        }
        String huor = etDrugTimeHour.getText() == null ? "" : etDrugTimeHour.getText().toString();
        String minu = etDrugTimeMinute.getText() == null ? "" : etDrugTimeMinute.getText().toString();
        String otime = txtOneDate.getText() == null ? "" : txtOneDate.getText().toString();

        // With a chosen prefix the hour and minute are not range-checked here; only the later
        // parse can fail.
        if (TextUtils.isEmpty(txtOneDate.getText().toString())) {
            if (StringUtils.isNumeric(etDrugTimeHour.getText().toString().trim())) {
                int timeHour = Integer.parseInt(etDrugTimeHour.getText().toString().trim());
                int timeMinute = 0;
                if (StringUtils.isNumeric(etDrugTimeMinute.getText().toString().trim())) {
                    timeMinute = Integer.parseInt(etDrugTimeMinute.getText().toString().trim());
                }
                if (timeHour < 0 || timeHour > 23
                        || timeMinute < 0 || timeMinute > 59) {
                    ToastUtil.show("请选择或填写用药时间");
                    return false;
                }
            } else if (StringUtils.isNumeric(etDrugTimeMinute.getText().toString().trim())) {
                ToastUtil.show("请选择或填写用药时间");
                return false;
            }
        }
        boolean isAdd = false;
        for (DrugComponent dosageBeanTmp : drugComponentList) {
            if (!NullUtils.isEmptyString(dosageBeanTmp.getUnitName()) && NullUtils.isEmptyString(dosageBeanTmp.getValue())) {
                toastUnitValue(dosageBeanTmp.getUnitName(), dosageBeanTmp.getValue());
                return false;
            }
            if (!NullUtils.isEmptyString(dosageBeanTmp.getValue()) && NullUtils.isEmptyString(dosageBeanTmp.getUnitName())) {
                toastUnitValue(dosageBeanTmp.getUnitName(), dosageBeanTmp.getValue());
                return false;
            }
            if (!NullUtils.isEmptyString(dosageBeanTmp.getUnitName()) || !NullUtils.isEmptyString(dosageBeanTmp.getValue())) {
                isAdd = true;
            }
            // When a time is given, empty row fields are set to "*" in the row model so that a
            // time-only group passes; the loop after the group is built turns them back to "".
            if (!TextUtils.isEmpty(txtOneDate.getText().toString()) || !TextUtils.isEmpty(etDrugTimeHour.getText().toString())) {
                if (NullUtils.isEmptyString(dosageBeanTmp.getUnitName())) {
                    dosageBeanTmp.setUnitName("*");
                }
                if (NullUtils.isEmptyString(dosageBeanTmp.getValue())) {
                    dosageBeanTmp.setValue("*");
                }
            }
        }
        // A group needs at least a time or a dose value.
        if (TextUtils.isEmpty(txtOneDate.getText().toString())
                && TextUtils.isEmpty(etDrugTimeHour.getText().toString())
                && TextUtils.isEmpty(etDrugTimeMinute.getText().toString())
                && !isAdd) {
            ToastUtil.show("请选择或填写用药时间");
            return false;
        }
        List<DrugComponent> drugComponentDosageList = new ArrayList<>();

        // The group's doses are read from the row views, with "*" for empty parts, so every saved
        // item has a placeholder.
        for (int i = 0; i < drugComponentList.size(); i++) {
            //获取当前的控件
            View v = rvDosage.getChildAt(i);
            EditText editText = v.findViewById(R.id.unit_size);
            TextView textView = v.findViewById(R.id.drug_unit_text);
            DrugComponent dosageBean = new DrugComponent();
            dosageBean.setName(drugComponentList.get(i).getName());
            dosageBean.setValue(editText.getText().toString());
            dosageBean.setUnitName(textView.getText().toString());
            if (NullUtils.isEmptyString(dosageBean.getUnitName())) {
                dosageBean.setUnitName("*");
            }
            if (NullUtils.isEmptyString(dosageBean.getValue())) {
                dosageBean.setValue("*");
            }
            drugComponentDosageList.add(dosageBean);
        }
        List<String> timeList = new ArrayList<>();
        try {
            // The typed time or chosen prefix joins `arrTab` the same way as the add-time click;
            // for example hour "7" and minute "5" give prefix + "07:05". Parse errors are
            // swallowed.
            if (!TextUtils.isEmpty(huor)) {
                //自己填写的时间
                int timeHourInt = Integer.parseInt(huor);
                int timeMinuteInt = 0;
                if (!TextUtils.isEmpty(minu)) {
                    timeMinuteInt = Integer.parseInt(minu);
                }
                String time = otime == null ? "" : otime;
                StringBuilder sb1 = new StringBuilder();
                sb1.append(time).append(timeHourInt < 10 ? "0" + timeHourInt : timeHourInt).append(":").append(timeMinuteInt < 10 ? "0" + timeMinuteInt : timeMinuteInt);
                if (arrTab.size() > 0) {
                    for (String s : arrTab) {
                        if (s.equals(sb1.toString())) {
                            ToastUtil.show("用药时间不可重复添加");
                            return false;
                        }
                    }
                }
                arrTab.add(sb1.toString());
            } else if (!TextUtils.isEmpty(otime)) {
                //选择的时间
                String time = otime == null ? "" : otime;
                StringBuilder sb2 = new StringBuilder();
                sb2.append(time);
                if (arrTab.size() > 0) {
                    for (String s : arrTab) {
                        if (s.equals(sb2.toString())) {
                            ToastUtil.show("用药时间不可重复添加");
                            return false;
                        }
                    }
                }
                arrTab.add(sb2.toString());
            }
        } catch (Exception e) {
        }

        // A group with no time is stored with the single time "*".
        if (arrTab != null && arrTab.size() != 0) {
            timeList.addAll(arrTab);
        } else {
            timeList.add("*");
        }
        for (DrugComponent bean : drugComponentList) {
            if ("*".equals(bean.getValue())) {
                bean.setValue("");
            }
            if ("*".equals(bean.getUnitName())) {
                bean.setUnitName("");
            }
        }

        this.drugDoseBeans.add(new DrugDoseBean(drugComponentDosageList, timeList));
        // The list adapter is rebuilt over the same `drugDoseBeans` so the new group appears.
        addDrugAdapter = new AddDrugAdapter(this, drugDoseBeans);
        addDrugAdapter.setAddDrugAdapterListener(new MyAddDrugAdapterListener());
        lvAddDrug.setAdapter(addDrugAdapter);
        isEditYL = true;

        rlDrug.setVisibility(View.GONE);
        if (drugDoseBeans.size() > 0) {
            rlDrug.setVisibility(View.VISIBLE);
        }
        changedrugComponentList();
        drugComponentAdapter.refreshAdapter(drugComponentList);
        // `arrTab` was copied into `timeList`, so clearing it starts the next group with no times.
        arrTab.clear();
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
        txtOneDate.setText("");
        etDrugTimeHour.setText("");
        etDrugTimeMinute.setText("");

        // The new group may hold the first real time, so the reminder toggle state is re-checked.
        flushTipsLogic(false);
        return true;
    }

    /**
     * Sets up the horizontal thumbnail list: tapping opens the full image, and removing deletes
     * the entry and hides the container when it is empty.
     */
    private void initOcrView() {
        newImageAdapter = new NewImageAdapter(this, selImageList, 9);
        newImageAdapter.setOnItemClickListener(new ReleaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String path = selImageList.get(position).getPath();
                BigImageActivity.toAddDrug(AddDrugActivity.this, path);
            }

            @Override
            public void onRemoveItemClick(View view, int position) {
                selImageList.remove(position);
                newImageAdapter.notifyDataSetChanged();
                if (selImageList.size() == 0) {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewImg.setLayoutManager(ms);
        recyclerViewImg.addItemDecoration(new ItemDecoration(22));
        recyclerViewImg.setHasFixedSize(true);
        recyclerViewImg.setAdapter(newImageAdapter);
        newImageAdapter.setImages(selImageList);
    }

    private void getOcrData(String path) {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        RetrofitUtils retrofitUtils = new RetrofitUtils();
        ApiUrl otherServer = retrofitUtils.getRetrofitOtherUrl();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        builder.addFormDataPart("upPhoto", new File(path).getName().replaceAll("[\u4e00-\u9fa5]", "a"), requestBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        Call<OcrData> mOcrCall = otherServer.getOcr(parts, "test");
        joinCall(mOcrCall);
        mOcrCall.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<OcrData>() {
            @Override
            public void onResponse(Call<OcrData> call, Response<OcrData> response) {
                if (null != response.body()) {
                    OcrData data = response.body();
                    if (data.getStatus() == 0) {
                        if (data.getData().getMarList() != null) {
                            if (data.getData().getMarList().size() > 0) {
                                new XPopup.Builder(AddDrugActivity.this).asCustom(new OcrDialog(AddDrugActivity.this, data, new OcrDialog.OnListener() {
                                    @Override
                                    public void onGetSelectData(List<OcrData.DataBean.MarListBean> data) {
                                        // If any selected drug is already on the list, the whole
                                        // selection is rejected with a toast.
                                        for (MedicineRep.MarListBean bean : drugList) {
                                            for (OcrData.DataBean.MarListBean bea : data) {
                                                if (bean.getDurgName() != null && bea.getDurgName() != null &&
                                                        bean.getDurgName().equals(bea.getDurgName())) {
                                                    ToastUtil.show(bea.getDurgName() + "已添加");
                                                    return;
                                                }
                                            }
                                        }

                                        // Only the first selected item is used: it becomes a new
                                        // `message`, and the form is rebuilt from it.
                                        message = new MedicineRep.MarListBean();
                                        if (data.size() > 0) {
                                            message.setDurgName(data.get(0).getDurgName());
                                            message.setDrugCode(data.get(0).getDrugCode());
                                            ocrSelectInit(true);
                                        }
                                    }
                                })).show();
                            } else {
                                ToastUtil.show("暂无药品信息");
                            }
                        } else {
                            ToastUtil.show("无法识别数据");
                        }
                    } else {
                        ToastUtil.show("请求失败");
                    }
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<OcrData> call, Throwable t) {
                ToastUtil.show("请求失败" + t.getMessage());
                stopLoad();
            }
        }));

    }

    /**
     * Clears all lists, inputs and selections, replaces the working bean, `specNameBean` and
     * `drugInfo` with new objects, and refills the views from `message` as `initData` does. A
     * false argument also drops the picked photos. The dictionary lists are now empty, so the next
     * picker tap requests them again.
     */
    private void ocrSelectInit(boolean ocr) {
        //清除上一次的数据
        drugSpecList.clear();
        tradeNameList.clear();
        drugUnitList.clear();
        drugComponentList.clear();
        drugFrequencyList.clear();
        drugWayList.clear();
        if (arrTab != null)
            arrTab.clear();
        drugDoseBeans.clear();
        drugTimeList.clear();
        if (!ocr) {
            selImageList.clear();
            images.clear();
        }

        txtPc.setText("");
        //用药时间
        txtOneDate.setText("");
        etDrugTimeHour.setText("");
        etDrugTimeMinute.setText("");
        //开始时间
        txtStartDate.setText("");
        //结束时间
        txtStopDate.setText("");
        etAttention.setText("");
        ll_attention.setVisibility(View.GONE);
        //用法
        txtTj.setText("");
        txtName.setText("");
        tvTradName.setText("");
        etTradeName.setText("");
        etTradeName.setText("");
        etDrugSpec.setText("");
        medicantInfoListBean = new MedicineRep.MarListBean();
        specNameBean = new SpecNameBean.DataBean();
        // A non-null `drugInfo` lets add mode save after an OCR pick; `showIsAddDialog` nulls it
        // afterwards.
        drugInfo = new SelectDrugBean.DataBean.MedicantInfoListBean();

        index = 0;
        //初始化tradeNameList 位置 -1规格 -1
        selectTradeNameIndex = -1;
        selectDrugSpecIndex = -1;
        componentIndex = 0;
        selectWayIndex = 0;
        //小时
        timeHour = 0;
        timeMinute = 0;
        if (message != null) {
            if (!NullUtils.isEmptyString(message.getDurgName())) {
                txtName.setText(message.getDurgName().replace(WAN, ""));
            }
            drugName = message.getDurgName();
            if (!NullUtils.isEmptyString(message.getTradeName()) && message.getTradeName().indexOf(WAN) == 0) {
                tvTradName.setText("自定义");
                etTradeName.setText(message.getTradeName().replace(WAN, ""));
                etTradeName.setVisibility(View.VISIBLE);
            } else {
                tvTradName.setText(message.getTradeName());
                etTradeName.setVisibility(View.GONE);
            }
            if (!NullUtils.isEmptyString(message.getDrugSpec()) && message.getDrugSpec().indexOf(WAN) == 0) {
                tvDrugSpec.setText("自定义");
                etDrugSpec.setText(message.getDrugSpec().replace(WAN, ""));
                etDrugSpec.setVisibility(View.VISIBLE);
            } else {
                tvDrugSpec.setText(Html.fromHtml(message.getDrugSpec() == null ? "" : message.getDrugSpec()));
                etDrugSpec.setVisibility(View.GONE);
            }
            if (!NullUtils.isEmptyString(message.getFrequencyName())) {
                txtPc.setText(message.getFrequencyName().replace(WAN, ""));
            }
            if (!NullUtils.isEmptyString(message.getMedicationWayName())) {
                txtTj.setText(message.getMedicationWayName().replace(WAN, ""));
            }
            if (!NullUtils.isEmptyString(message.getUseTime())) {
                setTagAdapter();
                mFlowLayout.setVisibility(View.VISIBLE);
            } else {
                mFlowLayout.setVisibility(View.GONE);
            }
            if (!NullUtils.isEmptyString(message.getStartDatetime())) {
                txtStartDate.setText(message.getStartDatetime());
            }
            if (!NullUtils.isEmptyString(message.getEndDatetime())) {
                txtStopDate.setText(message.getEndDatetime());
            }
            if (!NullUtils.isEmptyString(message.getAttention())) {
                etAttention.setText(message.getAttention());
                ll_attention.setVisibility(View.VISIBLE);
            } else {
                ll_attention.setVisibility(View.GONE);
            }
            medicantInfoListBean = new MedicineRep.MarListBean();
            try {
                // The working bean is copied from `message` again, so after an OCR pick it carries
                // the recognised name and code.
                BeanPropertiesUtil.copyProperties(message, medicantInfoListBean);
            } catch (Exception e) {
                Log.e("AddDrugActivity", "数据拷贝失败");
            }
            if (ocr) {
                // After an OCR pick, the single component row is named after the drug;
                // `changedrugComponentList` below blanks the name of a lone row.
                drugComponentList.add(new DrugComponent(message.getDurgName()));
            }
        }

        if (newImageAdapter != null) {
            newImageAdapter.notifyDataSetChanged();
        }
        if (drugComponentAdapter != null) {
            changedrugComponentList();
            drugComponentAdapter.refreshAdapter(drugComponentList);
        }
        if (addDrugAdapter != null) {
            addDrugAdapter.notifyDataSetChanged();
        }
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    /**
     * Replaces the BELOW rule of the dose list and sets it to `tv_dosage` only when there is more
     * than one row. A single row has its name blanked.
     */
    private void changedrugComponentList() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvDosage.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, -1);
        if (drugComponentList != null) {
            if (drugComponentList.size() > 1) {
                layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_dosage);
            } else if (drugComponentList.size() == 1) {
                DrugComponent component = drugComponentList.get(0);
                component.setName("");
            }
        }
    }

    /**
     * 判断是否只有一个药品成分
     *
     * @return .
     */
    private boolean isSingDosage() {
        if (drugComponentList != null && drugComponentList.size() > 1) {
            return false;
        }
        return true;
    }

    /**
     * Picks the toast from whichever of unit and value is empty; when both are present it shows
     * nothing.
     */
    public void toastUnitValue(String unit, String value) {
        if (TextUtils.isEmpty(unit) && TextUtils.isEmpty(value)) {
            ToastUtil.show("请输入用量和用量单位");
        } else if (TextUtils.isEmpty(unit)) {
            ToastUtil.show("请输入单次用量单位");
        } else if (TextUtils.isEmpty(value)) {
            ToastUtil.show("请输入单次用量");
        }
    }

    /**
     * Builds the reminder summary from `message`: "每" + interval + the unit word, then a part for
     * each type. Type 2 lists weekday names, type 3 lists day numbers followed by 日, and type 4
     * lists months followed by 月 and days followed by 日, each part after "/". For example type 2,
     * interval 1, repeat date "1,3" gives "每1周-星期日、星期二".
     */
    private void flushDrugRemindView() {
        ll_drug_remind_content.setVisibility(View.GONE);
        tv_drug_remind_cycle_option.setImageResource(R.mipmap.option_close_icon);
        StringBuilder sb = new StringBuilder();
        int repeatType = 0;
        if (message != null) {
            repeatType = message.getRepeatType();
            if (message.getRepeatInterval() > 0 && repeatType >= 0 && repeatType < remind_type_dict.size()) {
                sb.append("每");
                sb.append("" + message.getRepeatInterval());
                sb.append(remind_type_dict.get(repeatType));
            }
            switch (repeatType) {
                case 2:
                    if (!TextUtils.isEmpty(message.getRepeatDate())) {
                        String dates[] = message.getRepeatDate().split(",");
                        StringBuilder temp = new StringBuilder();
                        if (dates.length > 0) {
                            for (String tp : dates) {
                                try {
                                    // Entries that do not parse, or fall outside 0 to 7, hit the
                                    // catch and are skipped.
                                    int dateValue = Integer.parseInt(tp);
                                    if (!TextUtils.isEmpty(temp.toString()))
                                        temp.append("、");
                                    temp.append(remind_week_dict.get(dateValue));
                                } catch (Exception e) {

                                }
                            }
                        }
                        if (!TextUtils.isEmpty(temp.toString())) {
                            sb.append("-");
                            sb.append(temp.toString());
                        }
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(message.getRepeatDate())) {
                        String dates[] = message.getRepeatDate().split(",");
                        StringBuilder temp = new StringBuilder();
                        if (dates.length > 0) {
                            for (String tp : dates) {
                                if (!TextUtils.isEmpty(temp.toString())) {
                                    temp.append("、");
                                }
                                // Type 3 example: interval 2 with repeat date "1,15" gives
                                // "每2月-1日、15日".
                                temp.append(tp + "日");
                            }
                        }
                        if (!TextUtils.isEmpty(temp.toString())) {
                            sb.append("-");
                            sb.append(temp.toString());
                        }
                    }
                    break;
                case 4:
                    if (!TextUtils.isEmpty(message.getRepeatDate()) && !TextUtils.isEmpty(message.getRepeatMonth())) {
                        String repeatMonths[] = message.getRepeatMonth().split(",");
                        String repeatDates[] = message.getRepeatDate().split(",");
                        StringBuilder monthStr = new StringBuilder();
                        StringBuilder dateStr = new StringBuilder();
                        if (repeatMonths.length > 0) {
                            for (String tp : repeatMonths) {
                                if (!TextUtils.isEmpty(monthStr.toString())) {
                                    monthStr.append("、");
                                }
                                monthStr.append(tp + "月");
                            }
                            if (!TextUtils.isEmpty(monthStr.toString())) {
                                sb.append("/");
                                sb.append(monthStr.toString());
                            }
                        }

                        if (repeatDates.length > 0) {
                            for (String tp : repeatDates) {
                                if (!TextUtils.isEmpty(dateStr.toString())) {
                                    dateStr.append("、");
                                }
                                dateStr.append(tp + "日");
                            }
                            if (!TextUtils.isEmpty(dateStr.toString())) {
                                sb.append("/");
                                sb.append(dateStr.toString());
                            }
                        }
                    }
                    break;
            }
        }
        // The summary is shown and the toggle icon set to open only when a repeat type is set and
        // the summary has text.
        if (repeatType > 0 && !TextUtils.isEmpty(sb.toString())) {
            tv_drug_remind_cycle_option.setImageResource(R.mipmap.option_open_icon);
            ll_drug_remind_content.setVisibility(View.VISIBLE);
            tv_drug_remind_content.setText(sb.toString());
        }
    }

    /**
     * Seeds the dialog from `message` and marks each weekday, day or month item whose number
     * appears in the stored comma list. No reminder (type 0) opens as every 1 of type 1. On
     * commit, the type, interval and comma-joined selected numbers go back to `message` and the
     * summary is rebuilt.
     */
    private void showDrugRemind() {
        DrugRemindDialogData data = new DrugRemindDialogData();
        data.setCycle_type(message.getRepeatType());
        data.setCycle_content(message.getRepeatInterval());
        int curType = message.getRepeatType();
        switch (curType) {
            case 2:
                if (!TextUtils.isEmpty(message.getRepeatDate())) {
                    String dates[] = message.getRepeatDate().split(",");
                    if (dates.length > 0) {
                        for (DrugRemindDialogData.Item temp : data.getWeeks()) {
                            String temStr = "" + temp.getNum();
                            for (String tp : dates) {
                                if (temStr.equals(tp)) {
                                    temp.setSelect(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(message.getRepeatDate())) {
                    String dates[] = message.getRepeatDate().split(",");
                    if (dates.length > 0) {
                        for (DrugRemindDialogData.Item temp : data.getDays()) {
                            String temStr = "" + temp.getNum();
                            for (String tp : dates) {
                                if (temStr.equals(tp)) {
                                    temp.setSelect(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(message.getRepeatMonth())) {
                    String dates[] = message.getRepeatMonth().split(",");
                    if (dates.length > 0) {
                        for (DrugRemindDialogData.Item temp : data.getMonths()) {
                            String temStr = "" + temp.getNum();
                            for (String tp : dates) {
                                if (temStr.equals(tp)) {
                                    temp.setSelect(true);
                                    break;
                                }
                            }
                        }
                    }
                }

                // Type 4 stores months and days separately, so both item sets are marked.
                if (!TextUtils.isEmpty(message.getRepeatDate())) {
                    String dates[] = message.getRepeatDate().split(",");
                    if (dates.length > 0) {
                        for (DrugRemindDialogData.Item temp : data.getDays()) {
                            String temStr = "" + temp.getNum();
                            for (String tp : dates) {
                                if (temStr.equals(tp)) {
                                    temp.setSelect(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 0:
                data.setCycle_type(1);
                data.setCycle_content(1);
                break;

        }
        new XPopup.Builder(this).asCustom(new DrugRemindDialog(this, new DrugRemindDialog.OnListener() {
            @Override
            public void onCommit(DrugRemindDialogData data) {
                // Type 1 writes only the interval and type, so any repeat date or month already on
                // `message` stays as it was.
                switch (data.getCycle_type()) {
                    case 1:
                        if (data != null) {
                            message.setRepeatInterval(data.getCycle_content());
                            message.setRepeatType(1);
                            flushDrugRemindView();
                        }
                        break;
                    case 2:
                        if (data != null) {
                            message.setRepeatInterval(data.getCycle_content());
                            message.setRepeatType(2);
                            StringBuilder content = new StringBuilder();
                            if (data.getWeeks() != null) {
                                for (DrugRemindDialogData.Item item : data.getWeeks()) {
                                    if (item.isSelect()) {
                                        if (TextUtils.isEmpty(content.toString())) {
                                            content.append("" + item.getNum());
                                        } else {
                                            content.append(",");
                                            content.append("" + item.getNum());
                                        }
                                    }
                                }
                            }
                            message.setRepeatDate(content.toString());
                            flushDrugRemindView();
                        }
                        break;
                    case 3:
                        if (data != null) {
                            message.setRepeatInterval(data.getCycle_content());
                            message.setRepeatType(3);
                            StringBuilder content = new StringBuilder();
                            if (data.getDays() != null) {
                                for (DrugRemindDialogData.Item item : data.getDays()) {
                                    if (item.isSelect()) {
                                        if (TextUtils.isEmpty(content.toString())) {
                                            content.append("" + item.getNum());
                                        } else {
                                            content.append(",");
                                            content.append("" + item.getNum());
                                        }
                                    }
                                }
                            }
                            message.setRepeatDate(content.toString());
                            flushDrugRemindView();
                        }
                        break;
                    case 4:
                        if (data != null) {
                            message.setRepeatType(4);
                            message.setRepeatInterval(data.getCycle_content());
                            StringBuilder content = new StringBuilder();
                            StringBuilder content1 = new StringBuilder();
                            if (data.getMonths() != null) {
                                for (DrugRemindDialogData.Item item : data.getMonths()) {
                                    if (item.isSelect()) {
                                        if (TextUtils.isEmpty(content.toString())) {
                                            content.append("" + item.getNum());
                                        } else {
                                            content.append(",");
                                            content.append("" + item.getNum());
                                        }
                                    }
                                }
                            }
                            message.setRepeatMonth(content.toString());
                            if (data.getDays() != null) {
                                for (DrugRemindDialogData.Item item : data.getDays()) {
                                    if (item.isSelect()) {
                                        if (TextUtils.isEmpty(content1.toString())) {
                                            content1.append("" + item.getNum());
                                        } else {
                                            content1.append(",");
                                            content1.append("" + item.getNum());
                                        }
                                    }
                                }
                            }
                            message.setRepeatDate(content1.toString());
                            flushDrugRemindView();
                        }
                        break;
                }
            }
        }, data)).show();

    }

    /**
     * Resets the reminder to none and redraws the summary, which hides it.
     */
    private void initTipsView() {
        //清除提醒设置
        message.setRepeatDate("");
        message.setRepeatMonth("");
        message.setRepeatType(0);
        message.setRepeatInterval(0);
        flushDrugRemindView();
    }

    /**
     * The reminder is enabled when a committed group holds a time other than empty or "*". At
     * init, a stored use time enables it instead, because groups are not rebuilt yet. A chosen
     * prefix or typed hour also enables it. Otherwise the reminder settings are reset, and the
     * view tag records the result for the click handler.
     */
    private void flushTipsLogic(boolean isInit) {
        tv_drug_remind_cycle_option.setTag(false);
        boolean isOkTips = false;
        //判断当前数组中是否有值
        if (drugDoseBeans.size() > 0 && !isInit) {
            for (DrugDoseBean bean : drugDoseBeans) {
                if (bean.arrTab != null) {
                    for (String tp : bean.arrTab) {
                        if (!TextUtils.isEmpty(tp) && !"*".equals(tp)) {
                            isOkTips = true;
                            break;
                        }
                    }
                    if (isOkTips) {
                        break;
                    }
                }
            }
        }
        if (isInit && !TextUtils.isEmpty(message.getUseTime())) {
            isOkTips = true;
        }
        //其次判断当前是否有输入值
        if (!isOkTips) {
            if (!TextUtils.isEmpty(txtOneDate.getText().toString()) || !TextUtils.isEmpty(etDrugTimeHour.getText().toString())) {
                isOkTips = true;
            }
        }
        if (isOkTips) {
            tv_drug_remind_cycle_option.setTag(true);
        } else {
            initTipsView();
        }
    }

    /**
     * When either time field loses focus, the reminder toggle state is re-checked, so it follows
     * what was typed.
     */
    class DrugTimeFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                switch (v.getId()) {
                    case R.id.et_drug_time_hour:
                    case R.id.et_drug_time_minute:
                        flushTipsLogic(false);
                        break;
                }
            }
        }
    }
}
