/*
 * Binds CheckBean check-project entries into rounded rows, filling the check time label, reference
 * scope, update time and project name, and tinting the row background by a type value given at
 * construction.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundViewDelegate;
import com.telrero.patient.R;
import com.telrero.patient.bean.CheckBean;
import com.telrero.patient.viewholder.BaseViewHolder;

public class RoutineNaoAdapter extends BaseAdapter<CheckBean.DataBean.CheckProjectBean> {

    /**
     * Picks the row background: 1 gives light grey F9F9F9, any other value gives white.
     */
    private int type;
    private int mType;
    public RoutineNaoAdapter(Context context, int layoutId, int mType, int type) {
        // mType is handed to BaseAdapter as its type argument and is also kept here.
        super(context, layoutId, mType);
        this.type = type;
        this.mType = mType;
    }


    @Override
    public void bind(BaseViewHolder holder, CheckBean.DataBean.CheckProjectBean newEntity, int position) {
        TextView jy_time = (TextView) holder.getView(R.id.jy_time);
        TextView item_aux_title = (TextView) holder.getView(R.id.item_aux_title);
        TextView jy_size = (TextView) holder.getView(R.id.jy_size);
        TextView item_project_name = (TextView) holder.getView(R.id.item_project_name);
        RoundLinearLayout jy_content = (RoundLinearLayout) holder.getView(R.id.jy_content);
        item_aux_title.setText("检查时间");
        jy_size.setText(newEntity.getReferScope());
        // Concatenating with an empty string turns the update time into text whatever its type.
        jy_time.setText(newEntity.getUpdateTime()+"");
        item_project_name.setText(newEntity.getProjectName());
        RoundViewDelegate delegate = jy_content.getDelegate();
        if(type == 1){
            delegate.setBackgroundColor(Color.parseColor("#F9F9F9"));
        }else {
            delegate.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
}
