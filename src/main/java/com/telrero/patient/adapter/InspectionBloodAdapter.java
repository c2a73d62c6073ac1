/*
 * Binds inspection result rows showing each result's time, the text from getMes and the project
 * name from getXm. The background color is fixed for the whole adapter by the type given at
 * construction.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.flyco.roundview.RoundLinearLayout;
import com.telrero.patient.R;
import com.telrero.patient.bean.InspectionBeanNew;
import com.telrero.patient.viewholder.BaseViewHolder;

public class InspectionBloodAdapter  extends BaseAdapter<InspectionBeanNew> {

    /**
     * Set once in the constructor; 1 selects the light grey row background, and any other value
     * selects white.
     */
    private int type;

    public InspectionBloodAdapter(Context context, int layoutId, Object listener,int type) {
        super(context, layoutId, listener);
        this.type=type;
    }

    @Override
    public void bind(BaseViewHolder viewHolder, InspectionBeanNew itemData, int position) {
        TextView jy_time=(TextView) viewHolder.getView(R.id.jy_time);
        TextView jy_size=(TextView) viewHolder.getView(R.id.jy_size);
        TextView item_project_name=(TextView) viewHolder.getView(R.id.item_project_name);
        // Concatenating with an empty string turns any value into text, so a null time shows as
        // "null".
        jy_time.setText(""+itemData.getTime());
        jy_size.setText(itemData.getMes());
        RoundLinearLayout jy_content=(RoundLinearLayout)viewHolder.getView(R.id.jy_content);
        item_project_name.setText(itemData.getXm());
        // Both branches set a color, so a recycled row never keeps a background from an earlier
        // bind.
        if (type==1){
            jy_content.getDelegate().setBackgroundColor(Color.parseColor("#F9F9F9"));
        }else {
            jy_content.getDelegate().setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
}
