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
 * record screens declare a field of this type but do not fill it yet.
 */
public class ListDropDownAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<String> list;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down, parent, false);
            holder.tvText = (TextView) convertView.findViewById(R.id.tv_drop_down_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvText.setText(list.get(position));
        return convertView;
    }

    private static class ViewHolder {
        TextView tvText;
    }
}
