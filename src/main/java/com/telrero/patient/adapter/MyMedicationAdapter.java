/*
 * Binds each medication time block. It sets the time text, fills a first nested list with all meds
 * through MyMedicationChildAdapter, and fills a second, collapsible list with the same meds
 * through MyMedicationDetailsTwoAdapter, with an empty-state text. The expanded or collapsed state
 * is kept on the data item as isShow, not on the view, so it survives row reuse. The zhedie tap
 * flips that state, and the last block of bind applies it.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.R;
import com.telrero.patient.bean.MyMedicationBean;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.viewholder.BaseViewHolder;

public class MyMedicationAdapter extends BaseAdapter<MyMedicationBean.DataBean> {

    public MyMedicationAdapter(Context mContext, int layoutId, Object keyword) {
        super(mContext, layoutId, keyword);
    }

    @Override
    public void bind(BaseViewHolder holder, MyMedicationBean.DataBean itemData, int position) {
        TextView my_medication_item_time = holder.getView(R.id.my_medication_item_time);
        my_medication_item_time.setText(itemData.getMedTime());
        TextView zhedie = holder.getView(R.id.zhedie);
        RecyclerView m_m_details_one = holder.getView(R.id.m_m_details_one);
        LinearLayoutManager mLayoutManager_one = new LinearLayoutManager(mContext);
        mLayoutManager_one.setOrientation(RecyclerView.VERTICAL);
        m_m_details_one.setLayoutManager(mLayoutManager_one);
        // Spacing is added only once, because a reused RecyclerView already keeps its earlier
        // decoration.
        if (m_m_details_one.getItemDecorationCount() == 0) {
            m_m_details_one.addItemDecoration(new SpacesItemDecoration(10));
        }
        // New adapters are built on every bind, and both nested lists get the same getMeds list.
        MyMedicationChildAdapter myMedicationDetailsOneAdapter= new MyMedicationChildAdapter(mContext, R.layout.child_item, 1);
        m_m_details_one.setAdapter(myMedicationDetailsOneAdapter);
        myMedicationDetailsOneAdapter.refreshAdapter(itemData.getMeds());
        RecyclerView m_m_details_two = holder.getView(R.id.m_m_details_two);
        LinearLayoutManager mLayoutManager_two = new LinearLayoutManager(mContext);
        mLayoutManager_two.setOrientation(RecyclerView.VERTICAL);
        m_m_details_two.setLayoutManager(mLayoutManager_two);
        if (m_m_details_two.getItemDecorationCount() == 0) {
            m_m_details_two.addItemDecoration(new SpacesItemDecoration(10));
        }
        TextView my_m_empty=(TextView)holder.getView(R.id.text_empty);
        MyMedicationDetailsTwoAdapter myMedicationDetailsTwoAdapter= new MyMedicationDetailsTwoAdapter(mContext, R.layout.my_medication_item_two, 1);
        m_m_details_two.setAdapter(myMedicationDetailsTwoAdapter);
        // getMeds must not be null here. A non-empty list fills the second adapter and hides the
        // empty text.
        if (itemData.getMeds().size()>0){
            m_m_details_two.setVisibility(View.VISIBLE);
            my_m_empty.setVisibility(View.GONE);
            myMedicationDetailsTwoAdapter.refreshAdapter(itemData.getMeds());
        }else {
            m_m_details_two.setVisibility(View.GONE);
            my_m_empty.setVisibility(View.VISIBLE);
        }
        // The listener captures this item and these views. Binding the row again replaces it with
        // one for the new item.
        zhedie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShow 1 means expanded, so a tap collapses and stores 0. Any other value
                // expands and stores 1.
                if (itemData.getIsShow()==1){
                    m_m_details_two.setVisibility(View.GONE);
                    itemData.setIsShow(0);
                    zhedie.setText("展开");
                }else {
                    m_m_details_two.setVisibility(View.VISIBLE);
                    itemData.setIsShow(1);
                    zhedie.setText("折叠");
                }
            }
        });

        // This runs last, so isShow overrides the visibility set by the meds-size check above. For
        // example, 3 meds with isShow 0 leave both the second list and the empty text hidden.
        if (itemData.getIsShow()==1){
            m_m_details_two.setVisibility(View.VISIBLE);
            zhedie.setText("折叠");
        }else {
            m_m_details_two.setVisibility(View.GONE);
            zhedie.setText("展开");
        }
    }
}
