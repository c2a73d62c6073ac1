/*
 * Binds one drug in a list: its name, start and end dates, use time, an edit button and an
 * expand/collapse arrow for the detail area. The edit button opens NewAddDrugActivity with the
 * bean and its bind-time position. The expanded state is kept in the bean's isShow value, where 1
 * means expanded and any other value means collapsed. The closing block applies that state on
 * every bind.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.rep.HomeFollowRep;
import com.telrero.patient.ui.NewAddDrugActivity;
import com.telrero.patient.viewholder.BaseViewHolder;

public class NewDrugAdapter extends BaseAdapter<HomeFollowRep.MarListBean> {
    public NewDrugAdapter(Context mContext, int layoutRes, Object data) {
        super(mContext, layoutRes, data);
    }

    @Override
    public void bind(BaseViewHolder holder, final HomeFollowRep.MarListBean itemData, final int position) {
        final LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.drug_xia_content);
        //药品名称
        TextView durgName = (TextView) holder.getView(R.id.drug_item_name);
        durgName.setText(itemData.getDurgName());
        //修改按钮
        ImageView editImg = (ImageView) holder.getView(R.id.drug_item_edit);
        editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed is the one captured when this row was bound.
                NewAddDrugActivity.toAddDrug(getContext(),itemData,position);
            }
        });
        //服药开始时间
        TextView durgStartDatetime = (TextView) holder.getView(R.id.item_start_date);
        durgStartDatetime.setText(itemData.getStartDatetime());
        //服药结束时间
        TextView durgEndDatetime = (TextView) holder.getView(R.id.item_stop_date);
        durgEndDatetime.setText(itemData.getEndDatetime());
        //服药时间
        TextView useTime = (TextView) holder.getView(R.id.item_drug_time);
        useTime.setText(itemData.getUseTime());
        //展开收起
        final ImageView ivOpenClose = (ImageView) holder.getView(R.id.drug_item_jt);
        ivOpenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click changes only this row's views and stores the new flag on the bean, so
                // the block at the end restores the same state when the row is rebound. A value
                // other than 1 counts as collapsed, so the click sets it to 1.
                if(itemData.getIsShow() == 1){
                    // 收起
                    linearLayout.setVisibility(View.GONE);
                    itemData.setIsShow(0);
                    ivOpenClose.setImageResource(R.drawable.zhankai);
                }else{
                    // 展开
                    linearLayout.setVisibility(View.VISIBLE);
                    itemData.setIsShow(1);
                    ivOpenClose.setImageResource(R.drawable.shouqi);
                }
            }
        });
        // This runs on every bind so a recycled row shows this bean's state, not the state of the
        // row it last displayed.
        if(itemData.getIsShow() == 1){
            // 展开
            linearLayout.setVisibility(View.VISIBLE);
            ivOpenClose.setImageResource(R.drawable.shouqi);
        }else{
            // 收起
            linearLayout.setVisibility(View.GONE);
            ivOpenClose.setImageResource(R.drawable.zhankai);
        }
    }
}
