/*
 * Feeds a drop-down list with the names of the use-time prefix entries held in a UseTimePrefix
 * response, one row per entry, and reuses row views through a tagged holder.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.UseTimePrefix;

public class DrugTimeStartAdapter extends android.widget.BaseAdapter {
    private UseTimePrefix drops;
    private Context context;


    public DrugTimeStartAdapter(UseTimePrefix option, Context context) {
        this.drops = option;
        this.context = context;
    }

    @Override
    public int getCount() {
        return drops.getData().getUseTimePrefixList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the entry, and getItemId returns the same
        // number.
        return position;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view already carries its holder in its tag, so only new views are inflated
        // and searched for the TextView.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dropdown_item, viewGroup, false);
            holder.tv = view
                .findViewById(R.id.tv_take_girl);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reads the name straight from the response list on each call, without keeping a copy.
        holder.tv.setText(drops.getData().getUseTimePrefixList().get(i).getName());
        return view;
    }

    private class ViewHolder {
        TextView tv;
    }

}
