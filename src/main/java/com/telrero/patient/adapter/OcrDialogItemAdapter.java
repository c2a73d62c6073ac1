/*
 * Shows one drug's specifications as checkboxes, of which at most one stays checked. The checked
 * position is kept in map: checking a box clears the map before storing the new position, and any
 * user change triggers a full redraw. Every bind then reports each row to OnListener as selected
 * or unselected with a "name,code,spec" string, which is how the parent adapter tracks the current
 * choice.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telrero.patient.R;
import com.telrero.patient.viewholder.BaseViewHolder;
import com.telrero.patient.widget.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OcrDialogItemAdapter extends BaseAdapter<String> {
    private String drugName;
    private String drugCode;
    private boolean onBind;
    private Map<Integer, Boolean>map = new HashMap<> ();
    private Map<Integer, String>mapName = new HashMap<> ();
    private OnListener onListener;

    public List<String> getAddData() {
        return addData;
    }

    public void setAddData(List<String> addData) {
        this.addData = addData;
    }

    private List<String>addData = new ArrayList<> ();

    public OcrDialogItemAdapter(Context context, int layoutId, Object data, String drugName, OnListener onListener, String drugCode) {
        super(context, layoutId, data);
        this.drugName = drugName;
        this.onListener = onListener;
        this.drugCode = drugCode;
    }

    @Override
    public void bind(BaseViewHolder holder, final String item, int position) {
        holder.setIsRecyclable(false);
        MyTextView myTextView = holder.getView(R.id.ocr_child_item_name);
        // A specification equal to the drug name is shown once; otherwise it is appended without a
        // separator, so name X and spec 10mg show as X10mg.
        if(drugName.equals(item)){
            myTextView.setText( drugName );
        }else{
            myTextView.setText( drugName+item );
        }
        final CheckBox checkBox = holder.getView(R.id.ocr_child_item_ria_one);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener( ) {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    map.clear();
                    map.put(position, true);
                } else {
                    map.remove(position);
                }
                // onBind is true while bind calls setChecked below, so those calls do not redraw
                // from inside bind. Only user taps reach notifyDataSetChanged.
                if(!onBind){
                    notifyDataSetChanged();
                }

            }
        });

        this.onBind=true;
        if(map!=null&&map.containsKey(position)){
            checkBox.setChecked( true );
            // This report runs on every bind, not only on taps, so the parent's selection list is
            // rebuilt each time the list redraws.
            onListener.onGetSelectData (position,drugName+","+drugCode+","+item);
        }else{
            checkBox.setChecked( false );
            onListener.onUnSelectData( position,drugName+","+drugCode+","+item );
        }

        onBind=false;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
    public interface OnListener{
        void onGetSelectData(int item, String data);

        void onUnSelectData(int item, String data);

    }
}
