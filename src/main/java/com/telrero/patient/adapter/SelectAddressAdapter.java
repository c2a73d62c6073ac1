/*
 * Lists location entries from the registration data, writing each location name into the
 * select_drug_name text view of the row layout.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.RegisterGetData;
import com.telrero.patient.viewholder.BaseViewHolder;

public class SelectAddressAdapter extends BaseAdapter<RegisterGetData.DataBean.LocationsBean> {

    int typeStr;
    public SelectAddressAdapter(Context context, int layoutId, int typeStr) {
        // The int typeStr goes to BaseAdapter and is also kept in a package-visible field.
        super(context, layoutId, typeStr);
        this.typeStr = typeStr;
    }

    @Override
    public void bind(BaseViewHolder holder, RegisterGetData.DataBean.LocationsBean newEntity, int position) {
        TextView tv = (TextView) holder.getView(R.id.select_drug_name);
        tv.setText(newEntity.getLocName());
    }
}
