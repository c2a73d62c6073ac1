/*
 * Binds each diagnosis string to a row with a text label and a check box, taking the checked state
 * and drawable from a parallel list of flags passed to setSelectFlag.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.List;

public class DiagnoseSelectAdapter extends BaseAdapter<String> {

    private Context mContext;
    private List<Boolean> selectFlagList;

    public DiagnoseSelectAdapter(Context context, int resId, Object obj) {
        super(context, resId, obj);
        this.mContext = context;
    }

    /**
     * @Description：设置选中状态
     */
    public void setSelectFlag(List<Boolean> mSelectFlag) {
        this.selectFlagList = mSelectFlag;
    }

    @Override
    public void bind(BaseViewHolder holder, String s, int position) {
        CheckBox checkBox = holder.getView(R.id.cb_diagnose);
        TextView tvSelectContent = holder.itemView.findViewById(R.id.tv_select_content);
        tvSelectContent.setText(s);

        // setSelectFlag must be called first with at least one flag per item, indexed by the same
        // position; a null entry fails on unboxing.
        if (selectFlagList.get(position)) {
            checkBox.setChecked(true);
            checkBox.setBackgroundResource(R.drawable.fuxuansel);
        } else {
            checkBox.setChecked(false);
            checkBox.setBackgroundResource(R.drawable.funxuanunsel);
        }
    }
}
