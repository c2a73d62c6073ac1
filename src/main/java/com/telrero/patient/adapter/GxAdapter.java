/*
 * Supplies a list of strings to an AdapterView, one text row per entry, inflating gx_item and
 * caching its TextView in a tag-held ViewHolder so recycled rows skip findViewById.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrero.patient.R;

import java.util.List;

public class GxAdapter extends android.widget.BaseAdapter{
    /**
     * Held by reference, not copied; it must be non-null because getCount and getView read it
     * directly.
     */
    private List<String> datas;
    private Context context;

    public GxAdapter(List<String> data, Context c) {
        datas = data;
        context = c;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the string, so callers that need the text must
        // read the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached as the tag; otherwise the tag set here earlier is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gx_item, parent, false);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_take_bm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(datas.get(position));
        return convertView;
    }

}
