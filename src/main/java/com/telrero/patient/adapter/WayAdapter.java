/*
 * Supplies the drug-usage dictionary entries of a WayBean to a list-style widget, one text row per
 * entry. getView inflates dropdown_item only when no view is passed in. Otherwise it reuses the
 * ViewHolder kept in the view's tag, then sets that entry's name.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.WayBean;

public class WayAdapter extends android.widget.BaseAdapter {
    private Context context;
    private WayBean drops;

    public WayAdapter(WayBean drops, Context context) {
        this.drops = drops;
        this.context = context;
    }

    /**
     * The count is the dictionary list's size, so the WayBean, its data and the list must all be
     * non-null.
     */
    @Override
    public int getCount() {
        return drops.getData().getDictDrugUsageList().size();
    }

    /**
     * Returns the position itself as the item, not the dictionary entry.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dropdown_item, viewGroup, false);

            viewHolder.tv = (TextView) view.findViewById(R.id.tv_take_girl);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv.setText(drops.getData().getDictDrugUsageList().get(i).getName());
        return view;
    }


    private class ViewHolder {
        TextView tv;
    }
}
