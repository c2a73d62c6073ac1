/*
 * Binds one medication row (name, dosage, frequency and way) and shows two separator lines only
 * between fields that have values. Three blocks run in order: dosage, then frequency, then way.
 * Each one sets both lines again, so a later block overwrites what an earlier one set. The final
 * visibility of each line therefore comes from the last block that wrote it, and the way block
 * always writes line2.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.MyMedicationBean;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.viewholder.BaseViewHolder;

public class MyMedicationChildAdapter extends BaseAdapter<MyMedicationBean.DataBean.MedsBean> {

    public MyMedicationChildAdapter(Context mContext, int layoutRes, Object data) {
        super(mContext, layoutRes, data);
    }

    /**
     * Every field and line gets an explicit VISIBLE or GONE in both branches because the holder
     * may be recycled from a row with different data.
     */
    @Override
    public void bind(BaseViewHolder holder, MyMedicationBean.DataBean.MedsBean itemData, int position) {
        TextView drugName = (TextView) holder.getView(R.id.child_item_name);//药物命名
        TextView drugDosage = (TextView) holder.getView(R.id.item_one_text);//药物计量
        TextView drugFrequency = (TextView) holder.getView(R.id.item_two_text);//药物频次
        TextView drugWay = (TextView) holder.getView(R.id.item_three_text);//药物服用方式
        // line1 sits after dosage and line2 sits between frequency and way, going by which blocks
        // switch them.
        View line1 = holder.getView(R.id.line_one_view);
        View line2 = holder.getView(R.id.line_two_view);

        if (NullUtils.isEmptyString(itemData.getMedSpec())) {
            drugName.setText(itemData.getMedName());
        } else {
            drugName.setText(itemData.getMedName());
        }
        //判断计量是否为空如果为空则进行隐藏
        if (NullUtils.isEmptyString(itemData.getMedDosage())) {
            drugDosage.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);//隐藏显示线
        } else {
            drugDosage.setText(itemData.getMedDosage());
            //频次为空的话就隐藏显示线
            if (NullUtils.isEmptyString(itemData.getMedFrequency())) {
                line1.setVisibility(View.GONE);//隐藏显示线
            } else {
                line1.setVisibility(View.VISIBLE);
            }

            if (NullUtils.isEmptyString(itemData.getMedMedWay())) {
                line2.setVisibility(View.GONE);//隐藏显示线
            } else {
                line2.setVisibility(View.VISIBLE);
            }

            drugDosage.setVisibility(View.VISIBLE);
        }

        // This block overrides the line states from the dosage block whenever frequency is
        // non-empty.
        if (NullUtils.isEmptyString(itemData.getMedFrequency())) {//频次为空的时候 隐藏频次字段
            drugFrequency.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);//隐藏显示线
        } else {
            //计量为空的时候隐藏显示线
            if (NullUtils.isEmptyString(itemData.getMedDosage())) {
                line1.setVisibility(View.GONE);//隐藏显示线
            } else {
                line1.setVisibility(View.VISIBLE);
            }

            if (NullUtils.isEmptyString(itemData.getMedMedWay())) {
                line2.setVisibility(View.GONE);//隐藏显示线
            } else {
                line2.setVisibility(View.VISIBLE);
            }

            drugFrequency.setText(itemData.getMedFrequency());
            drugFrequency.setVisibility(View.VISIBLE);
        }

        // The way block runs last and settles both lines. line2 ends up visible only when
        // frequency and way are both non-empty. line1 ends up visible only when dosage is
        // non-empty and at least one later field is too. Example: dosage "1片", empty frequency,
        // way "口服" gives line1 visible and line2 gone.
        if (NullUtils.isEmptyString(itemData.getMedMedWay())) {
            drugWay.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);//隐藏显示线
        } else {
            drugWay.setText(itemData.getMedMedWay());
            drugWay.setVisibility(View.VISIBLE);
            //计量或频次为空的时候隐藏对应的线
            if (NullUtils.isEmptyString(itemData.getMedDosage())) {
                line1.setVisibility(View.GONE);//隐藏显示线
            } else {
                line1.setVisibility(View.VISIBLE);
            }

            if (NullUtils.isEmptyString(itemData.getMedFrequency())) {
                line2.setVisibility(View.GONE);//隐藏显示线
            } else {
                line2.setVisibility(View.VISIBLE);
            }
        }
    }
}
