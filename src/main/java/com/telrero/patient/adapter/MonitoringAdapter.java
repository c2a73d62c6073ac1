/*
 * Binds each MonitoringBean.DataBean row as a name and value pair in two TextViews, with no
 * formatting or visibility changes. MonitoringBean is used without an import, so it resolves from
 * this same package.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.viewholder.BaseViewHolder;

public class MonitoringAdapter extends BaseAdapter<MonitoringBean.DataBean> {

    public MonitoringAdapter(Context mContext, int layoutId, Object keyword) {
        super(mContext, layoutId, keyword);
    }

    @Override
    public void bind(BaseViewHolder holder, MonitoringBean.DataBean bean, int position) {
        TextView monitoring_item_title = holder.getView(R.id.monitoring_item_title);
        TextView monitoring_item_value = holder.getView(R.id.monitoring_item_value);
        monitoring_item_title.setText(bean.getName());
        monitoring_item_value.setText(bean.getValue());

    }
}
