/*
 * Shows a numbered questionnaire in which each row offers five radio answers and keeps the picked
 * answer when its view is reused. The chosen index, 0 to 4, is stored in the state array by
 * position and copied to the item through setNumber. bind redraws the buttons from state. When the
 * user picks, the group listener updates state, redraws the buttons through setRadio and sets the
 * item.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.EvaluationTestThreeBean;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class EvaluationTestThreeAdapter extends BaseAdapter<EvaluationTestThreeBean> {

    /**
     * Holds one slot per row: -1 for no answer and 0 to 4 for the five buttons. Its size comes
     * from the constructor, so it must be at least the number of rows bound.
     */
    private int[] state;
    private Map<Integer, Boolean> map = new HashMap<>();

    public EvaluationTestThreeAdapter(Context context, int layoutId, Object data, int size) {
        super(context, layoutId, data);
        state = new int[size];
        Arrays.fill(state, -1);
    }

    @Override
    public void bind(BaseViewHolder viewHolder, EvaluationTestThreeBean itemData, int position) {
        TextView evaluation_test_one_name = (TextView) viewHolder.getView(R.id.evaluation_test_one_name);
        TextView evaluation_test_one_name_p = (TextView) viewHolder.getView(R.id.evaluation_test_one_name_p);
        RadioButton radio_one = (RadioButton) viewHolder.getView(R.id.ev_ria_one);
        RadioButton radio_two = (RadioButton) viewHolder.getView(R.id.ev_ria_two);
        RadioButton radio_three = (RadioButton) viewHolder.getView(R.id.ev_ria_three);
        RadioButton radio_four = (RadioButton) viewHolder.getView(R.id.ev_ria_four);
        RadioButton radio_five = (RadioButton) viewHolder.getView(R.id.ev_ria_five);
        ((RadioGroup) viewHolder.getView(R.id.myRadioGroup)).setOnCheckedChangeListener(null);
        // All five buttons are cleared first, so when state is -1 a reused view shows nothing from
        // its former row.
        radio_one.setChecked(false);
        radio_two.setChecked(false);
        radio_three.setChecked(false);
        radio_four.setChecked(false);
        radio_five.setChecked(false);
        evaluation_test_one_name.setText(itemData.getTitle());
        // The shown number is the position plus one, so position 0 reads 1.
        evaluation_test_one_name_p.setText(""+(position+1));
        // For example, state[position] 2 checks the third button, radio_three, while -1 matches no
        // case and leaves the row blank.
        if(state[position] == 0){
            radio_one.setChecked(true);
        }
        if(state[position] == 1){
            radio_two.setChecked(true);
        }
        if(state[position] == 2){
            radio_three.setChecked(true);
        }
        if(state[position] == 3){
            radio_four.setChecked(true);
        }
        if(state[position] == 4){
            radio_five.setChecked(true);
        }
        RadioGroup group = (RadioGroup) viewHolder.getView(R.id.myRadioGroup);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int checked) {
                // Button ids map to answers 0 to 4. Any other id, such as -1 after the group is
                // cleared, matches no case and changes nothing.
                switch (checked){
                    case R.id.ev_ria_one:
                        state[position] = 0;
                        setRadio(viewHolder,state[position]);
                        itemData.setNumber(0);
                        break;

                    case R.id.ev_ria_two:
                        state[position] = 1;
                        setRadio(viewHolder,state[position]);
                        itemData.setNumber(1);
                        break;

                    case R.id.ev_ria_three:
                        state[position] = 2;
                        setRadio(viewHolder,state[position]);
                        itemData.setNumber(2);
                        break;

                    case R.id.ev_ria_four:
                        state[position] = 3;
                        setRadio(viewHolder,state[position]);
                        itemData.setNumber(3);
                        break;
                    case R.id.ev_ria_five:
                        state[position] = 4;
                        setRadio(viewHolder,state[position]);
                        itemData.setNumber(4);
                        break;
                }

            }
        });
        // Besides the group listener, each button is also passed to the base adapter's click hook
        // with this item and position.
        setOnItemViewClickListener(viewHolder, radio_one, itemData, position);
        setOnItemViewClickListener(viewHolder, radio_two, itemData, position);
        setOnItemViewClickListener(viewHolder, radio_three, itemData, position);
        setOnItemViewClickListener(viewHolder, radio_four, itemData, position);
        setOnItemViewClickListener(viewHolder, radio_five, itemData, position);

    }

    /**
     * Clears all five buttons of the given row and checks the one for pr, so a pr outside 0 to 4
     * leaves them all clear. It also prints the value to standard output.
     */
    private void setRadio(BaseViewHolder viewHolder,int pr){
        System.out.println("SELECT:"+pr);
            RadioButton radio_one = (RadioButton) viewHolder.getView(R.id.ev_ria_one);
            RadioButton radio_two = (RadioButton) viewHolder.getView(R.id.ev_ria_two);
            RadioButton radio_three = (RadioButton) viewHolder.getView(R.id.ev_ria_three);
            RadioButton radio_four = (RadioButton) viewHolder.getView(R.id.ev_ria_four);
            RadioButton radio_five = (RadioButton) viewHolder.getView(R.id.ev_ria_five);

        radio_one.setChecked(false);
        radio_two.setChecked(false);
        radio_three.setChecked(false);
        radio_four.setChecked(false);
        radio_five.setChecked(false);
            if(pr==0){
                radio_one.setChecked(true);
            }
            if(pr==1){
                radio_two.setChecked(true);
            }
            if(pr==2){
                radio_three.setChecked(true);
            }
            if(pr==3){
                radio_four.setChecked(true);
            }
            if(pr==4){
                radio_five.setChecked(true);
            }

    }

}
