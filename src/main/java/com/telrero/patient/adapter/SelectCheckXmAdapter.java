/*
 * Feeds a dropdown from the check projects held by one CheckBean, putting each project name into
 * the tv_take_girl view of a dropdown_item row. The bean is read afresh for the count and for each
 * name, and rows are recycled with a ViewHolder stored as the view tag.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.CheckBean;

public class SelectCheckXmAdapter extends android.widget.BaseAdapter {
    private Context context;
    private CheckBean drops;

    public SelectCheckXmAdapter(CheckBean drops, Context context) {
        this.drops = drops;
        this.context = context;
    }

    @Override
    public int getCount() {
        return drops.getData().getCheckProject().size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position, not the project entry it stands for.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation happens only without a recycled row; otherwise the holder saved in the tag is
        // reused and no views are looked up.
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
