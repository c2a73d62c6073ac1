/*
 * Lists hospitals from HospitalList, writing each hospital name into the select_drug_name text
 * view of the shared row layout.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.HospitalList;
import com.telrero.patient.viewholder.BaseViewHolder;

public class SelectHospitalAdapter extends BaseAdapter<HospitalList.DataBean> {

    public SelectHospitalAdapter(Context context, int layoutId, Object typeStr) {
        super(context, layoutId, typeStr);
    }

    @Override
    public void bind(BaseViewHolder holder, HospitalList.DataBean newEntity, int position) {
        TextView tv = (TextView) holder.getView(R.id.select_drug_name);
        tv.setText(newEntity.getHName());
    }
}
