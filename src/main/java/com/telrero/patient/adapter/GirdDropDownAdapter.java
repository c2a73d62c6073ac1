package com.telrero.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.List;

import com.telrero.patient.R;

/**
 * Option list of one widget.DropDownMenu tab (MedicineConsultingFragment filters). The list is
 * held, not copied, so options the caller adds to it later are shown once the list is laid out
 * again. The option passed to setCheckItem is drawn as the chosen one.
 */
public class GirdDropDownAdapter extends ListDropDownAdapter {

    private static final int COLOR_CHECKED = Color.parseColor("#4A90E2");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    /** Position of the chosen option; 0 (the "不限" entry the callers put first) until one is picked. */
    private int checkItemPosition = 0;

    public GirdDropDownAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_gird_drop_down);
    }

    /**
     * Marks the option at position as the chosen one and redraws the list.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    void bindRow(ViewHolder holder, int position) {
        boolean checked = position == checkItemPosition;
        holder.tvText.setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
        holder.tvCheck.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }
}
