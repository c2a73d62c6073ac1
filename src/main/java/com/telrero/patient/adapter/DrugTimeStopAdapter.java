/*
 * Feeds a drop-down list with the names of the use-time suffix entries from a UseTimeSuffix
 * response; both the count and each row's text come straight from that list.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.UseTimeSuffix;

public class DrugTimeStopAdapter extends android.widget.BaseAdapter {
    private UseTimeSuffix drops;
    private Context context;


    public DrugTimeStopAdapter(UseTimeSuffix option, Context context) {
        this.drops = option;
        this.context = context;
    }

    @Override
    public int getCount() {
        return drops.getData().getUseTimeSuffixList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the suffix entry, and getItemId does the same.
        return position;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DrugTimeStopAdapter.ViewHolder holder;
        // Only a null view is inflated; a reused view gives back the holder stored in its tag,
        // which skips the findViewById lookup.
        if (view == null) {
            holder = new DrugTimeStopAdapter.ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dropdown_item, viewGroup, false);
            holder.tv = view
                    .findViewById(R.id.tv_take_girl);
            view.setTag(holder);
        } else {
            holder = (DrugTimeStopAdapter.ViewHolder) view.getTag();
        }
        // Index i stays within getUseTimeSuffixList because getCount sizes the list from it.
        holder.tv.setText(drops.getData().getUseTimeSuffixList().get(i).getName());
        return view;
    }

    private class ViewHolder {
        TextView tv;
    }

}
