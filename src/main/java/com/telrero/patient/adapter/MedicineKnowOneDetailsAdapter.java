/*
 * Binds rows of MedicineKnowTwoBean.DataBean items and shows only each item's disease name in the
 * two_detsils_title view. Inflating layoutId and storing the list are inherited from BaseAdapter.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.MedicineKnowTwoBean;
import com.telrero.patient.viewholder.BaseViewHolder;

public class MedicineKnowOneDetailsAdapter extends BaseAdapter<MedicineKnowTwoBean.DataBean> {

    public MedicineKnowOneDetailsAdapter(Context mContext, int layoutId,
                                         Object keyword) {
        super(mContext, layoutId, keyword);
    }

    @Override
    public void bind(BaseViewHolder holder,  MedicineKnowTwoBean.DataBean bean, int position) {
        TextView two_detsils_title = holder.getView(R.id.two_detsils_title);
        two_detsils_title.setText(bean.getDiseaseName());
    }
}
