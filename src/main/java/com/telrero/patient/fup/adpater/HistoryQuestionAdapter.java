/*
 * Binds each questionnaire history record to a row showing its time. When the record has a list of
 * answers, the row also shows them in a nested vertical list drawn by
 * HistoryQuestionItemItemAdapter.
 */
package com.telrero.patient.fup.adpater;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.fup.bean.back.HistoryQuestionBean;
import com.telrero.patient.utils.FullyLinearLayoutManager;
import com.telrero.patient.viewholder.BaseViewHolder;

public class HistoryQuestionAdapter extends BaseAdapter<HistoryQuestionBean.Data> {
    public HistoryQuestionAdapter(Context context, int layoutId, Object tagsAt) {
        super(context, layoutId, tagsAt);
    }
    @Override
    public void bind(BaseViewHolder holder, HistoryQuestionBean.Data itemData, int position) {

        TextView time = (TextView) holder.getView(R.id.tv_time);
        time.setText(itemData.getTime());
        RecyclerView rvfup = (RecyclerView) holder.getView(R.id.rv_fup);
        // Rows are recycled, so the nested list is hidden first; a record whose answer list is
        // null then cannot show the previous record's answers.
        rvfup.setVisibility(View.GONE);

        // Only null hides the list; an empty answer list still shows it, with no rows.
        if (itemData.getDataList() != null) {
            rvfup.setVisibility(View.VISIBLE);
            // A new layout manager and child adapter are made on every bind, so no answer rows
            // carry over from the record this row last showed.
            rvfup.setLayoutManager(new FullyLinearLayoutManager(getContext()));
            HistoryQuestionItemItemAdapter fortuAdapter = new HistoryQuestionItemItemAdapter(mContext, R.layout.item_history_question_child, 1);
            rvfup.setAdapter(fortuAdapter);
            fortuAdapter.refreshAdapter(itemData.getDataList());
        }
    }


}
