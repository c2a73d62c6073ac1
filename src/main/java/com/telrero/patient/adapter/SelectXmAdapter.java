/*
 * Backs a dropdown with the test projects of one InspectionBean, showing each project's name in a
 * dropdown_item row. Count and names are read from the bean on every call, so it must hold data
 * before the list is shown, and rows are recycled through a ViewHolder kept in the view tag.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.InspectionBean;

public class SelectXmAdapter extends android.widget.BaseAdapter {
    private Context context;
    private InspectionBean drops;

    public SelectXmAdapter(InspectionBean drops, Context context) {
        this.drops = drops;
        this.context = context;
    }

    @Override
    public int getCount() {
        return drops.getData().getTestProject().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the test project at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a missing convertView causes inflation; a recycled row brings its holder back from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dropdown_item, parent, false);
            holder.tv =(TextView) convertView.findViewById(R.id.tv_take_girl);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(drops.getData().getTestProject().get(position).getName());
        return convertView;
    }
    private class ViewHolder {

        TextView tv;
    }
}
