package com.telrero.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import com.telrero.patient.R;

/**
 * Plain text option list for a widget.DropDownMenu tab. The list is held, not copied. The Add*
 * record screens declare a field of this type but do not fill it yet. GirdDropDownAdapter draws its
 * rows in a layout of its own on top of this.
 */
public class ListDropDownAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<String> list;
    /** Row layout; it holds the option text as tv_drop_down_text. */
    private final int layoutId;

    public ListDropDownAdapter(Context context, List<String> list) {
        this(context, list, R.layout.item_list_drop_down);
    }

    ListDropDownAdapter(Context context, List<String> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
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
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder.tvText = (TextView) convertView.findViewById(R.id.tv_drop_down_text);
            holder.tvCheck = convertView.findViewById(R.id.tv_drop_down_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvText.setText(list.get(position));
        bindRow(holder, position);
        return convertView;
    }

    /**
     * Draws the rest of a row whose text is already set; plain rows have nothing more.
     */
    void bindRow(ViewHolder holder, int position) {
    }

    static class ViewHolder {
        TextView tvText;
        /** The check mark of a layout that has one (tv_drop_down_check), else null. */
        View tvCheck;
    }
}
