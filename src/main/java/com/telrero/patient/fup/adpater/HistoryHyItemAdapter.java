/*
 * Binds one result item to a row, with its name as the title and its value followed directly by
 * its unit, with no separator, as the result text; for example value "5.6" and unit "mmol/L" show
 * as "5.6mmol/L".
 */
package com.telrero.patient.fup.adpater;

import android.content.Context;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.fup.bean.HistoryHyBean;
import com.telrero.patient.viewholder.BaseViewHolder;

public class HistoryHyItemAdapter extends BaseAdapter<HistoryHyBean.Content> {

    public HistoryHyItemAdapter(Context context, int layoutId, Object tagsAt) {
        super(context, layoutId, tagsAt);
    }

    @Override
    public void bind(BaseViewHolder holder, HistoryHyBean.Content itemData, int position) {
        TextView title = (TextView) holder.getView(R.id.tv_title);
        TextView result = (TextView) holder.getView(R.id.tv_value);
        title.setText(itemData.getItemName());
        result.setText(itemData.getValue() + itemData.getUnit());

    }
}
