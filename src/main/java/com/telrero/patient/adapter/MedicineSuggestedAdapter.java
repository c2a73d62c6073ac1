package com.telrero.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;
import com.flyco.roundview.RoundViewDelegate;
import com.telrero.patient.R;
import com.telrero.patient.bean.MedicineSuggestedBean;
import com.telrero.patient.viewholder.BaseViewHolder;

public class MedicineSuggestedAdapter extends BaseAdapter<MedicineSuggestedBean.DataBean.AdviseListBean> {


    public MedicineSuggestedAdapter(Context mContext, int layoutId, Object keyword) {
        super(mContext, layoutId, keyword);
    }

    @Override
    public void bind(BaseViewHolder holder, MedicineSuggestedBean.DataBean.AdviseListBean bean, int position) {

        TextView add_check_time = holder.getView(R.id.add_check_time);
        TextView add_check_name = holder.getView(R.id.add_check_name);
        RoundTextView suggeste_item_title = holder.getView(R.id.suggeste_item_title);
        TextView add_check_title = holder.getView(R.id.add_check_title);
        View hongdian = holder.getView(R.id.hongdian);
        RoundTextView xin_view = holder.getView(R.id.xin_view);
        RoundTextView rtv_tag = holder.getView(R.id.rtv_tag);
        // Hidden first so a recycled row without an item name does not keep an older tag.
        rtv_tag.setVisibility(View.GONE);
        add_check_time.setText(bean.getCreateTime());
        if(bean.getIsNew()==1){
            xin_view.setVisibility(View.VISIBLE);
        }else {
            xin_view.setVisibility(View.GONE);
        }
        xin_view.setVisibility(View.GONE);
        // Classify 2 or 3 is follow-up; every other value gets the medication-guidance title.
        if (bean.getClassify()==2||bean.getClassify()==3){
            add_check_title.setText("随访反馈");
        }else {
            add_check_title.setText("用药指导");
        }

        if (!TextUtils.isEmpty(bean.getItemName())){
            rtv_tag.setVisibility(View.VISIBLE);
            rtv_tag.setText(bean.getItemName());
        }
        add_check_name.setText(bean.getDoctorName());
        RoundViewDelegate delegate = suggeste_item_title.getDelegate();
        if (bean.getClassify()==2||bean.getClassify()==3){
            suggeste_item_title.setText("随访");
            delegate.setBackgroundColor(Color.parseColor("#4A90E2"));
        }else {
            // Classify values other than 1, 2 and 3 leave the badge text and colour from the
            // previous bind, since nothing resets them.
            if (bean.getClassify()==1){
                suggeste_item_title.setText("MTM");
                delegate.setBackgroundColor(Color.parseColor("#F9A817"));
            }
        }
        // The red dot shows only when getHaveOperate() is 0.
        if (bean.getHaveOperate() == 0) {
            hongdian.setVisibility(View.VISIBLE);
        }else {
            hongdian.setVisibility(View.GONE);

        }
    }
}
