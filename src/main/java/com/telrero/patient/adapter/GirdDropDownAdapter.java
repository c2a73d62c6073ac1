package com.telrero.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import com.telrero.patient.R;

/**
 * Option list of one widget.DropDownMenu tab (MedicineConsultingFragment filters). The list is
 * held, not copied, so options the caller adds to it later are shown once the list is laid out
 * again. The option passed to setCheckItem is drawn as the chosen one.
 */
public class GirdDropDownAdapter extends android.widget.BaseAdapter {

    private static final int COLOR_CHECKED = Color.parseColor("#4A90E2");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private Context context;
    private List<String> list;
    /** Position of the chosen option; 0 (the "不限" entry the callers put first) until one is picked. */
    private int checkItemPosition = 0;

    public GirdDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Marks the option at position as the chosen one and redraws the list.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gird_drop_down, parent, false);
            holder.tvText = (TextView) convertView.findViewById(R.id.tv_drop_down_text);
            holder.tvCheck = convertView.findViewById(R.id.tv_drop_down_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvText.setText(list.get(position));
        boolean checked = position == checkItemPosition;
        holder.tvText.setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
        holder.tvCheck.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        TextView tvText;
        View tvCheck;
    }
}
