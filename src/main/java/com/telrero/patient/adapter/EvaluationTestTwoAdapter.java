/*
 * Binds each question row with its title and with the text of five answer choices taken from the
 * item. It then passes each of the five radio buttons to the base adapter's
 * setOnItemViewClickListener, together with the holder, the item and its position.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.EvaluationTestTwoBean;
import com.telrero.patient.viewholder.BaseViewHolder;

public class EvaluationTestTwoAdapter extends BaseAdapter<EvaluationTestTwoBean> {

    public EvaluationTestTwoAdapter(Context context, int layoutId, Object data) {
        super(context, layoutId, data);
    }

    @Override
    public void bind(BaseViewHolder viewHolder, EvaluationTestTwoBean itemData, int position) {
        TextView evaluation_test_one_name = (TextView) viewHolder.getView(R.id.evaluation_test_one_name);
        RadioButton radio_one = (RadioButton) viewHolder.getView(R.id.ev_ria_one);
        RadioButton radio_two = (RadioButton) viewHolder.getView(R.id.ev_ria_two);
        RadioButton radio_three = (RadioButton) viewHolder.getView(R.id.ev_ria_three);
        RadioButton radio_four = (RadioButton) viewHolder.getView(R.id.ev_ria_four);
        RadioButton radio_five = (RadioButton) viewHolder.getView(R.id.ev_ria_five);
        evaluation_test_one_name.setText(itemData.getTitle());
        // The answer texts come from the item, so each row can label its five buttons differently;
        // no checked state is set here.
        radio_one.setText(itemData.getAnswerOne());
        radio_two.setText(itemData.getAnswerTwo());
        radio_three.setText(itemData.getAnswerThree());
        radio_four.setText(itemData.getAnswerFour());
        radio_five.setText(itemData.getAnswerFive());

        // Every button gets the same holder, item and position; the calls differ only in the view
        // passed.
        setOnItemViewClickListener(viewHolder, radio_one, itemData, position);
        setOnItemViewClickListener(viewHolder, radio_two, itemData, position);
        setOnItemViewClickListener(viewHolder, radio_three, itemData, position);
        setOnItemViewClickListener(viewHolder, radio_four, itemData, position);
        setOnItemViewClickListener(viewHolder, radio_five, itemData, position);

    }

}
