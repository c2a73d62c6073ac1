/*
 * Binds each check project row with its creation time and its project name.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.CheckBean;
import com.telrero.patient.viewholder.BaseViewHolder;

public class ElectrocardiogramAdapter extends BaseAdapter<CheckBean.DataBean.CheckProjectBean> {

    public ElectrocardiogramAdapter(Context context, int layoutId, Object data) {
        super(context, layoutId, data);
    }

    @Override
    public void bind(BaseViewHolder viewHolder, CheckBean.DataBean.CheckProjectBean itemData, int position) {
       TextView jc_time = (TextView) viewHolder.getView(R.id.jc_time);
       TextView jc_size = (TextView) viewHolder.getView(R.id.jc_size);
       // When createTime is null the time view is cleared.
       if(itemData.getCreateTime() != null){
           // Concatenating with an empty string turns createTime into text, whatever its type.
           jc_time.setText(""+itemData.getCreateTime());
       } else {
           // The view must be cleared here because a recycled row would otherwise keep the
           // previous item's time.
           jc_time.setText("");
       }
       jc_size.setText(itemData.getProjectName());
    }

}
