/*
 * Binds one notice row for a MyMedicationDetailsBean medicine: the name followed by a colon, then
 * the notice text in darker grey, or placeholder text in lighter grey when empty.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.MyMedicationDetailsBean;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.viewholder.BaseViewHolder;

public class MyMedicationDetailsTwoNewAdapter extends BaseAdapter<MyMedicationDetailsBean.DataBean.MedsBean> {

    public MyMedicationDetailsTwoNewAdapter(Context mContext, int layoutRes, Object data) {
        super(mContext, layoutRes, data);
    }

    @Override
    public void bind(BaseViewHolder holder, MyMedicationDetailsBean.DataBean.MedsBean itemData, int position) {
        TextView zhuyishixiang_name = (TextView) holder.getView(R.id.zhuyishixiang_name);//注意事项 药物名称
        TextView zhuyishixiang_mes = (TextView) holder.getView(R.id.zhuyishixiang_mes);//注意事项 备注信息
        zhuyishixiang_name.setText(itemData.getMedName() + ":");
        if(NullUtils.isEmptyString(itemData.getNotice())) {
            zhuyishixiang_mes.setText("暂无注意事项");
            zhuyishixiang_mes.setTextColor(Color.parseColor("#999999"));
        } else {
            // The notice is set as plain text here, with no HTML parsing, unlike
            // MyMedicationDetailsTwoAdapter.
            zhuyishixiang_mes.setText(itemData.getNotice());
            zhuyishixiang_mes.setTextColor(Color.parseColor("#666666"));
        }
    }
}
