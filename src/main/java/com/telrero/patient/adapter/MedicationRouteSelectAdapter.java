/*
 * Shows each String item as the text of the row's tv_select_content view, and keeps the Context
 * passed in in its own field.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.viewholder.BaseViewHolder;

public class MedicationRouteSelectAdapter extends BaseAdapter<String> {

    private Context mContext;

    public MedicationRouteSelectAdapter(Context mContext, int layoutId, Object keyword) {
        super(mContext, layoutId, keyword);
        this.mContext = mContext;
    }

    @Override
    public void bind(BaseViewHolder holder, String content, int position) {
        // The view is found through itemView.findViewById on each bind, instead of through
        // holder.getView.
        TextView tvSelectContent = holder.itemView.findViewById(R.id.tv_select_content);
        tvSelectContent.setText(content);
    }
}
