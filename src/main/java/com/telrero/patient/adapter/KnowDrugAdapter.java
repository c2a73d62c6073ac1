/*
 * Binds each drug entry to a list row that shows only its name from getDrugName; the context,
 * layout id and listener are passed straight to BaseAdapter's constructor.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.MedicineKnowDrugData;
import com.telrero.patient.viewholder.BaseViewHolder;

public class KnowDrugAdapter extends BaseAdapter<MedicineKnowDrugData.DataBean> {

    public KnowDrugAdapter(Context context, int layoutId, Object listener) {
        super(context, layoutId, listener);

    }

    @Override
    public void bind(BaseViewHolder viewHolder, MedicineKnowDrugData.DataBean itemData, int position) {
        TextView select_drugName=(TextView) viewHolder.getView(R.id.select_drug_name);
        select_drugName.setText(itemData.getDrugName());
    }


}
