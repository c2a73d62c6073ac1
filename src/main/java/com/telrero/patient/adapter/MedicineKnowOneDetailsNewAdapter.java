/*
 * Binds rows of MedicineKnowDrugData.DataBean items and shows only each item's education title in
 * the two_detsils_title view. Inflating layoutId and storing the list are inherited from
 * BaseAdapter.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.MedicineKnowDrugData;
import com.telrero.patient.viewholder.BaseViewHolder;

public class MedicineKnowOneDetailsNewAdapter extends BaseAdapter<MedicineKnowDrugData.DataBean> {

    public MedicineKnowOneDetailsNewAdapter(Context mContext, int layoutId,
                                            Object keyword) {
        super(mContext, layoutId, keyword);
    }

    @Override
    public void bind(BaseViewHolder holder, MedicineKnowDrugData.DataBean bean, int position) {
        TextView two_detsils_title = holder.getView(R.id.two_detsils_title);
        two_detsils_title.setText(bean.getEducationTitle());
    }
}
