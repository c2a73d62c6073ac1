/*
 * Binds each test row with a name, a message and six radio buttons. It sets no checked state on
 * the buttons itself. Each button is passed to the base adapter's setOnItemViewClickListener
 * together with this row's holder, item and position.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.EvaluationTestOneBean;
import com.telrero.patient.viewholder.BaseViewHolder;

public class EvaluationTestOneAdapter extends BaseAdapter<EvaluationTestOneBean> {

    public EvaluationTestOneAdapter(Context context, int layoutId, Object data) {
        super(context, layoutId, data);
    }

    @Override
    public void bind(BaseViewHolder viewHolder, EvaluationTestOneBean itemData, int position) {
        TextView evaluation_test_one_name = (TextView) viewHolder.getView(R.id.evaluation_test_one_name);
        TextView evaluation_test_one_mes = (TextView) viewHolder.getView(R.id.evaluation_test_one_mes);
        RadioButton radio_one = (RadioButton) viewHolder.getView(R.id.ev_ria_one);
        RadioButton radio_two = (RadioButton) viewHolder.getView(R.id.ev_ria_two);
        RadioButton radio_three = (RadioButton) viewHolder.getView(R.id.ev_ria_three);
        RadioButton radio_four = (RadioButton) viewHolder.getView(R.id.ev_ria_four);
        RadioButton radio_five = (RadioButton) viewHolder.getView(R.id.ev_ria_five);
        RadioButton radio_s = (RadioButton) viewHolder.getView(R.id.ev_ria_six);
        evaluation_test_one_name.setText(itemData.getName());
        evaluation_test_one_mes.setText(itemData.getMes());
        // These calls run on every bind with the item and position being shown now, because the
        // holder may have shown another item before.
        setOnItemViewClickListener(viewHolder, radio_one, itemData, position);
        setOnItemViewClickListener(viewHolder, radio_two, itemData, position);
        setOnItemViewClickListener(viewHolder, radio_three, itemData, position);
        setOnItemViewClickListener(viewHolder, radio_four, itemData, position);
        setOnItemViewClickListener(viewHolder, radio_five, itemData, position);
        setOnItemViewClickListener(viewHolder, radio_s, itemData, position);

    }

}
