/*
 * Binds medication rows read from OCR data (MarListBean) into editable cards, each covering trade
 * name, spec, dose components, frequency, route, times of use, start and end dates, notes, saved
 * dose sets and a reminder cycle. Per-row option lists and a loaded flag sit in three lists kept
 * index-aligned with mDataList by addItem and removeItem. Unit, frequency, route and time-prefix
 * dictionaries load from the server at construction and again on demand while empty. One wheel
 * picker serves all rows: a show method opens it and records the target view and row, and its save
 * and clear listeners write the pick back there.
 */
package com.telrero.patient.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.roundview.RoundTextView;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.adapter.AddDrugAdapter;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.adapter.DrugComponentAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.AddDrugOtherBean;
import com.telrero.patient.bean.DrugComponent;
import com.telrero.patient.bean.DrugDoseBean;
import com.telrero.patient.bean.DrugRemindDialogData;
import com.telrero.patient.bean.OcrData;
import com.telrero.patient.bean.SelectDrugBean;
import com.telrero.patient.bean.SpecNameBean;
import com.telrero.patient.dialog.DrugRemindDialog;
import com.telrero.patient.dialog.RemoveContraryDialog;
import com.telrero.patient.myinterface.LimitNumFilter;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.CheckDoubleClick;
import com.telrero.patient.utils.FullyLinearLayoutManager;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.StringUtils;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.ChangeDatePopwindow;
import com.telrero.patient.widget.WheelSelectDialogFragment;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every index-based structure in this class (the parallel lists, positionDialog, the position
 * captured by listeners) is a row index into mDataList, so inserting or removing rows must touch
 * all of them at the same index.
 */
public class OcrListAdapter extends BaseAdapter<OcrData.DataBean.MarListBean> {
    /**
     * The picker fragment is created by each instance. Its listeners use that instance's rows.
     */
    private WheelSelectDialogFragment dialogFragment;
    /**
     * tvDialog and etDialog belong to this instance, like the picker itself. positionDialog is
     * static, so every instance shares it. They name the views and row the open picker writes to. Each
     * show method stores them after opening the picker. That is enough, because the save and clear
     * listeners read them only once the user confirms or clears.
     */
    private TextView tvDialog;
    private EditText etDialog;
    /**
     * Static, so a dictionary load by any instance replaces the units seen by every instance. The
     * unit case of the save listener reads the unit name from here by the picked index, and
     * getUnit skips the request whenever this list is non-empty.
     */
    private static List<String> drugUnitList = new ArrayList<>();
    private static int positionDialog = 1;
    /**
     * Prefix that marks a trade name or spec typed by hand rather than picked. Typing "ABC" stores
     * WAN followed by "ABC"; bind strips the prefix back off for display, and setDrugData treats a
     * trade name beginning with it as a typed one.
     */
    private static final String WAN = "卍" + "_";
    /**
     * Scratch values written by the add-time click handler in bind, checked against 0..23, then
     * formatted. They are shared by every row and hold meaning only within one click.
     */
    private int timeHour;
    private int timeMinute;
    /**
     * Reused by the add-time click handler, which empties it at the start of each click before
     * building the new time label.
     */
    private StringBuilder sb = new StringBuilder();

    /**
     * Per-row flag: true once trade-name and spec options exist for the row (set by setDrugData or
     * a successful getSpecData). While false, tapping trade name or spec fetches the options
     * before opening the picker.
     */
    private List<Boolean> haveDrugData = new ArrayList<>();
    /**
     * Per-row option lists; a row's selectTradeNameIndex and selectDrugSpecIndex index into its
     * entry here, so an index must stay below that list's size whenever the row is bound.
     */
    private List<List<String>> tradeNameList = new ArrayList<>();//商品名
    private List<List<String>> drugSpecList = new ArrayList<>();

    //用药频次
    private List<String> drugFrequencyList = new ArrayList<>();
    //用药途径
    private ArrayList<String> drugWayList = new ArrayList<>();

    //用药时间前缀
    private List<String> drugTimeList = new ArrayList<>();

    /**
     * Indexed by a row's repeatType (0 to 4). flushDrugRemindView appends the entry after the
     * interval, e.g. type 2 with interval 3 gives "每" + "3" + "周".
     */
    private List<String> remind_type_dict = Arrays.asList("不提醒", "天", "周", "月","年");
    /**
     * Entry 0 is empty so that the week numbers stored in repeatDate index it directly: 1 is
     * "星期日", 2 is "星期一", up to 7. A number outside 0..7 throws, and flushDrugRemindView skips it
     * through its catch.
     */
    private List<String> remind_week_dict = Arrays.asList("","星期日","星期一","星期二","星期三","星期四","星期五","星期六");


    /**
     * setDrugDoseData calls notifyDataChanged on this tag adapter only when it is non-null.
     */
    TagAdapter adapter;
    /**
     * Same object as mContext, kept with the Activity type for MyCallbackImpl and for registering
     * calls through BaseActivity.joinCall.
     */
    private Activity mActivity;

    /**
     * Seeds one entry in each parallel list so index 0 exists before any addItem, registers the
     * picker's save and clear listeners, then starts a dictionary load with flag -1, which shows
     * no loading indicator and opens no picker.
     */
    OcrListAdapter(Activity mContext, int layoutId, Object data) {
        super(mContext, layoutId, data);
        this.mContext = mContext;
        this.mActivity = mContext;
        tradeNameList.add(new ArrayList<>());
        drugSpecList.add(new ArrayList<>());
        haveDrugData.add(false);

        dialogFragment = new WheelSelectDialogFragment();
        // The cases match the selectOption each caller passes to showSelectDialog: 0 trade name, 1
        // spec, 2 dose unit, 3 frequency, 5 time prefix; 4 (route) is also handled here, though
        // showTj picks routes in a separate activity. Each case writes into the row at
        // positionDialog and the recorded tvDialog.
        dialogFragment.setOnSaveListener((selectType, selectIndex, selectContent, extra) -> {

            switch (selectType) {
                case 0:
                    // Picking "自定义" reveals the free-text field; any other pick hides it and
                    // empties it, so no stale typed text outlives a list pick.
                    if (selectContent.equals("自定义")) {
                        tvDialog.setText(selectContent);
                        etDialog.setVisibility(View.VISIBLE);
                        // The bean's trade name is emptied instead of holding the option label;
                        // the etTradeName watcher in bind then stores the typed text with the WAN
                        // prefix.
                        selectContent = "";
                    } else {
                        tvDialog.setText(selectContent);
                        etDialog.setVisibility(View.GONE);
                        etDialog.setText("");
                    }

                    mDataList.get(positionDialog).setTradeName(selectContent);
                    mDataList.get(positionDialog).setSelectTradeNameIndex(selectIndex);
                    // Refetches specs for the new drug and trade name with no target view and
                    // image 1. On success only the spec list is replaced and its index reset to
                    // -1, then the row is rebound through notifyItemChanged; the trade-name
                    // options stay as they are.
                    getSpecData(mDataList.get(positionDialog).getDurgName(), mDataList.get(positionDialog).getTradeName(), positionDialog, null, null, 1);
                    break;
                case 1:
                    if (selectContent.equals("自定义")) {
                        tvDialog.setText(selectContent);
                        etDialog.setVisibility(View.VISIBLE);
                        selectContent = "";
                    } else {
                        tvDialog.setText(selectContent);
                        etDialog.setVisibility(View.GONE);
                        etDialog.setText("");
                    }
                    // Same pattern as the trade-name case, but no spec refetch follows a spec
                    // pick.
                    mDataList.get(positionDialog).setDrugSpecName(selectContent);
                    mDataList.get(positionDialog).setSelectDrugSpecIndex(selectIndex);
                    break;
                case 2:
                    tvDialog.setText(selectContent);
                    // componentIndex is set by the unit-click listener in bind right after getUnit
                    // opens the picker; that order is enough because this listener runs only when
                    // the user confirms. The unit name comes from drugUnitList by index, not from
                    // selectContent.
                    mDataList.get(positionDialog).getDrugComponentList().get(getDataList().get(positionDialog).getComponentIndex()).setUnitIndex(selectIndex);
                    mDataList.get(positionDialog).getDrugComponentList().get(getDataList().get(positionDialog).getComponentIndex()).setUnitName(drugUnitList.get(selectIndex));
                    break;
                case 3:
                    tvDialog.setText(selectContent);
                    mDataList.get(positionDialog).setFrequencyName(selectContent);
                    mDataList.get(positionDialog).setSelectFrequencyIndex(selectIndex);
                    break;
                case 4:
                    tvDialog.setText(selectContent);
                    mDataList.get(positionDialog).setMedicationWayName(selectContent);
                    mDataList.get(positionDialog).setSelectWayIndex(selectIndex);
                    break;
                case 5:
                    tvDialog.setText(selectContent);
                    // After the time prefix changes, flushTipsLogic recomputes whether a reminder
                    // may be set, and the full rebind redraws the reminder toggle and the prefix
                    // text.
                    mDataList.get(positionDialog).setEtDrugTime(selectContent);
                    flushTipsLogic(positionDialog);
                    notifyDataSetChanged();
                    break;
            }
        });

        // Mirrors the save listener per case, except that a cleared selection index becomes 0, not
        // -1, and the text view and bean field are emptied.
        dialogFragment.setOnClearListener(new WheelSelectDialogFragment.OnClearListener() {
            @Override
            public void onClear(int selectType, String data) {
                switch (selectType) {
                    case 0:
                        tvDialog.setText("");
                        etDialog.setVisibility(View.GONE);
                        etDialog.setText("");
                        mDataList.get(positionDialog).setTradeName("");
                        mDataList.get(positionDialog).setSelectTradeNameIndex(0);
                        // When the row's options are not loaded yet, a spec list without a trade
                        // name is fetched. Once loaded, clearing the trade name refetches nothing,
                        // so the spec options stay those of the previous trade name.
                        if (!haveDrugData.get(positionDialog))
                            getSpecData(mDataList.get(positionDialog).getDurgName(), "", positionDialog, null, null, 1);

                        break;
                    case 1:
                        tvDialog.setText("");
                        etDialog.setVisibility(View.GONE);
                        etDialog.setText("");
                        mDataList.get(positionDialog).setDrugSpecName("");
                        mDataList.get(positionDialog).setSelectDrugSpecIndex(0);

                        break;
                    case 2:
                        tvDialog.setText("");
                        mDataList.get(positionDialog).getDrugComponentList().get(getDataList().get(positionDialog).getComponentIndex()).setUnitIndex(0);
                        mDataList.get(positionDialog).getDrugComponentList().get(getDataList().get(positionDialog).getComponentIndex()).setUnitName("");
                        break;
                    case 3:
                        tvDialog.setText("");
                        mDataList.get(positionDialog).setFrequencyName("");
                        mDataList.get(positionDialog).setSelectFrequencyIndex(0);
                        break;
                    case 4:
                        tvDialog.setText("");
                        mDataList.get(positionDialog).setMedicationWayName("");
                        mDataList.get(positionDialog).setSelectWayIndex(0);
                        break;
                    case 5:
                        tvDialog.setText("");
                        mDataList.get(positionDialog).setEtDrugTime("");
                        flushTipsLogic(positionDialog);
                        notifyDataSetChanged();
                        break;
                }
            }
        });

        // Initial dictionary load; flag -1 means the response only fills the lists and opens no
        // picker.
        getDrugOtherData(-1, null, 0, 0);
    }

    /**
     * Binds one row; it runs on every rebind of a holder, so each listener captures this position
     * as the row index into mDataList and the parallel lists. Text watchers go through
     * addRowWatcher and removeRowWatchers so that a recycled EditText never keeps writing into the
     * row it showed before.
     */
    @Override
    public void bind(BaseViewHolder helper, final OcrData.DataBean.MarListBean itemData, final int position) {

        LinearLayout ocr_yc_content = (LinearLayout) helper.getView(R.id.ocr_yc_content);

        RelativeLayout addDrugNameContent = (RelativeLayout) helper.getView(R.id.add_drug_name_content);
        setOnItemViewClickListener(helper, addDrugNameContent, itemData, position);

        ImageView ocr_yc_view = (ImageView) helper.getView(R.id.ocr_yc_view);
        // Expanding or collapsing stores isShow on the bean, so the state survives rebinds; only
        // this view and icon change and no notify is sent.
        ocr_yc_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps arriving too fast after the previous one are dropped by CheckDoubleClick.
                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                }
                if (itemData.getIsShow() == 1) {
                    ocr_yc_content.setVisibility(View.GONE);
                    itemData.setIsShow(0);
                    ocr_yc_view.setImageResource(R.drawable.zhankai);
                } else {
                    ocr_yc_content.setVisibility(View.VISIBLE);
                    itemData.setIsShow(1);
                    ocr_yc_view.setImageResource(R.drawable.shouqi);
                }
            }
        });

        // Reapplies the bean's expanded state on each bind, since a recycled holder may still show
        // another row's state.
        if (itemData.getIsShow() == 1) {
            ocr_yc_content.setVisibility(View.VISIBLE);
            ocr_yc_view.setImageResource(R.drawable.shouqi);
        } else {
            ocr_yc_content.setVisibility(View.GONE);
            ocr_yc_view.setImageResource(R.drawable.zhankai);
        }

        TextView addDrugName = (TextView) helper.getView(R.id.add_drug_name);
        // An empty or missing name still sets "" so a recycled view does not keep another drug's
        // name.
        if (!NullUtils.isEmptyString(itemData.getDurgName())) {
            addDrugName.setText(itemData.getDurgName());
        } else {
            addDrugName.setText("");
        }

        TextView tvTradeName = (TextView) helper.getView(R.id.tv_trade_name);
        EditText etTradeName = (EditText) helper.getView(R.id.et_trade_name);
        TextView tvDrugSpec = (TextView) helper.getView(R.id.tv_drug_spec);
        EditText etDrugSpec = (EditText) helper.getView(R.id.et_drug_spec);

        // With no options yet, getSpecData with image 0 loads both trade names and specs and then
        // opens the trade-name picker through showSpm; otherwise the picker opens straight away.
        tvTradeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!haveDrugData.get(position)) {
                    getSpecData(mDataList.get(position).getDurgName(), mDataList.get(position).getTradeName(), position, tvTradeName, etTradeName, 0);
                } else {
                    showSpm(tvTradeName, etTradeName, position);
                }
            }
        });

        // Detaches the watchers this EditText got in earlier binds before adding the new one, so
        // typing here updates only the current row.
        removeRowWatchers(etTradeName);
        addRowWatcher(etTradeName, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so erasing the field leaves the bean's last typed trade
                // name in place. Non-empty text is stored with the WAN prefix, e.g. "ABC" becomes
                // WAN + "ABC".
                if (!NullUtils.isEmptyString(s.toString())) {
                    mDataList.get(position).setTradeName(WAN + s.toString());
                }
            }
        });
        // -1 means nothing was picked from the list. The free-text field is shown only while
        // "自定义" is picked.
        if (mDataList.get(position).getSelectTradeNameIndex() != -1) {
            // The picked label is read from the row's own option list, so the stored index must be
            // below tradeNameList.get(position).size().
            String pickedTradeName = tradeNameList.get(position).get(mDataList.get(position).getSelectTradeNameIndex());
            tvTradeName.setText(pickedTradeName);
            String tradeName = mDataList.get(position).getTradeName();
            if ("自定义".equals(pickedTradeName)) {
                // Shows only the typed part: WAN + "ABC" displays "ABC", and a trade name without
                // the prefix (e.g. the "" set by the save listener) displays nothing.
                etTradeName.setText(tradeName != null && tradeName.startsWith(WAN) ? tradeName.substring(WAN.length()) : "");
                etTradeName.setVisibility(View.VISIBLE);
            } else {
                etTradeName.setText("");
                etTradeName.setVisibility(View.GONE);
            }

        } else {
            tvTradeName.setText("");
            etTradeName.setVisibility(View.GONE);
        }
        // Same flow as the trade-name tap, but image 1 fetches only the spec list and then opens
        // showYpgg.
        tvDrugSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!haveDrugData.get(position)) {
                    getSpecData(mDataList.get(position).getDurgName(), mDataList.get(position).getTradeName(), position, tvDrugSpec, etDrugSpec, 1);
                } else {
                    showYpgg(tvDrugSpec, etDrugSpec, position);
                }

            }
        });

        removeRowWatchers(etDrugSpec);
        addRowWatcher(etDrugSpec, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!NullUtils.isEmptyString(s.toString())) {
                    mDataList.get(position).setDrugSpecName(WAN + s.toString());
                }
            }
        });

        // The spec label is read from drugSpecList by the stored index, which must be below that
        // row's list size; the free-text spec field is emptied and hidden on bind.
        if (mDataList.get(position).getSelectDrugSpecIndex() != -1) {
            tvDrugSpec.setText(drugSpecList.get(position).get(mDataList.get(position).getSelectDrugSpecIndex()));
            etDrugSpec.setText("");
            etDrugSpec.setVisibility(View.GONE);
        } else {
            tvDrugSpec.setText("");
            etDrugSpec.setVisibility(View.GONE);
        }

        RecyclerView rv_dosage = (RecyclerView) helper.getView(R.id.rv_dosage);
        // A new DrugComponentAdapter is built on every bind; its unit clicks open the unit picker
        // for that component of this row.
        rv_dosage.setLayoutManager(new FullyLinearLayoutManager(mContext));
        DrugComponentAdapter drugComponentAdapter = new DrugComponentAdapter(mContext, R.layout.item_drug_component, 1);
        drugComponentAdapter.setOnDrugUnitClickListener(new DrugComponentAdapter.OnDrugUnitClickListener() {
            @Override
            public void onClick(int index, TextView textView) {
                // getUnit may first load the unit dictionary, then opens the picker preselected on
                // the component's current unit index and records this text view and row.
                getUnit(textView, position, index);
                getDataList().get(position).setComponentIndex(index);
            }
        });

        rv_dosage.setAdapter(drugComponentAdapter);
        // The adapter is handed the row's live component list, so values typed into it belong to
        // this row's beans.
        drugComponentAdapter.refreshAdapter(mDataList.get(position).getDrugComponentList());

        /******************* 用法 ****************************************************************/
        TextView txtPc = (TextView) helper.getView(R.id.drug_pc_text);

        if (!NullUtils.isEmptyString(itemData.getFrequencyName())) {
            txtPc.setText(itemData.getFrequencyName());
        } else {
            txtPc.setText("");
        }
        txtPc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                }
                // getPcData loads the frequency dictionary first when it is empty, then opens the
                // picker with the row's frequency index.
                getPcData(txtPc, position);
            }
        });

        TextView txtTj = (TextView) helper.getView(R.id.drug_tj_text);

        if (!NullUtils.isEmptyString(itemData.getMedicationWayName())) {
            txtTj.setText(itemData.getMedicationWayName());
        } else {
            txtTj.setText("");
        }
        txtTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                }
                // getTjData loads routes if needed, then hands the choice to
                // MedicationRouteSelectActivity; the result arrives through
                // medicationRouteSelecReturnLogic.
                getTjData(txtTj, position);
            }
        });

        /******************* 用药时间 ***************************************************************/
        TextView timeOne = (TextView) helper.getView(R.id.yysj_one_date);
        ImageView addDate = (ImageView) helper.getView(R.id.yysj_date_add);
        TagFlowLayout mFlowLayout = (TagFlowLayout) helper.getView(R.id.id_flowlayout);

        // pinjie is the comma-joined list of added times; the tag layout shows only when it is
        // non-empty.
        if (!NullUtils.isEmptyString(itemData.getPinjie())) {
            mFlowLayout.setVisibility(View.VISIBLE);
            setTagAdapter(mFlowLayout, itemData, position);
        } else {
            mFlowLayout.setVisibility(View.GONE);
        }

        // etDrugTime holds the time prefix picked through showTimeOne (save case 5).
        timeOne.setText(itemData.getEtDrugTime());
        timeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                }
                getOneTime(timeOne, position);
            }
        });

        EditText etDrugTimeHour = (EditText) helper.getView(R.id.et_drug_time_hour);
        EditText etDrugTimeMinute = (EditText) helper.getView(R.id.et_drug_time_minute);
        // Watchers are removed before the saved hour and minute are written back, so restoring the
        // text fires neither the old row's watchers nor the new ones, which are attached
        // afterwards.
        removeRowWatchers(etDrugTimeHour);
        removeRowWatchers(etDrugTimeMinute);
        etDrugTimeHour.setText(mDataList.get(position).getEtDrugTimeHour());
        etDrugTimeMinute.setText(mDataList.get(position).getEtDrugTimeMinute());
        // The minute field gets a LimitNumFilter of 59; the hour field gets one of 23 further
        // down.
        etDrugTimeMinute.setFilters(new InputFilter[]{new LimitNumFilter(59)});
        // Validates the inputs before adding a time tag: a numeric hour is parsed, the minute
        // defaults to 0 when not numeric, and an out-of-range value toasts and stops. A minute
        // with no hour is rejected; no hour and no minute leaves only the picked prefix.
        addDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String hourStr = etDrugTimeHour.getText().toString().trim();
                if (StringUtils.isNumeric(hourStr)) {
                    timeHour = Integer.parseInt(etDrugTimeHour.getText().toString().trim());

                    String miniteStr = etDrugTimeMinute.getText().toString().trim();
                    if (StringUtils.isNumeric(miniteStr)) {
                        timeMinute = Integer.parseInt(etDrugTimeMinute.getText().toString().trim());
                    } else {
                        timeMinute = 0;
                    }

                    if (timeHour < 0 || timeHour > 23 || timeMinute < 0 || timeMinute > 59) {
                        ToastUtil.show("请选择或填写用药时间");
                        return;
                    }
                } else {
                    String miniteStr = etDrugTimeMinute.getText().toString().trim();
                    if (StringUtils.isNumeric(miniteStr)) {
                        ToastUtil.show("请选择或填写用药时间");
                        return;
                    }
                }

                // Builds the tag as prefix plus zero-padded "HH:mm"; with prefix "X", hour 7 and
                // minute 5 the tag is "X07:05", and with no hour it is just "X".
                sb.delete(0, sb.length());
                if (StringUtils.isNumeric(hourStr)) {
                    sb.append(timeOne.getText().toString())
                            .append(timeHour < 10 ? "0" + timeHour : timeHour).append(":")
                            .append(timeMinute < 10 ? "0" + timeMinute : timeMinute);

                } else {
                    sb.append(timeOne.getText().toString());
                }

                // Empty means neither a prefix nor an hour was given.
                if (!StringUtils.isEmpty(sb.toString())) {

                    // Duplicates are found by exact string match, so "X07:05" and "07:05" count as
                    // different times.
                    if (mDataList.get(position).getArrTabList().size() > 0) {
                        for (String item : mDataList.get(position).getArrTabList()) {
                            if (item.equals(sb.toString())) {
                                ToastUtil.show("用药时间不可重复添加");
                                return;
                            }
                        }
                    }

                    // The new tag is appended to the row's list and pinjie rebuilt from it; the
                    // bean's prefix, hour and minute are then emptied so the rebound row starts
                    // with blank inputs.
                    mDataList.get(position).getArrTabList().add(sb.toString());
                    setStr(itemData, mDataList.get(position).getArrTabList());
                    notifyItemChanged(position);
                    mFlowLayout.setVisibility(View.VISIBLE);
                    mDataList.get(position).setEtDrugTime("");
                    mDataList.get(position).setEtDrugTimeHour("");
                    mDataList.get(position).setEtDrugTimeMinute("");
                } else {
                    ToastUtil.show("请选择或填写用药时间");
                }
            }
        });

        InputFilter[] filters = {new LimitNumFilter(23)};
        etDrugTimeHour.setFilters(filters);
        // Copies the hour into the bean on each change; the size check keeps a watcher of a row
        // that has since been removed from writing past the end of the list.
        addRowWatcher(etDrugTimeHour, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (position < mDataList.size()) {
                    mDataList.get(position).setEtDrugTimeHour(etDrugTimeHour.getText() != null ? etDrugTimeHour.getText().toString() : "");
                }
            }
        });

        addRowWatcher(etDrugTimeMinute, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (position < mDataList.size()) {
                    mDataList.get(position).setEtDrugTimeMinute(etDrugTimeMinute.getText() != null ? etDrugTimeMinute.getText().toString() : "");
                }
            }
        });


        /******************* 服用期限 ***************************************************************/
        TextView timeStart = (TextView) helper.getView(R.id.drug_start_date);

        // Dates are shown as stored on the bean, in the year-month-day form that showTime writes.
        if (!NullUtils.isEmptyString(itemData.getStartDatetime())) {
            timeStart.setText(itemData.getStartDatetime());
        } else {
            timeStart.setText("");
        }
        timeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                }
                // Type 1 edits the start date and type 2 the end date; each passes the other date
                // of the row along to the date picker.
                showTime(1, timeStart, itemData);
            }
        });

        TextView timeStop = (TextView) helper.getView(R.id.drug_stop_date);

        if (!NullUtils.isEmptyString(itemData.getEndDatetime())) {
            timeStop.setText(itemData.getEndDatetime());
        } else {
            timeStop.setText("");
        }
        timeStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                }
                showTime(2, timeStop, itemData);
            }
        });
        /*******************  注意事项 ***************************************************************/
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                itemData.setAttention(s.toString());
            }
        };
        TextView tvAttention = (TextView) helper.getView(R.id.et_attention);
        View llAttention = (View) helper.getView(R.id.ll_attention);

        // The notes block is hidden while the row has no attention text.
        if (NullUtils.isEmptyString(itemData.getAttention())) {
            tvAttention.setText("");
            llAttention.setVisibility(View.GONE);
        } else {
            tvAttention.setText(itemData.getAttention());
            llAttention.setVisibility(View.VISIBLE);
        }

        RelativeLayout rl_drug = (RelativeLayout) helper.getView(R.id.rl_drug);
        ListView lvAddDrug = (ListView) helper.getView(R.id.lv_add_drug);
        // The saved dose sets list is hidden first and shown again only when the row holds at
        // least one DrugDoseBean, so a recycled holder does not keep it visible.
        rl_drug.setVisibility(View.GONE);
        if (mDataList.get(position).getDrugDoseBeans().size() > 0) {
            rl_drug.setVisibility(View.VISIBLE);
        }
        // The list adapter wraps the row's own dose list; deleting asks for confirmation through
        // showAlertDialog with this row and the dose index.
        AddDrugAdapter mAddDrugAdapter = new AddDrugAdapter(mActivity, mDataList.get(position).getDrugDoseBeans());
        lvAddDrug.setAdapter(mAddDrugAdapter);
        mAddDrugAdapter.setAddDrugAdapterListener(new AddDrugAdapter.AddDrugAdapterListener() {
            @Override
            public void delete(int positionAdd) {
                //删除用量方法
                String cenTitle = mContext.getResources().getString(R.string.delete_drug);
                String sure = mContext.getResources().getString(R.string.confirm);
                String quXiao = mContext.getResources().getString(R.string.cancel);
                showAlertDialog(cenTitle, sure, quXiao, position, positionAdd, mAddDrugAdapter);
            }
        });

        RoundTextView rtv_more_dose = (RoundTextView) helper.getView(R.id.rtv_more_dose);
        rtv_more_dose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saving another dose set needs a drug name; setDrugDoseData does the checks and
                // returns false on any rejected input.
                if (!NullUtils.isEmptyString(itemData.getDurgName())) {
                    setDrugDoseData(position, lvAddDrug, rv_dosage, rl_drug, drugComponentAdapter, etDrugTimeHour, etDrugTimeMinute, timeOne);
                } else {
                    ToastUtil.show("请选择药品名称");
                }
            }
        });
        // Repositions the dose component list for the row's component count on every bind.
        changedrugComponentList(position, rv_dosage);
        /** 用药提醒 */
        ImageView tv_drug_remind_cycle_option = (ImageView) helper.getView(R.id.tv_drug_remind_cycle_option);
        View ll_drug_remind_content = (View) helper.getView(R.id.ll_drug_remind_content);
        TextView tv_drug_remind_content = (TextView) helper.getView(R.id.tv_drug_remind_content);
        RoundTextView tv_drug_remind_content_edit = (RoundTextView) helper.getView(R.id.tv_drug_remind_content_edit);
        tv_drug_remind_content_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDrugRemind(ll_drug_remind_content, tv_drug_remind_cycle_option, tv_drug_remind_content, position);
            }
        });

        // flushTipsLogic first recomputes whether any time exists for the row. Without one a toast
        // asks for a time. With a reminder already set (repeatType above 0) the tap clears it and
        // rebinds; otherwise it opens the reminder dialog.
        tv_drug_remind_cycle_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flushTipsLogic(position);
                Log.d("tipstest","isTipsOptionClick="+mDataList.get(position).isTipsOptionClick());
                if (!mDataList.get(position).isTipsOptionClick()) {
                    ToastUtil.show("请设置用药时间");
                    return;
                }
                if (mDataList.get(position).getRepeatType() > 0) {
                    initTipsView(position);
                    notifyDataSetChanged();
                } else {
                    showDrugRemind(ll_drug_remind_content, tv_drug_remind_cycle_option, tv_drug_remind_content, position);
                }
            }
        });

        // A second watcher pair on the hour and minute fields refreshes the reminder state while
        // typing; both join the tag list, so the next bind removes them with the first pair.
        addRowWatcher(etDrugTimeHour, new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                flushTipsLogic(position);
                flushDrugRemindView(ll_drug_remind_content, tv_drug_remind_cycle_option, tv_drug_remind_content, position);
            }
        });
        addRowWatcher(etDrugTimeMinute, new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                flushTipsLogic(position);
                flushDrugRemindView(ll_drug_remind_content, tv_drug_remind_cycle_option, tv_drug_remind_content, position);
            }
        });
        // Draws the reminder summary and toggle from the bean each time the row binds.
        flushDrugRemindView(ll_drug_remind_content, tv_drug_remind_cycle_option, tv_drug_remind_content, position);

    }


    /**
     * The parallel lists are trimmed at the same index so they stay aligned with mDataList; a full
     * notify follows because every later row's captured position has shifted by one.
     */
    @Override
    public void removeItem(int position) {
        super.removeItem(position);
        tradeNameList.remove(position);
        drugSpecList.remove(position);
        haveDrugData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Prepends the new rows, each with empty option lists, an unloaded flag, -1 selection indices
     * meaning nothing picked, and one empty dose component. Since mDataList also grows at the
     * front, indices 0 to n-1 are the new rows: with 2 old rows and 3 new ones, the new rows are
     * 0..2 and the old ones move to 3..4.
     */
    public void addItem(List<OcrData.DataBean.MarListBean> datas) {
        if (datas != null) {

            mDataList.addAll(0, datas);
            for (int i = 0; i < datas.size(); i++) {
                // All inserted entries are alike, so inserting each at 0 still leaves the first n
                // entries for the new rows.
                tradeNameList.add(0, new ArrayList<>());
                drugSpecList.add(0, new ArrayList<>());
                haveDrugData.add(0, false);
                mDataList.get(i).setSelectTradeNameIndex(-1);
                mDataList.get(i).setSelectDrugSpecIndex(-1);
                // One blank component gives the row a single dose input to fill.
                mDataList.get(i).getDrugComponentList().add(new DrugComponent(""));
            }

        }
        notifyDataSetChanged();
    }

    /**
     * This works as above, then fills each new row from the drugList entry of the same drug name;
     * a row whose name has no entry stays bare. The rows are rebound through setDrugData's
     * notifyItemChanged.
     */
    public void addItem(List<OcrData.DataBean.MarListBean> datas, List<SelectDrugBean.DataBean.MedicantInfoListBean> drugList) {
        if (datas != null) {
            mDataList.addAll(0, datas);
            for (int i = 0; i < datas.size(); i++) {
                tradeNameList.add(i, new ArrayList<>());
                drugSpecList.add(i, new ArrayList<>());
                haveDrugData.add(i, false);
                mDataList.get(i).setSelectTradeNameIndex(-1);
                mDataList.get(i).setSelectDrugSpecIndex(-1);
                mDataList.get(i).getDrugComponentList().add(new DrugComponent(""));
                //绑定药品数据
                for (SelectDrugBean.DataBean.MedicantInfoListBean drug : drugList) {
                    if (drug.getDrugName() != null && drug.getDrugName().equals(mDataList.get(i).getDurgName())) {
                        setDrugData(drug, i);
                        break;
                    }
                }

            }
        }
    }

    /**
     * Expands the only row when there is exactly one; with none or several, every non-null row is
     * collapsed.
     */
    public void openByOneDataForOcr() {
        if (mDataList.size() == 1) {
            mDataList.get(0).setIsShow(1);
        } else {
            for (OcrData.DataBean.MarListBean item : mDataList) {
                if (item != null) item.setIsShow(0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps pinjie in step with the tag list, e.g. ["X07:05", "X12:00"] becomes "X07:05,X12:00".
     */
    private void setStr(OcrData.DataBean.MarListBean itemBean, List<String> str) {
        itemBean.setPinjie(listToString1(str));
    }

    /**
     * Overwrites the row with a chosen drug: code, name, route, frequency, notes, trade-name and
     * spec options, and one dose component. Spec choice and time inputs are reset, the row is
     * marked loaded, and only that row is rebound.
     */
    public void setDrugData(SelectDrugBean.DataBean.MedicantInfoListBean bean, int position) {
        getDataList().get(position).setDrugCode(bean.getDrugCode());
        getDataList().get(position).setDurgName(bean.getDrugName());
        getDataList().get(position).setMedicationWayName(bean.getRoute());
        getDataList().get(position).setFrequencyName(bean.getFrequency());
        // "<br />" markers in the notice become line breaks; an empty notice sets empty notes so a
        // previous drug's notes do not remain.
        if (!TextUtils.isEmpty(bean.getUseNotice())) {
            String str = bean.getUseNotice();
            if (str.contains("<br />")) {
                String str2 = str.replace("<br />", "\n");
                getDataList().get(position).setAttention(str2);
            } else {
                getDataList().get(position).setAttention(str);
            }
        } else {
            getDataList().get(position).setAttention("");
        }
        mDataList.get(position).setTradeName(bean.getTradeName());
        // A null entry is replaced so the clear and addAll below have a list to work on.
        if (tradeNameList.get(position) == null) {
            tradeNameList.set(position, new ArrayList<>());
        }

        tradeNameList.get(position).clear();
        // The bean's trade name must be non-null here. A name starting with WAN selects index 0;
        // otherwise -1. Then an exact match in the option list overrides it, and with duplicates
        // the last matching index is kept.
        if (bean.getTradeName().indexOf(WAN) == 0) {
            getDataList().get(position).setSelectTradeNameIndex(0);
        } else {
            getDataList().get(position).setSelectTradeNameIndex(-1);
        }
        if (bean.getTradeNameList() != null) {
            tradeNameList.get(position).addAll(bean.getTradeNameList());
            for (int j = 0; j < bean.getTradeNameList().size(); j++) {
                if (bean.getTradeNameList().get(j).equals(bean.getTradeName())) {
                    getDataList().get(position).setSelectTradeNameIndex(j);
                }
            }
        }

        // The spec choice always starts empty and unpicked (-1) after a drug is set; only the
        // options come from the bean.
        mDataList.get(position).setDrugSpecName("");
        if (drugSpecList.get(position) == null) {
            drugSpecList.set(position, new ArrayList<>());
        }
        drugSpecList.get(position).clear();
        getDataList().get(position).setSelectDrugSpecIndex(-1);
        if (bean.getSpecNameList() != null) {
            drugSpecList.get(position).addAll(bean.getSpecNameList());
        }

        // The component list is replaced by a single component, pre-filled with the single dose
        // and its unit when the drug has a dose.
        getDataList().get(position).getDrugComponentList().clear();
        DrugComponent drugComponent = new DrugComponent("");
        if (!TextUtils.isEmpty(bean.getSingleDose())) {
            drugComponent.setValue(bean.getSingleDose());
            drugComponent.setUnitName(bean.getSingleDoseUnit());
        }
        getDataList().get(position).getDrugComponentList().add(drugComponent);
        if (getDataList().get(position).getDrugComponentList().size() == 0) {
            getDataList().get(position).getDrugComponentList().add(new DrugComponent(""));
        }
        // Marks the options as loaded, so later taps on trade name or spec open the picker without
        // a request.
        haveDrugData.set(position, true);

        // Any half-typed time from the previous drug is dropped.
        mDataList.get(position).setEtDrugTime("");
        mDataList.get(position).setEtDrugTimeHour("");
        mDataList.get(position).setEtDrugTimeMinute("");
        notifyItemChanged(position);
    }

    /**
     * Requests trade-name and spec options for a drug. image 0 refreshes both lists and then opens
     * the trade-name picker; image 1 refreshes specs and opens the spec picker. With a null target
     * view the row is rebound instead of opening anything. mContext must be a BaseActivity for the
     * loading calls.
     */
    public void getSpecData(String drugName, String tradeName, int positionRequest, TextView tvDrugSpec1, EditText etDrugSpec1, int image) {
        // The check reads the row's own drug name, not the drugName argument.
        if (!NullUtils.isEmptyString(mDataList.get(positionRequest).getDurgName())) {
            // The "自定义" label is not a real trade name, so it is sent as "" like a missing one.
            if (tradeName == null || tradeName.equals("自定义"))
                tradeName = "";
            ((BaseActivity) mContext).startLoad();
            NetWorkUtils.toShowNetwork(mContext);
            PageReq pageReq = new PageReq();
            pageReq.sethId(1);
            pageReq.setDrugName(drugName);
            pageReq.setTradeName(tradeName);
            Call<SpecNameBean> callSpec = new RetrofitUtils().getRequestServer().getSpecName(RetrofitUtils.getRequestBody(pageReq));
            // Registering the call with the activity through joinCall ties it to that activity.
            if (mActivity != null && mActivity instanceof BaseActivity) {
                ((BaseActivity) mActivity).joinCall(callSpec);
            }
            callSpec.enqueue(new MyCallbackImpl<SpecNameBean>(mActivity, new MyCallbackImpl.MyCallback<SpecNameBean>() {
                @Override
                public void onResponse(Call<SpecNameBean> call, Response<SpecNameBean> response) {
                    ((BaseActivity) mContext).stopLoad();
                    // On code 200 the response data and its lists are used without null checks.
                    // The spec index goes back to -1 because the old index may not fit the new
                    // list.
                    if (response.body() != null && response.body().getCode() == 200) {
                        drugSpecList.get(positionRequest).clear();
                        drugSpecList.get(positionRequest).addAll(response.body().getData().getSpecNameList());
                        mDataList.get(positionRequest).setSelectDrugSpecIndex(-1);
                        if (image == 0) {
                            // Only a trade-name request (image 0) replaces the trade-name options
                            // and resets that index, so a spec-only refresh keeps the user's
                            // trade-name pick.
                            tradeNameList.get(positionRequest).clear();
                            tradeNameList.get(positionRequest).addAll(response.body().getData().getTradeNameList());
                            mDataList.get(positionRequest).setSelectTradeNameIndex(-1);
                        }
                        // Set after the lists are filled, so the next tap opens the picker
                        // directly.
                        haveDrugData.set(positionRequest, true);
                        if (tvDrugSpec1 != null) {
                            if (image == 0) {
                                showSpm(tvDrugSpec1, etDrugSpec1, positionRequest);
                            } else if (image == 1) {
                                showYpgg(tvDrugSpec1, etDrugSpec1, positionRequest);
                            }
                        } else {
                            notifyItemChanged(positionRequest);
                        }
                    } else {
                        ToastUtil.show("请求失败");
                    }
                }

                @Override
                public void onFailure(Call<SpecNameBean> call, Throwable t) {
                    ((BaseActivity) mContext).stopLoad();
                    ToastUtil.show("请求失败");
                }
            }));
        } else {
            // A row without a drug name gets no request; its spec options are emptied and "暂无数据"
            // is shown.
            drugSpecList.get(positionRequest).clear();
            ToastUtil.show("暂无数据");
        }
    }

    /******************************************************************************************************************************************************
     * flag  -1 打开界面时加载   3 单位   4 频次   5 途径   6 用药时间
     * positionE   对应的药品条目
     * positionU   当前选中的单位下标
     ******************************************************************************************************************************************************/
    private void getDrugOtherData(int flag, TextView txtDate, int positionE, int positionU) {
        if (flag != -1) {
            ((BaseActivity) mContext).startLoad();
        }

        NetWorkUtils.toShowNetwork(mContext);
        //界面初始化数据
        PageReq pageReq = new PageReq();
        pageReq.sethId(1);
        Call<AddDrugOtherBean> call = new RetrofitUtils().getRequestServer().getAddDrugOther(RetrofitUtils.getRequestBody(pageReq));
        if (mActivity != null && mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).joinCall(call);
        }
        call.enqueue(new MyCallbackImpl<AddDrugOtherBean>(mActivity, new MyCallbackImpl.MyCallback<AddDrugOtherBean>() {
            @Override
            public void onResponse(Call<AddDrugOtherBean> call, Response<AddDrugOtherBean> response) {
                ((BaseActivity) mContext).stopLoad();
                AddDrugOtherBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    // drugUnitList is static, so these names replace the units seen by every
                    // adapter instance.
                    if (bean.getData().getDictDrugUnitList() != null) {
                        drugUnitList.clear();
                        for (AddDrugOtherBean.DosageUnitBean item : bean.getData().getDictDrugUnitList()) {
                            drugUnitList.add(item.getName());
                        }
                    }
                    if (bean.getData().getDictDrugFrequencyList() != null) {
                        drugFrequencyList.clear();
                        for (AddDrugOtherBean.FrequencyBean item : bean.getData().getDictDrugFrequencyList()) {
                            drugFrequencyList.add(item.getName());
                        }
                        // Whenever a frequency list arrives, every row's selected frequency index
                        // is reset to 0; the same happens for routes below.
                        for (OcrData.DataBean.MarListBean mar : mDataList) {
                            mar.setSelectFrequencyIndex(0);
                        }
                    }
                    if (bean.getData().getDictDrugUsageList() != null) {
                        drugWayList.clear();
                        for (AddDrugOtherBean.DrugWayBean item : bean.getData().getDictDrugUsageList()) {
                            drugWayList.add(item.getName());
                        }
                        for (OcrData.DataBean.MarListBean mar : mDataList) {
                            mar.setSelectWayIndex(0);
                        }
                    }
                    if (bean.getData().getUseTimePrefixList() != null) {
                        drugTimeList.clear();
                        for (AddDrugOtherBean.DrugTimeBean item : bean.getData().getUseTimePrefixList()) {
                            drugTimeList.add(item.getName());
                        }
                    }
                    // Reopens the picker that was waiting for this load, with the text view and
                    // row that were passed in; flag -1 matches no case.
                    switch (flag) {
                        case 3:
                            showUnit(txtDate, positionE, positionU);
                            break;
                        case 4:
                            showPc(txtDate, positionE);
                            break;
                        case 5:
                            showTj(txtDate, positionE);
                            break;
                        case 6:
                            showTimeOne(txtDate, positionE);
                            break;
                    }
                } else {
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<AddDrugOtherBean> call, Throwable t) {
                ((BaseActivity) mContext).stopLoad();
                ToastUtil.show("请求失败");
            }
        }));
    }

    /**
     * Opens the unit picker, loading the dictionary first when empty, preselected on the unit
     * index of component name of this row. This overload records no text view.
     */
    private void getUnit(int position, int name) {
        if (drugUnitList.size() == 0) {
            getDrugOtherData(3, null, position, getDataList().get(position).getDrugComponentList().get(name).getUnitIndex());
        } else {
            showUnit(position, getDataList().get(position).getDrugComponentList().get(name).getUnitIndex());
        }
    }

    /**
     * As the overload above, but also records the text view that the save listener updates.
     */
    private void getUnit(TextView tvDialog, int position, int name) {
        if (drugUnitList.size() == 0) {
            getDrugOtherData(3, tvDialog, position, getDataList().get(position).getDrugComponentList().get(name).getUnitIndex());
        } else {
            showUnit(tvDialog, position, getDataList().get(position).getDrugComponentList().get(name).getUnitIndex());
        }
    }

    /**
     * Loads time prefixes first when none are loaded; the picker always opens preselected on index
     * 0.
     */
    private void getOneTime(TextView textView, int position) {
        if (drugTimeList.size() == 0) {
            getDrugOtherData(6, textView, position, 0);
        } else {
            showTimeOne(textView, position);
        }
    }

    private void getTjData(TextView txtDate, int position) {
        if (drugWayList.size() == 0) {
            getDrugOtherData(5, txtDate, position, 0);
        } else {
            showTj(txtDate, position);
        }
    }

    private void getPcData(TextView txtDate, int position) {
        if (drugFrequencyList.size() == 0) {
            getDrugOtherData(4, txtDate, position, 0);
        } else {
            showPc(txtDate, position);
        }
    }

    /**
     * The parameter mDataList shadows the row list and is the option list shown. mContext must be
     * an AppCompatActivity for the fragment manager. Options 0 to 5 show the clear button and hide
     * cancel; every caller in this class passes a value in that range.
     */
    private void showSelectDialog(String title, List<String> mDataList, int selectOption, int selectIndex) {
        dialogFragment.changeData(title, mDataList, selectOption, selectIndex);
        dialogFragment.setDialogGravity(Gravity.BOTTOM);
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogFullScreen);
        dialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "WheelSelectDialogFragment");
        if (selectOption == 0 || selectOption == 1 || selectOption == 2
                || selectOption == 3 || selectOption == 4 || selectOption == 5) {
            dialogFragment.setCancelvisibility(false).setClearvisibility(true);
        } else {
            dialogFragment.setCancelvisibility(true).setClearvisibility(false);
        }
    }

    /**
     * With no options the user sees "暂无数据" and no target is recorded. A negative stored index (-1,
     * nothing picked) is shown as the first option.
     */
    private void showSpm(TextView tvDialog1, EditText etDialog1, int position) {
        if (tradeNameList.get(position).size() == 0) {
            ToastUtil.show("暂无数据");
            return;
        }
        String title = "选择商品名";

        showSelectDialog(title, tradeNameList.get(position), 0, getDataList().get(position).getSelectTradeNameIndex() < 0 ? 0 : getDataList().get(position).getSelectTradeNameIndex());
        tvDialog = tvDialog1;
        etDialog = etDialog1;
        positionDialog = position;
    }

    /**
     * Same flow as showSpm, over the row's spec options with selectOption 1.
     */
    private void showYpgg(TextView tvDialog1, EditText etDialog1, int position) {
        if (drugSpecList.get(position).size() == 0) {
            ToastUtil.show("暂无数据");
            return;
        }
        String title = "选择药品规格";
        showSelectDialog(title, drugSpecList.get(position), 1, getDataList().get(position).getSelectDrugSpecIndex() < 0 ? 0 : getDataList().get(position).getSelectDrugSpecIndex());
        tvDialog = tvDialog1;
        etDialog = etDialog1;
        positionDialog = position;
    }

    /**
     * Records only the row; tvDialog keeps whatever view was recorded before.
     */
    private void showUnit(int datePosition, int selectIndex) {
        showSelectDialog("请选择用量单位", drugUnitList, 2, selectIndex);
        positionDialog = datePosition;
    }

    private void showUnit(TextView tvDialog, int datePosition, int selectIndex) {
        showSelectDialog("请选择用量单位", drugUnitList, 2, selectIndex);
        this.tvDialog = tvDialog;
        positionDialog = datePosition;
    }

    /**
     * Frequency picker preselected on the row's stored frequency index, which the dictionary load
     * resets to 0.
     */
    private void showPc(TextView tvDialog1, int datePosition) {
        showSelectDialog("选择用药频次", drugFrequencyList, 3, getDataList().get(datePosition).getSelectFrequencyIndex());
        tvDialog = tvDialog1;
        positionDialog = datePosition;
    }

    /**
     * The target view and row are recorded before the activity starts, since the choice comes back
     * later through medicationRouteSelecReturnLogic.
     */
    private void showTj(TextView tvDialog1, int datePosition) {
        tvDialog = tvDialog1;
        positionDialog = datePosition;
        MedicationRouteSelectActivity.toMedicationRouteSelect(mContext, drugWayList);
    }

    /**
     * Applies a route chosen in MedicationRouteSelectActivity to the view and row recorded by
     * showTj, the same writes as save case 4. It must be called after showTj has set tvDialog.
     */
    public void medicationRouteSelecReturnLogic(String selectContent, int selectOptionIndex) {
        tvDialog.setText(selectContent);
        mDataList.get(positionDialog).setMedicationWayName(selectContent);
        mDataList.get(positionDialog).setSelectWayIndex(selectOptionIndex);
    }

    private void showTimeOne(TextView tvDialog1, int position) {
        showSelectDialog("选择用药时间", drugTimeList, 5, 0);
        tvDialog = tvDialog1;
        positionDialog = position;
    }

    /**
     * Opens a date picker for the start (type 1) or end date of a row. An existing date is split
     * on "-" and must have at least three parts; with no date, today is used with month and day
     * zero-padded, e.g. month 3 becomes "03".
     */
    private void showTime(final int type, final TextView txtDate, OcrData.DataBean.MarListBean multipleItem) {
        ChangeDatePopwindow mChangeBirthDialog = null;
        if (type == 1) {

            if (!TextUtils.isEmpty(txtDate.getText()) && !txtDate.getText().equals("")) {
                List<String> list = Arrays.asList(txtDate.getText().toString().split("-"));
                mChangeBirthDialog = new ChangeDatePopwindow(mContext, list.get(0), list.get(1), list.get(2), "", multipleItem.getEndDatetime());
            }

            else {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);// 年
                int month = calendar.get(Calendar.MONTH) + 1;// 月，月份是从零开始的，所以要+1
                int day = calendar.get(Calendar.DAY_OF_MONTH);// 日

                mChangeBirthDialog = new ChangeDatePopwindow(mContext, year + "", (month < 10 ? "0" + month : month + ""), (day < 10 ? "0" + day : day + ""), "", multipleItem.getEndDatetime());
            }
        } else {

            if (!TextUtils.isEmpty(txtDate.getText()) && !txtDate.getText().equals("")) {
                List<String> list = Arrays.asList(txtDate.getText().toString().split("-"));
                mChangeBirthDialog = new ChangeDatePopwindow(mContext, list.get(0), list.get(1), list.get(2), multipleItem.getStartDatetime(), "");
            }

            else {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);// 年
                int month = calendar.get(Calendar.MONTH) + 1;// 月，月份是从零开始的，所以要+1
                int day = calendar.get(Calendar.DAY_OF_MONTH);// 日
                mChangeBirthDialog = new ChangeDatePopwindow(mContext, year + "", (month < 10 ? "0" + month : month + ""), (day < 10 ? "0" + day : day + ""), multipleItem.getStartDatetime(), "");
            }

        }

        // Both branches show the picker at the bottom; only the title differs.
        if (type == 1) {
            mChangeBirthDialog.showAtLocation(txtDate, Gravity.BOTTOM, 0, 0);
            mChangeBirthDialog.setTxtTitle("开始时间");
        } else {
            mChangeBirthDialog.showAtLocation(txtDate, Gravity.BOTTOM, 0, 0);
            mChangeBirthDialog.setTxtTitle("结束时间");
        }

        // The picked date is written as year-month-day to both the text view and the bean, so a
        // later bind shows it.
        mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                if (type == 1) {
                    txtDate.setText(year + "-" + month + "-" + day);
                    multipleItem.setStartDatetime(year + "-" + month + "-" + day);
                } else {
                    txtDate.setText(year + "-" + month + "-" + day);
                    multipleItem.setEndDatetime(year + "-" + month + "-" + day);
                }

            }
        });
    }

    /**
     * Tags are drawn from the row's arrTabList. Deleting removes the tag at its position, rebuilds
     * pinjie, hides the layout when the list becomes empty and refreshes the tag adapter in place,
     * with no rebind of the row.
     */
    private void setTagAdapter(TagFlowLayout mFlowLayout, OcrData.DataBean.MarListBean itemBean, final int positionItem) {
        mFlowLayout.setAdapter(new TagAdapter<String>(itemBean.getArrTabList()) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                LinearLayout tv = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.tv, mFlowLayout, false);
                TextView tvName = tv.findViewById(R.id.tv_name);
                tvName.setText(t);
                ImageView iv_delete = tv.findViewById(R.id.iv_delete);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDataList.get(positionItem).getArrTabList().size() > 0)
                            mDataList.get(positionItem).getArrTabList().remove(position);
                        setStr(itemBean, mDataList.get(positionItem).getArrTabList());

                        if (mDataList.get(positionItem).getArrTabList().size() == 0) {
                            mFlowLayout.setVisibility(View.GONE);
                        } else {
                            mFlowLayout.setVisibility(View.VISIBLE);
                        }

                        notifyDataChanged();
                    }
                });
                return tv;
            }
        });
    }

    /**
     * Joins with commas and no trailing comma; null or an empty list gives "". For ["A", "B", "C"]
     * the loop appends "A,", "B,", then "C".
     */
    public static String listToString1(List<String> stringList) {
        StringBuilder sb = new StringBuilder();
        if (stringList != null && stringList.size() > 0) {
            for (int i = 0; i < stringList.size(); i++) {
                if (i < stringList.size() - 1) {
                    sb.append(stringList.get(i) + ",");
                } else {
                    sb.append(stringList.get(i));
                }
            }
        }
        return sb.toString();
    }

    /**
     * On confirm, removes dose clumn from row rowPosition, refreshes the dose list, recomputes the
     * tips flag (dropping the last timed dose can clear the reminder), and rebinds every row.
     */
    public void showAlertDialog(String content, String leftStr, String rightStr, int rowPosition, int clumn, AddDrugAdapter mAddDrugAdapter) {
        new XPopup.Builder(mContext)
                .asCustom(new RemoveContraryDialog(mContext, new RemoveContraryDialog.OnListener() {
                    @Override
                    public void onSend() {
                        mDataList.get(rowPosition).getDrugDoseBeans().remove(clumn);
                        mAddDrugAdapter.notifyDataSetChanged();
                        flushTipsLogic(rowPosition);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, content, leftStr))
                .show();
    }

    /************************************************************************************************
     * 保存用量相关单位
     ************************************************************************************************/
    private boolean setDrugDoseData(int position, ListView lvAddDrug, RecyclerView rv_dosage, RelativeLayout rl_drug, DrugComponentAdapter mDrugComponentAdapter, EditText etDrugTimeHour, EditText etDrugTimeMinute, TextView etDrugTime) {
        List<DrugComponent> mDrugComponent = mDataList.get(position).getDrugComponentList();
        List<String> arrTab = mDataList.get(position).getArrTabList();

        if (mDataList.get(position).getDrugDoseBeans().size() >= 4) {
            ToastUtil.show("最多可添加4个用量");
            return false;
        }

        // Hour and minute are checked only when no time prefix was picked, with the same rules as
        // the add-time button.
        if (TextUtils.isEmpty(etDrugTime.getText().toString())) {

            String hourStr = etDrugTimeHour.getText().toString().trim();
            if (StringUtils.isNumeric(hourStr)) {

                int timeHour = Integer.parseInt(etDrugTimeHour.getText().toString().trim());

                int timeMinute = 0;
                String miniteStr = etDrugTimeMinute.getText().toString().trim();
                if (StringUtils.isNumeric(miniteStr)) {
                    timeMinute = Integer.parseInt(etDrugTimeMinute.getText().toString().trim());
                }

                if (timeHour < 0 || timeHour > 23 || timeMinute < 0 || timeMinute > 59) {
                    ToastUtil.show("请选择或填写用药时间");
                    return false;
                }
            } else {
                String miniteStr = etDrugTimeMinute.getText().toString().trim();
                if (StringUtils.isNumeric(miniteStr)) {
                    ToastUtil.show("请选择或填写用药时间");
                    return false;
                }
            }
        }
        boolean hasComponent = false;
        // A unit without a value, or a value without a unit, rejects the save. When a prefix or
        // hour is given, empty fields of the live components are set to "*", so every return after
        // this loop first undoes them through clearDosePlaceholders.
        for (DrugComponent component : mDrugComponent) {

            if (!NullUtils.isEmptyString(component.getUnitName()) && NullUtils.isEmptyString(component.getValue())) {
                toastUnitValue(component.getUnitName(), component.getValue());
                return false;
            }
            if (!NullUtils.isEmptyString(component.getValue()) && NullUtils.isEmptyString(component.getUnitName())) {
                toastUnitValue(component.getUnitName(), component.getValue());
                return false;
            }

            if (!NullUtils.isEmptyString(component.getUnitName()) || !NullUtils.isEmptyString(component.getValue())) {
                hasComponent = true;
            }

            if (TextUtils.isEmpty(etDrugTime.getText().toString()) && TextUtils.isEmpty(etDrugTimeHour.getText().toString())) {
                continue;
            } else {
                if (NullUtils.isEmptyString(component.getUnitName())) {
                    component.setUnitName("*");
                }
                if (NullUtils.isEmptyString(component.getValue())) {
                    component.setValue("*");
                }
            }
        }


        // Rejects a save with no time input and no dose value or unit at all.
        if (TextUtils.isEmpty(etDrugTime.getText().toString()) && TextUtils.isEmpty(etDrugTimeHour.getText().toString()) && TextUtils.isEmpty(etDrugTimeMinute.getText().toString()) && hasComponent == false) {
            ToastUtil.show("请选择或填写用药时间");
            return false;
        }

        List<DrugComponent> mdrugDosageMul = new ArrayList<>();

        //单位 和 数量
        for (int i = 0; i < mDrugComponent.size(); i++) {
            View viewChild = rv_dosage.getChildAt(i);
            EditText editText = viewChild.findViewById(R.id.unit_size);
            TextView textView = viewChild.findViewById(R.id.drug_unit_text);
            DrugComponent drugComponent = new DrugComponent();
            drugComponent.setName(mDrugComponent.get(i).getName());
            drugComponent.setValue(editText.getText().toString());
            drugComponent.setUnitName(textView.getText().toString());
            if (NullUtils.isEmptyString(drugComponent.getUnitName())) {
                drugComponent.setUnitName("*");
            }
            if (NullUtils.isEmptyString(drugComponent.getValue())) {
                drugComponent.setValue("*");
            }
            mdrugDosageMul.add(drugComponent);
        }

        ArrayList<String> arrTabListString = new ArrayList<>();
        OcrData.DataBean.MarListBean multipleItem = mDataList.get(position);
        // Builds the pending time from the bean's prefix, hour and minute, e.g. prefix "X", hour
        // "7", no minute gives "X07:00". A parse failure is swallowed and simply adds no time.
        try {
            if (!TextUtils.isEmpty(multipleItem.getEtDrugTimeHour())) {
                int timeHour = Integer.parseInt(multipleItem.getEtDrugTimeHour());
                int timeMinute = 0;
                if (!TextUtils.isEmpty(multipleItem.getEtDrugTimeMinute())) {
                    timeMinute = Integer.parseInt(multipleItem.getEtDrugTimeMinute());
                }

                String date = multipleItem.getEtDrugTime() == null ? "" : multipleItem.getEtDrugTime();
                StringBuilder sb = new StringBuilder();
                sb.append(date)
                        .append(timeHour < 10 ? "0" + timeHour : timeHour).append(":")
                        .append(timeMinute < 10 ? "0" + timeMinute : timeMinute);
                if (!StringUtils.isEmpty(sb.toString())) {

                    if (arrTab.size() > 0) {
                        for (String item : arrTab) {
                            if (item.equals(sb.toString())) {
                                // A time already in the pending list rejects the save; the
                                // placeholders written into the live components are removed first.
                                ToastUtil.show("用药时间不可重复添加");
                                clearDosePlaceholders(mDrugComponent);
                                return false;
                            }
                        }
                    }

                    arrTab.add(sb.toString());
                }
            } else {
                if (!TextUtils.isEmpty(multipleItem.getEtDrugTime())) {
                    String date = multipleItem.getEtDrugTime() == null ? "" : multipleItem.getEtDrugTime();
                    StringBuilder sb = new StringBuilder();
                    sb.append(date);
                    if (arrTab.size() > 0) {
                        for (String item : arrTab) {
                            if (item.equals(sb.toString())) {
                                ToastUtil.show("用药时间不可重复添加");
                                clearDosePlaceholders(mDrugComponent);
                                return false;
                            }
                        }
                    }
                    arrTab.add(sb.toString());
                }
            }
        } catch (Exception ignored) {

        }

        // The dose set gets a copy of the pending times, or a single "*" when there are none.
        if (arrTab == null || arrTab.size() == 0) {
            arrTabListString.add("*");
        } else {
            arrTabListString.addAll(arrTab);
        }


        clearDosePlaceholders(mDrugComponent);


        mDataList.get(position).getDrugDoseBeans().add(new DrugDoseBean(mdrugDosageMul, arrTabListString));

        rl_drug.setVisibility(View.VISIBLE);
        //重新设置用量列表的布局位置
        changedrugComponentList(position, rv_dosage);
        mDrugComponentAdapter.refreshAdapter(mDrugComponent);
        // The pending tags now belong to the new dose set; the copy above keeps them there after
        // this clear.
        arrTab.clear();
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
        notifyDataSetChanged();
        // Inputs are emptied both on the views and on the bean so the rebound row shows blank
        // fields.
        etDrugTime.setText("");
        etDrugTimeHour.setText("");
        etDrugTimeMinute.setText("");
        mDataList.get(position).setEtDrugTime("");
        mDataList.get(position).setEtDrugTimeHour("");
        mDataList.get(position).setEtDrugTimeMinute("");
        return true;
    }

    /************************************************************************************************
     * 用量列表布局调整
     ************************************************************************************************/
    private void changedrugComponentList(int position, RecyclerView mDosaging) {
        List<DrugComponent> mDrugComponentLists = mDataList.get(position).getDrugComponentList();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDosaging.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, -1);

        if (mDrugComponentLists != null) {
            if (mDrugComponentLists.size() > 1) {
                lp.addRule(RelativeLayout.BELOW, R.id.tv_dosage);
            } else if (mDrugComponentLists.size() == 1) {
                mDrugComponentLists.get(0).setName("");
            }
        }

    }

    /************************************************************************************************
     * 判断用量  2种单位
     ************************************************************************************************/
    public void toastUnitValue(String suUnit, String suValue) {
        if (TextUtils.isEmpty(suUnit) && TextUtils.isEmpty(suValue)) {
            ToastUtil.show("请输入用量和用量单位");
        } else if (TextUtils.isEmpty(suUnit)) {
            ToastUtil.show("请输入单次用量单位");
        } else if (TextUtils.isEmpty(suValue)) {
            ToastUtil.show("请输入单次用量");
        }
    }

    /**
     * Reverts the "*" placeholders set by setDrugDoseData on the live components; a "*" typed by
     * the user is cleared the same way.
     */
    private void clearDosePlaceholders(List<DrugComponent> components) {
        for (DrugComponent component : components) {
            if ("*".equals(component.getValue())) {
                component.setValue("");
            }
            if ("*".equals(component.getUnitName())) {
                component.setUnitName("");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void addRowWatcher(EditText editText, TextWatcher watcher) {
        List<TextWatcher> watchers = (List<TextWatcher>) editText.getTag(R.id.et_drug_time_hour);
        if (watchers == null) {
            watchers = new ArrayList<>();
            editText.setTag(R.id.et_drug_time_hour, watchers);
        }
        watchers.add(watcher);
        editText.addTextChangedListener(watcher);
    }

    @SuppressWarnings("unchecked")
    private void removeRowWatchers(EditText editText) {
        List<TextWatcher> watchers = (List<TextWatcher>) editText.getTag(R.id.et_drug_time_hour);
        if (watchers != null) {
            for (TextWatcher watcher : watchers) {
                editText.removeTextChangedListener(watcher);
            }
            watchers.clear();
        }
    }

    /**
     * Starts from hidden and closed, then builds the summary: "每" + interval + type label when the
     * interval is above 0, then weekdays, days or months and days. Type 2, interval 1, repeatDate
     * "2,4" gives "每1周-星期一、星期三"; type 4, months "1,6", days "15" gives "每1年/1月、6月/15日". It shows
     * only when the type is above 0 and the text is not empty.
     */
    private void flushDrugRemindView(View ll_drug_remind_content,
                                     ImageView tv_drug_remind_cycle_option,
                                     TextView tv_drug_remind_content,
                                     int position) {
        OcrData.DataBean.MarListBean currentItem = mDataList.get(position);
        ll_drug_remind_content.setVisibility(View.GONE);
        tv_drug_remind_cycle_option.setImageResource(R.mipmap.option_close_icon);
        StringBuilder remindContent = new StringBuilder();

        int currentRepeatType = 0;
        if (currentItem != null) {
            currentRepeatType = currentItem.getRepeatType();
            if (currentItem.getRepeatInterval() > 0) {
                if (currentRepeatType >= 0 && currentRepeatType < remind_type_dict.size()) {
                    remindContent.append("每");
                    remindContent.append("" + currentItem.getRepeatInterval());
                    remindContent.append(remind_type_dict.get(currentRepeatType));
                }
            }

            switch (currentRepeatType) {
                case 2:
                    if (!TextUtils.isEmpty(currentItem.getRepeatDate())) {
                        String[] tempSplit = currentItem.getRepeatDate().split(",");
                        StringBuilder tempStringBuilder = new StringBuilder();
                        if (tempSplit.length > 0) {
                            for (String current : tempSplit) {
                                // An entry that is not a number, or falls outside the week table,
                                // is skipped and the rest still show.
                                try {
                                    int index = Integer.parseInt(current);
                                    if (!TextUtils.isEmpty(tempStringBuilder.toString())) {
                                        tempStringBuilder.append("、");
                                    }
                                    tempStringBuilder.append(remind_week_dict.get(index));
                                } catch (Exception e) {

                                }
                            }
                        }
                        if (!TextUtils.isEmpty(tempStringBuilder.toString())) {
                            remindContent.append("-");
                            remindContent.append(tempStringBuilder.toString());
                        }
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(currentItem.getRepeatDate())) {
                        String[] tempSplit = currentItem.getRepeatDate().split(",");
                        StringBuilder tempStringBuilder = new StringBuilder();
                        if (tempSplit.length > 0) {
                            for (String current : tempSplit) {
                                // Day numbers are shown as stored, with no parsing, each followed
                                // by "日".
                                if (!TextUtils.isEmpty(tempStringBuilder.toString())) {
                                    tempStringBuilder.append("、");
                                }
                                tempStringBuilder.append(current + "日");
                            }
                        }
                        if (!TextUtils.isEmpty(tempStringBuilder.toString())) {
                            remindContent.append("-");
                            remindContent.append(tempStringBuilder.toString());
                        }
                    }
                    break;
                case 4:
                    if (!TextUtils.isEmpty(currentItem.getRepeatDate()) && !TextUtils.isEmpty(currentItem.getRepeatMonth())) {
                        String[] tempSplit_month = currentItem.getRepeatMonth().split(",");
                        String[] tempSplit_day = currentItem.getRepeatDate().split(",");
                        StringBuilder tempStringBuilder_day = new StringBuilder();
                        StringBuilder tempStringBuilder_month = new StringBuilder();

                        if (tempSplit_month.length > 0) {
                            for (String current : tempSplit_month) {
                                if (!TextUtils.isEmpty(tempStringBuilder_month.toString())) {
                                    tempStringBuilder_month.append("、");
                                }
                                tempStringBuilder_month.append(current + "月");
                            }
                        }
                        if (!TextUtils.isEmpty(tempStringBuilder_month.toString())) {
                            remindContent.append("/");
                            remindContent.append(tempStringBuilder_month.toString());
                        }

                        if (tempSplit_day.length > 0) {
                            for (String current : tempSplit_day) {
                                if (!TextUtils.isEmpty(tempStringBuilder_day.toString())) {
                                    tempStringBuilder_day.append("、");
                                }
                                tempStringBuilder_day.append(current + "日");
                            }
                        }
                        if (!TextUtils.isEmpty(tempStringBuilder_day.toString())) {
                            remindContent.append("/");
                            remindContent.append(tempStringBuilder_day.toString());
                        }
                    }
                    break;
            }
        }
        if (currentRepeatType > 0 && !TextUtils.isEmpty(remindContent.toString())) {
            tv_drug_remind_cycle_option.setImageResource(R.mipmap.option_open_icon);
            ll_drug_remind_content.setVisibility(View.VISIBLE);
            tv_drug_remind_content.setText(remindContent.toString());
        }

    }

    /**
     * Prefills the reminder dialog from the row; a row with no reminder (type 0) opens as type 1,
     * interval 1. Stored week, day and month numbers mark matching items as selected. On commit
     * the type, interval and selected numbers (comma-joined) are saved and the views are redrawn
     * directly, without a rebind.
     */
    private void showDrugRemind(View ll_drug_remind_content,
                                ImageView tv_drug_remind_cycle_option,
                                TextView tv_drug_remind_content,
                                int position) {

        OcrData.DataBean.MarListBean currentItem = mDataList.get(position);
        DrugRemindDialogData currentResult = new DrugRemindDialogData();
        currentResult.setCycle_type(currentItem.getRepeatType());
        currentResult.setCycle_content(currentItem.getRepeatInterval());
        switch (currentItem.getRepeatType()) {
            case 0:
                currentResult.setCycle_type(1);
                currentResult.setCycle_content(1);
                break;
            case 2:
                // Items are matched by their number as a string, e.g. repeatDate "2,4" selects the
                // week items numbered 2 and 4.
                if (!TextUtils.isEmpty(currentItem.getRepeatDate())) {
                    String[] tempSplit = currentItem.getRepeatDate().split(",");
                    if (tempSplit.length > 0) {
                        for (DrugRemindDialogData.Item mItem : currentResult.getWeeks()) {
                            String numContent = "" + mItem.getNum();
                            for (String temp : tempSplit) {
                                if (numContent.equals(temp)) {
                                    mItem.setSelect(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(currentItem.getRepeatDate())) {
                    String[] tempSplit = currentItem.getRepeatDate().split(",");
                    if (tempSplit.length > 0) {
                        for (DrugRemindDialogData.Item mItem : currentResult.getDays()) {
                            String numContent = "" + mItem.getNum();
                            for (String temp : tempSplit) {
                                if (numContent.equals(temp)) {
                                    mItem.setSelect(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(currentItem.getRepeatMonth())) {
                    String[] tempSplit_month = currentItem.getRepeatMonth().split(",");
                    if (tempSplit_month.length > 0) {
                        for (DrugRemindDialogData.Item mItem : currentResult.getMonths()) {
                            String numContent = "" + mItem.getNum();
                            for (String temp : tempSplit_month) {
                                if (numContent.equals(temp)) {
                                    mItem.setSelect(true);
                                    break;
                                }
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(currentItem.getRepeatDate())) {
                    String[] tempSplit_day = currentItem.getRepeatDate().split(",");
                    if (tempSplit_day.length > 0) {
                        for (DrugRemindDialogData.Item mItem : currentResult.getDays()) {
                            String numContent = "" + mItem.getNum();
                            for (String temp : tempSplit_day) {
                                if (numContent.equals(temp)) {
                                    mItem.setSelect(true);
                                    break;
                                }
                            }
                        }
                    }
                }

                break;
        }
        new XPopup.Builder(getContext())
                .asCustom(new DrugRemindDialog(getContext(), new DrugRemindDialog.OnListener() {
                    @Override
                    public void onCommit(DrugRemindDialogData cycleRemindDialogData) {
                        // Type 1 keeps any existing repeatDate and repeatMonth on the bean; types
                        // 2 to 4 overwrite them with the selected numbers.
                        switch (cycleRemindDialogData.getCycle_type()) {
                            case 1:
                                if (cycleRemindDialogData != null) {
                                    currentItem.setRepeatInterval(cycleRemindDialogData.getCycle_content());
                                    currentItem.setRepeatType(1);
                                    flushDrugRemindView(ll_drug_remind_content,
                                            tv_drug_remind_cycle_option,
                                            tv_drug_remind_content,
                                            position);
                                }
                                break;
                            case 2:
                                if (cycleRemindDialogData != null) {
                                    currentItem.setRepeatInterval(cycleRemindDialogData.getCycle_content());
                                    currentItem.setRepeatType(2);
                                    // Selected numbers are joined in item order, e.g. items 2 and
                                    // 4 selected gives repeatDate "2,4"; none selected gives "".
                                    StringBuilder contentStringBuilder = new StringBuilder();
                                    if (cycleRemindDialogData.getWeeks() != null) {
                                        for (DrugRemindDialogData.Item mItem : cycleRemindDialogData.getWeeks()) {
                                            if (mItem.isSelect()) {
                                                if (TextUtils.isEmpty(contentStringBuilder.toString())) {
                                                    contentStringBuilder.append("" + mItem.getNum());
                                                } else {
                                                    contentStringBuilder.append(",");
                                                    contentStringBuilder.append("" + mItem.getNum());
                                                }
                                            }
                                        }
                                    }
                                    currentItem.setRepeatDate(contentStringBuilder.toString());
                                    flushDrugRemindView(ll_drug_remind_content,
                                            tv_drug_remind_cycle_option,
                                            tv_drug_remind_content,
                                            position);
                                }
                                break;
                            case 3:
                                if (cycleRemindDialogData != null) {
                                    currentItem.setRepeatInterval(cycleRemindDialogData.getCycle_content());
                                    currentItem.setRepeatType(3);
                                    StringBuilder contentStringBuilder = new StringBuilder();
                                    if (cycleRemindDialogData.getDays() != null) {
                                        for (DrugRemindDialogData.Item mItem : cycleRemindDialogData.getDays()) {
                                            if (mItem.isSelect()) {
                                                if (TextUtils.isEmpty(contentStringBuilder.toString())) {
                                                    contentStringBuilder.append("" + mItem.getNum());
                                                } else {
                                                    contentStringBuilder.append(",");
                                                    contentStringBuilder.append("" + mItem.getNum());
                                                }
                                            }
                                        }
                                    }
                                    currentItem.setRepeatDate(contentStringBuilder.toString());
                                    flushDrugRemindView(ll_drug_remind_content,
                                            tv_drug_remind_cycle_option,
                                            tv_drug_remind_content,
                                            position);
                                }
                                break;
                            case 4:
                                if (cycleRemindDialogData != null) {
                                    // Type 4 saves both months and days, and flushDrugRemindView
                                    // shows them only when both are non-empty.
                                    currentItem.setRepeatType(4);
                                    currentItem.setRepeatInterval(cycleRemindDialogData.getCycle_content());
                                    StringBuilder contentStringBuilder_month = new StringBuilder();
                                    StringBuilder contentStringBuilder_day = new StringBuilder();
                                    if (cycleRemindDialogData.getMonths() != null) {
                                        for (DrugRemindDialogData.Item mItem : cycleRemindDialogData.getMonths()) {
                                            if (mItem.isSelect()) {
                                                if (TextUtils.isEmpty(contentStringBuilder_month.toString())) {
                                                    contentStringBuilder_month.append("" + mItem.getNum());
                                                } else {
                                                    contentStringBuilder_month.append(",");
                                                    contentStringBuilder_month.append("" + mItem.getNum());
                                                }
                                            }
                                        }
                                    }
                                    currentItem.setRepeatMonth(contentStringBuilder_month.toString());
                                    if (cycleRemindDialogData.getDays() != null) {
                                        for (DrugRemindDialogData.Item mItem : cycleRemindDialogData.getDays()) {
                                            if (mItem.isSelect()) {
                                                if (TextUtils.isEmpty(contentStringBuilder_day.toString())) {
                                                    contentStringBuilder_day.append("" + mItem.getNum());
                                                } else {
                                                    contentStringBuilder_day.append(",");
                                                    contentStringBuilder_day.append("" + mItem.getNum());
                                                }
                                            }
                                        }
                                    }
                                    currentItem.setRepeatDate(contentStringBuilder_day.toString());
                                    flushDrugRemindView(ll_drug_remind_content,
                                            tv_drug_remind_cycle_option,
                                            tv_drug_remind_content, position);

                                }
                                break;
                        }
                    }
                },currentResult))
                .show();
    }

    /**
     * Resets the row to no reminder.
     */
    private void initTipsView(int position) {
        mDataList.get(position).setRepeatDate("");
        mDataList.get(position).setRepeatMonth("");
        mDataList.get(position).setRepeatType(0);
        mDataList.get(position).setRepeatInterval(0);
    }

    /**
     * A reminder may be set only when some saved dose set has a real time (not empty and not the
     * "*" placeholder) or the row has a pending prefix or hour; a minute alone does not count.
     * Otherwise any existing reminder is cleared.
     */
    private void flushTipsLogic(int position) {
        OcrData.DataBean.MarListBean multipleItem = mDataList.get(position);
        boolean isHaveTips = false;
        multipleItem.setTipsOptionClick(false);

        if (mDataList.get(position).getDrugDoseBeans().size() > 0) {
            for (DrugDoseBean mBean : mDataList.get(position).getDrugDoseBeans()) {
                if (mBean.arrTab != null) {
                    for (String temp : mBean.arrTab) {
                        if (!TextUtils.isEmpty(temp) && !"*".equals(temp)) {
                            isHaveTips = true;
                            break;
                        }
                    }
                }
            }
        }

        if (isHaveTips == false) {
            if (!TextUtils.isEmpty(mDataList.get(position).getEtDrugTime()) || !TextUtils.isEmpty(mDataList.get(position).getEtDrugTimeHour())) {
                isHaveTips = true;
            }
        }
        if (isHaveTips) {
            mDataList.get(position).setTipsOptionClick(true);
        } else {
            initTipsView(position);
        }
    }
    /**
     * When the hour or minute field loses focus, recomputes the tips flag for the row given at
     * construction and rebinds every row.
     */
    class DrugTimeFocusListener implements View.OnFocusChangeListener {
        private int position;

        public DrugTimeFocusListener(int position) {
            this.position = position;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                switch (v.getId()) {
                    case R.id.et_drug_time_hour:
                    case R.id.et_drug_time_minute:
                        flushTipsLogic(position);
                        notifyDataSetChanged();
                        break;
                }
            }
        }
    }

}
