/*
 * Supplies a list-style widget with one row per drug frequency entry in a DictDrugFrequency
 * response, each row showing the entry's name in a recycled text view.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.DictDrugFrequency;

public class DropDownAdapter extends android.widget.BaseAdapter {
    private DictDrugFrequency drops;
    private Context context;
    public DropDownAdapter(DictDrugFrequency drops,Context context){
        this.drops=drops;
        this.context = context;
    }
    @Override
    public int getCount() {
        // Reads through getData() on each call, so the count follows the list held inside the
        // wrapped object.
        return drops.getData().getDictDrugFrequencyList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the frequency entry, so callers look the entry up in
        // the DictDrugFrequency list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row inflates the layout and caches its TextView in a tagged ViewHolder; a recycled
        // row reuses that holder.
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dropdown_item,parent,false);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_take_girl);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv.setText(((DictDrugFrequency.DataBean.DictDrugFrequencyListBean) drops.getData()
                .getDictDrugFrequencyList().get(position)).getName());

        return convertView;
    }
    private class ViewHolder{
        TextView tv;
    }
}
