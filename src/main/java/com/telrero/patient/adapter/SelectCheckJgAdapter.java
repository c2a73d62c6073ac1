/*
 * Backs a dropdown with the check projects of one CheckBean, showing each project's name in a
 * dropdown_item row. Rows are reused through a ViewHolder kept in the row's tag, and the count and
 * names are read from the bean on every call, so the bean must already hold its data before the
 * list is shown.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.CheckBean;

public class SelectCheckJgAdapter extends android.widget.BaseAdapter {
    private Context context;
    private CheckBean drops;

    public SelectCheckJgAdapter(CheckBean drops, Context context) {
        this.drops = drops;
        this.context = context;
    }

    @Override
    public int getCount() {
        return drops.getData().getCheckProject().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the project entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; its holder goes into the tag so
        // later calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dropdown_item, parent, false);
            holder.tv =(TextView) convertView.findViewById(R.id.tv_take_girl);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(drops.getData().getCheckProject().get(position).getProjectName());
        return convertView;
    }
    private class ViewHolder {

        TextView tv;
    }
}
