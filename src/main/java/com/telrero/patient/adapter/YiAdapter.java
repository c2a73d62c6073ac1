/*
 * Binds a medicine's name and taken state into a row. A medStatus of 2 shows "已服用" in blue
 * (#4A90E2). Any other value shows "未服用" in red (#F34D61).
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.MyMedicationDetailsBean;
import com.telrero.patient.viewholder.BaseViewHolder;

public class YiAdapter extends BaseAdapter<MyMedicationDetailsBean.DataBean.MedsBean> {
    int remind_type = 1;

    public YiAdapter(Context mContext, int layoutId, Object data) {
        super(mContext, layoutId, data);
    }

    /**
     * Stores the given remind_type; the three-argument constructor leaves it at 1.
     */
    public YiAdapter(Context mContext, int layoutId, Object data, int remind_type) {
        super(mContext, layoutId, data);
        this.remind_type = remind_type;

    }

    @Override
    public void bind(BaseViewHolder holder, MyMedicationDetailsBean.DataBean.MedsBean itemData, int position) {
        TextView fy_name = (TextView) holder.getView(R.id.fuyong_name);
        TextView status = (TextView) holder.getView(R.id.fuyong_status);
        fy_name.setText(itemData.getMedName());
        if (itemData.getMedStatus()==2){
            status.setText("已服用");
            status.setTextColor(Color.parseColor("#4A90E2"));
        }else{
            status.setText("未服用");
            status.setTextColor(Color.parseColor("#F34D61"));
        }
    }
}
