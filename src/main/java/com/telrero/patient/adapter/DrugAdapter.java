/*
 * Binds each medication record to a collapsible card. The name is always shown, while trade name,
 * spec, dosage-and-usage text, start and stop dates, use time and precautions each appear only
 * when the record has data for them. Most record text has the WAN marker stripped and goes through
 * CommonUtil.getHtmlFormat. An arrow toggles the details panel and saves the state in the bean's
 * isShow flag, so it survives rebinding. Edit and delete buttons depend on isEdit and on the
 * record's source and affirm flags, and delete taps are reported through DrugAdapterListener.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;
import com.telrero.patient.R;
import com.telrero.patient.rep.MedicineRep;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * @description: 药品的adpater
 */
public class DrugAdapter extends BaseAdapter<MedicineRep.MarListBean> {
    /**
     * Removed from the dosage, unit, frequency, route, trade-name and spec strings before display.
     */
    private static final String WAN = "\u534d_";
    private DrugAdapterListener drugAdapterListener;
    /**
     * Set at construction; when false the edit button is never shown.
     */
    private boolean isEdit;

    /**
     * @param context  上下文
     * @param resId    id
     * @param objList  数据源
     * @param isEdit   是否可编辑
     */
    public DrugAdapter(Context context, int resId, Object objList, boolean isEdit) {
        super(context, resId, objList);
        this.isEdit = isEdit;
    }


    @Override
    public void bind(BaseViewHolder holder, MedicineRep.MarListBean bean, int position) {
        ////具体内容
        final LinearLayout drugContent = holder.getView(R.id.drug_xia_content);
        //药品名称
        final TextView drugItemName = holder.getView(R.id.drug_item_name);
        drugItemName.setText(bean.getDurgName());
        //商标组
        final LinearLayout lltradeName = holder.getView(R.id.ll_trade_name);
        //商标
        final TextView tvTraderName = holder.getView(R.id.tv_trade_name);
        // Trade name and spec rows are each hidden when the value is empty; otherwise they show
        // the value with the marker stripped and HTML formatting applied.
        if (NullUtils.isEmptyString(bean.getTradeName())) {
            lltradeName.setVisibility(View.GONE);
        } else {
            lltradeName.setVisibility(View.VISIBLE);
            tvTraderName.setText(CommonUtil.getHtmlFormat(bean.getTradeName().replace(WAN, "")));
        }
        //规格组
        final LinearLayout llDrugSpec = holder.getView(R.id.ll_drug_spec);
        //规格
        final TextView tvDrugSpec = holder.getView(R.id.tv_drug_spec);
        if (NullUtils.isEmptyString(bean.getDrugSpec())) {
            llDrugSpec.setVisibility(View.GONE);
        } else {
            llDrugSpec.setVisibility(View.VISIBLE);
            tvDrugSpec.setText(CommonUtil.getHtmlFormat(bean.getDrugSpec().replace(WAN, "")));
        }
        //用药方法组
        final LinearLayout yyffItemContent = holder.getView(R.id.yyff_item_text_content);
        //用药方法
        final TextView yyffItemText = holder.getView(R.id.yyff_item_text);
        //组装用药方法
        StringBuilder useMethingStr = new StringBuilder();
        // If either the dosage or the dosage unit code is empty, the dosage is read as
        // comma-separated values paired by index with comma-separated unit names and joined with
        // ';'. A missing unit name leaves the bare number, e.g. dosage "1,2" with unit names "mg"
        // gives "1mg;2".
        if (NullUtils.isEmptyString(bean.getDosageUnit()) || NullUtils.isEmptyString(bean.getDosage())) {
            if (!NullUtils.isEmptyString(bean.getDosage())) {
                String[] dosages = bean.getDosage().split(",");
                String[] dosageUnitName = null;
                if (!NullUtils.isEmptyString(bean.getDosageUnitName())) {
                    dosageUnitName = bean.getDosageUnitName().split(",");
                }
                if (dosageUnitName == null) {
                    // An array of nulls the length of dosages makes the loop append numbers only.
                    dosageUnitName = new String[dosages.length];
                }
                for (int i = 0; i < dosages.length; i++) {
                    useMethingStr.append(dosages[i]);
                    if (i < dosageUnitName.length && dosageUnitName[i] != null) {
                        useMethingStr.append(dosageUnitName[i].replace(WAN, ""));
                    }
                    if (i < dosages.length - 1) {
                        useMethingStr.append(";");
                    }
                }
            }
        } else {
            // With both codes present, groups are split on '|' and each group's doses and units on
            // ','. Doses in a group are joined with ':' and groups with '|', and a unit of '*' is
            // left out: dosage "1,2|3" with units "mg,*|ml" gives "1mg:2|3ml". Units are looked up
            // by the dose indices, so each unit group needs at least as many entries as its dose
            // group.
            List<String> dosages = Arrays.asList(bean.getDosage().split("\\|"));
            List<String> dosageUnitName = Arrays.asList(bean.getDosageUnit().split("\\|"));
            for (int i = 0; i < dosages.size(); i++) {
                //不是第一个
                if (i != 0) {
                    useMethingStr.append("|");
                }
                List<String> doses = Arrays.asList(dosages.get(i).split(","));
                List<String> doseUinits = Arrays.asList(dosageUnitName.get(i).split(","));
                for (int j = 0; j < doses.size(); j++) {
                    //不是第一个
                    if (j != 0) {
                        useMethingStr.append(":");
                    }
                    String ban_da = doses.get(j);
                    String ban_da_ = doseUinits.get(j);
                    ban_da = ban_da.replace(WAN, "");
                    ban_da_ = ban_da_.replace(WAN, "");
                    useMethingStr.append(ban_da);
                    if (!"*".equals(ban_da_)) {
                        useMethingStr.append(ban_da_);
                    }
                }
            }
            // A result of exactly "*" (dose "*" with unit "*") counts as no dosage.
            if ("*".equals(useMethingStr.toString())) {
                useMethingStr = new StringBuilder();
            }
        }
        // The usage row is hidden only when dosage, unit names, frequency and route are all empty;
        // this test checks unit names, not the unit code used above.
        if (NullUtils.isEmptyString(bean.getDosage()) && NullUtils.isEmptyString(bean.getDosageUnitName())
                && NullUtils.isEmptyString(bean.getFrequencyName()) && NullUtils.isEmptyString(bean.getMedicationWayName())) {
            yyffItemContent.setVisibility(View.GONE);
        } else {
            if (!NullUtils.isEmptyString(bean.getFrequencyName())) {
                if (!NullUtils.isEmptyString(useMethingStr)) {
                    useMethingStr.append(",");
                }
                String frequencyName = bean.getFrequencyName();
                // A frequency containing the marker loses the marker and all commas and gets '次'
                // appended, e.g. the marker followed by "3," becomes "3次".
                if (frequencyName.contains(WAN)) {
                    frequencyName = frequencyName.replace(WAN, "").replace(",", "") + "次";
                }
                frequencyName = frequencyName.replace(WAN, "");
                useMethingStr.append(frequencyName);
            }
            if (!NullUtils.isEmptyString(bean.getMedicationWayName())) {
                if (!NullUtils.isEmptyString(useMethingStr)) {
                    useMethingStr.append(",");
                }
                useMethingStr.append(bean.getMedicationWayName().replace(WAN, ""));
            }
            yyffItemText.setText(CommonUtil.getHtmlFormat(useMethingStr.toString()));
            yyffItemContent.setVisibility(View.VISIBLE);
        }


        //编辑
        ImageView drugItemEdit = holder.getView(R.id.drug_item_edit);

        //用药开始时间组
        LinearLayout itemStartContent = holder.getView(R.id.item_start_date_content);
        //用药开始时间
        TextView itemStartDate = holder.getView(R.id.item_start_date);
            if (!NullUtils.isEmptyString(bean.getStartDatetime())) {
                itemStartContent.setVisibility(View.VISIBLE);
                itemStartDate.setText(bean.getStartDatetime());
            } else {
                itemStartContent.setVisibility(View.GONE);
            }


        //用药停止时间组
        LinearLayout itemStopContent = holder.getView(R.id.item_stop_date_content);
        //用药停止时间
        TextView itemStopDate = holder.getView(R.id.item_stop_date);
            if (!NullUtils.isEmptyString(bean.getEndDatetime())) {
                itemStopContent.setVisibility(View.VISIBLE);
                itemStopDate.setText(bean.getEndDatetime());
            } else {
                itemStopContent.setVisibility(View.GONE);
            }

        //用药时间组
        LinearLayout itemDrugTimeContent = holder.getView(R.id.item_drug_time_content);
        //用药时间
        TextView itemDrugTime = holder.getView(R.id.item_drug_time);
            if (!NullUtils.isEmptyString(bean.getUseTime())) {
                itemDrugTimeContent.setVisibility(View.VISIBLE);
                itemDrugTime.setText(bean.getUseTime());
            } else {
                itemDrugTimeContent.setVisibility(View.GONE);
            }
        // Whatever the branch above chose, the use-time row is reset to hidden here and shown
        // again only if isShowdrug_time finds a slot other than '*'.
        itemDrugTimeContent.setVisibility(View.GONE);

        if (isShowdrug_time(bean.getUseTime())) {
            itemDrugTimeContent.setVisibility(View.VISIBLE);
        }

        //这个注意事项组
        LinearLayout llAttention = holder.getView(R.id.ll_attention);
        //注意事项
        TextView tvAttention = holder.getView(R.id.tv_attention);
        if (!NullUtils.isEmptyString(bean.getAttention())) {
            llAttention.setVisibility(View.VISIBLE);
            tvAttention.setText(CommonUtil.getHtmlFormat(bean.getAttention()));
        } else {
            llAttention.setVisibility(View.GONE);
        }
        //箭头
        ImageView drugItemJt = holder.getView(R.id.drug_item_jt);
        // The click flips isShow on the bean itself, so the choice stays in the data and the block
        // below restores it when the row is rebound.
        drugItemJt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getIsShow() == 1) {
                    drugContent.setVisibility(View.GONE);
                    bean.setIsShow(0);
                    drugItemJt.setImageResource(R.drawable.zhankai);
                } else {
                    drugContent.setVisibility(View.VISIBLE);
                    bean.setIsShow(1);
                    drugItemJt.setImageResource(R.drawable.shouqi);
                }
            }
        });

        if (bean.getIsShow() == 1) {
            drugContent.setVisibility(View.VISIBLE);
            drugItemJt.setImageResource(R.drawable.shouqi);
        } else {
            drugContent.setVisibility(View.GONE);
            drugItemJt.setImageResource(R.drawable.zhankai);
        }

        // Both buttons start visible and are hidden by the rules that follow; the whole tool row
        // is hidden once both end up hidden.
        View rlUtils = holder.getView(R.id.rl_utils);
        rlUtils.setVisibility(View.VISIBLE);
        drugItemEdit.setVisibility(View.GONE);
        RoundTextView tvEdit = holder.getView(R.id.tv_edit);
        RoundTextView tvDelete = holder.getView(R.id.tv_delete);
        tvEdit.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.VISIBLE);
        setOnItemViewClickListener(holder, tvEdit, bean, position);
        if (isEdit) {
            // Even in edit mode, records with appPcSource 1 get no edit button.
            if (bean.getAppPcSource() == 1) {
                tvEdit.setVisibility(View.GONE);

            } else {
                tvEdit.setVisibility(View.VISIBLE);
            }
        } else {
            tvEdit.setVisibility(View.GONE);
        }
        // Delete is hidden for appPcSource 1 or affirm 1, regardless of isEdit.
        if (bean.getAppPcSource() == 1 || bean.getAffirm() == 1) {
            tvDelete.setVisibility(View.GONE);
        }
        if (tvDelete.getVisibility() == View.GONE && tvEdit.getVisibility() == View.GONE) {
            rlUtils.setVisibility(View.GONE);
        }
        // Reports the position and bean captured at bind time.
        tvDelete.setOnClickListener(v -> {
            if (drugAdapterListener != null) {
                drugAdapterListener.delete(position, bean);
            }
        });

    }


    /**
     * Returns true if any '|'-separated slot is something other than '*': "*|*" gives false,
     * "*|08:00" gives true, and null or empty gives false.
     */
    private boolean isShowdrug_time(String drug_time) {
        if (!TextUtils.isEmpty(drug_time)) {
            String[] drug_use_times = drug_time.split("\\|");
            if (drug_use_times != null) {
                for (String drug_use_time : drug_use_times) {
                    //但凡有一项不是*则需要显示
                    if (!"*".equals(drug_use_time)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setDrugAdapterListener(DrugAdapterListener drugAdapterListener) {
        this.drugAdapterListener = drugAdapterListener;
    }

    /**
     * Only deletion is reported through this; with no listener set, a delete tap does nothing.
     */
    public interface DrugAdapterListener {
        /**
         * 删除某一个
         *
         * @param position 删除的位置
         * @param bean     药物信息
         */
        void delete(int position, MedicineRep.MarListBean bean);
    }


}
