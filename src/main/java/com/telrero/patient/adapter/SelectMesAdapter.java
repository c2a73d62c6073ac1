/*
 * Backs a dropdown with the detail entries of one test project, showing each detail's project name
 * in a dropdown_item row and reusing rows through a ViewHolder kept in the view tag.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.InspectionBean;

import java.util.List;

public class SelectMesAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<InspectionBean.DataBean.TestProjectBean.DetailBean> drops;

    public SelectMesAdapter(List<InspectionBean.DataBean.TestProjectBean.DetailBean> drops, Context context) {
        // The list is kept by reference, so the count follows later changes to it once the adapter
        // is told through notifyDataSetChanged.
        this.drops = drops;
        this.context = context;
    }

    @Override
    public int getCount() {
        return drops.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the position, not the detail entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows are inflated only when nothing is recycled; the holder stored as tag saves
        // later lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dropdown_item, parent, false);
            holder.tv =(TextView) convertView.findViewById(R.id.tv_take_girl);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(drops.get(position).getProjectName());
        return convertView;
    }
    private class ViewHolder {

        TextView tv;
    }
}
