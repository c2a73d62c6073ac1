/*
 * Binds one notice row for a MyMedicationBean medicine: the name followed by a colon, then the
 * notice parsed as HTML in darker grey, or placeholder text in lighter grey when the notice is
 * empty.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.MyMedicationBean;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.viewholder.BaseViewHolder;

public class MyMedicationDetailsTwoAdapter extends BaseAdapter<MyMedicationBean.DataBean.MedsBean> {

    public MyMedicationDetailsTwoAdapter(Context mContext, int layoutRes, Object data) {
        super(mContext, layoutRes, data);
    }

    @Override
    public void bind(BaseViewHolder holder, MyMedicationBean.DataBean.MedsBean itemData, int position) {
        TextView zhuyishixiang_name = (TextView) holder.getView(R.id.zhuyishixiang_name);//注意事项 药物名称
        TextView zhuyishixiang_mes = (TextView) holder.getView(R.id.zhuyishixiang_mes);//注意事项 备注信息
        zhuyishixiang_name.setText(itemData.getMedName() + ":");
        // The colour is set in both branches because a recycled view would otherwise keep the
        // previous row's colour.
        if(NullUtils.isEmptyString(itemData.getNotice())) {
            zhuyishixiang_mes.setText("暂无注意事项");
            zhuyishixiang_mes.setTextColor(Color.parseColor("#999999"));
        } else {
            String notice = itemData.getNotice();
            if(notice==null){
                notice="";
            }
            zhuyishixiang_mes.setText(Html.fromHtml(notice));
            zhuyishixiang_mes.setTextColor(Color.parseColor("#666666"));
        }
    }
}
