/*
 * Lists drug entries from SelectDrugBean, writing each show name into the select_drug_name view
 * and putting that view in the selected state on every bind.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.SelectDrugBean;
import com.telrero.patient.viewholder.BaseViewHolder;

public class SelectDrugAdapter extends BaseAdapter<SelectDrugBean.DataBean.MedicantInfoListBean> {

    public SelectDrugAdapter(Context context, int layoutId, Object typeStr) {
        // typeStr is passed unchanged to BaseAdapter.
        super(context, layoutId, typeStr);
    }

    @Override
    public void bind(BaseViewHolder holder, SelectDrugBean.DataBean.MedicantInfoListBean newEntity, int position) {
        TextView tv = (TextView) holder.getView(R.id.select_drug_name);
        tv.setText(newEntity.getShowName());
        tv.setSelected(true);
    }
}
