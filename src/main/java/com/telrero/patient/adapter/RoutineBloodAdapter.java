/*
 * Binds InspectionBean test-project entries into rows of the given layout through BaseAdapter,
 * looking up the jy_time and jy_size text views in each row.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.InspectionBean;
import com.telrero.patient.viewholder.BaseViewHolder;

public class RoutineBloodAdapter extends BaseAdapter<InspectionBean.DataBean.TestProjectBean> {

    /**
     * typeStr is passed unchanged to BaseAdapter.
     */
    public RoutineBloodAdapter(Context context, int layoutId, Object typeStr) {
        super(context, layoutId, typeStr);
    }

    @Override
    public void bind(BaseViewHolder holder, InspectionBean.DataBean.TestProjectBean newEntity, int position) {
        TextView jy_time = (TextView) holder.getView(R.id.jy_time);
        TextView jy_size = (TextView) holder.getView(R.id.jy_size);
    }
}
