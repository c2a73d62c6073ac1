/*
 * Feeds a drop-down list with drug unit names taken from the unit list of a DrugUnitBean response,
 * one row per unit, and reuses row views through a tagged holder.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.DrugUnitBean;

public class DrugUnitAdapter extends android.widget.BaseAdapter {
    private DrugUnitBean drops;
    private Context context;


    public DrugUnitAdapter(DrugUnitBean option, Context context) {
        this.drops = option;
        this.context = context;
    }

    @Override
    public int getCount() {
        return drops.getData().getDictDrugUnitList().size();
    }

    @Override
    public Object getItem(int position) {
        // The position doubles as item and id, so a caller of getItem gets an index into
        // getDictDrugUnitList rather than the unit itself.
        return position;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DrugUnitAdapter.ViewHolder holder;
        // New rows are inflated from dropdown_item and keep their TextView in the tag; reused rows
        // take it back from there.
        if (view == null) {
            holder = new DrugUnitAdapter.ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dropdown_item, viewGroup, false);
            holder.tv = view
                    .findViewById(R.id.tv_take_girl);
            view.setTag(holder);
        } else {
            holder = (DrugUnitAdapter.ViewHolder) view.getTag();
        }
        holder.tv.setText(drops.getData().getDictDrugUnitList().get(i).getName());
        return view;
    }

    private class ViewHolder {
        TextView tv;
    }

}
