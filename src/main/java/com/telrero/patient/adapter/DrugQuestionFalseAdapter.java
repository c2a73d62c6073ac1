/*
 * Binds one question per row with two check boxes, keeping the answer on the item as isCheck: 1
 * for the true box, 2 for the false box and 0 for neither. The listeners keep the two boxes
 * exclusive. They write isCheck, isSolved and isTrue back onto the item, so the item still holds
 * the answer after its row is recycled and rebound.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.HomeQuestionBean;
import com.telrero.patient.viewholder.BaseViewHolder;

public class DrugQuestionFalseAdapter extends BaseAdapter<HomeQuestionBean.DataBean.DrugProblemListBean> {
    public DrugQuestionFalseAdapter(Context context, int layoutId, Object data) {
        super(context, layoutId, data);
    }

    @Override
    public void bind(BaseViewHolder holder, HomeQuestionBean.DataBean.DrugProblemListBean itemData, int position) {
        TextView ques_name = (TextView) holder.getView(R.id.ques_name);
        CheckBox ques_image_false = (CheckBox) holder.getView(R.id.ques_image_false);
        CheckBox ques_image_true = (CheckBox) holder.getView(R.id.ques_image_true);
        // Questions are numbered from one: position 0 shows as "1." in front of the question name.
        ques_name.setText((position + 1) + "." + itemData.getQuestionName());
        // A recycled row may still carry the listeners of the item it showed before: they are
        // dropped before the boxes are set from this item.
        ques_image_true.setOnCheckedChangeListener(null);
        ques_image_false.setOnCheckedChangeListener(null);
        // The boxes are restored from isCheck while no listener is attached, so restoring them
        // writes nothing back into the item.
        ques_image_true.setChecked(itemData.getIsCheck() == 1);
        ques_image_false.setChecked(itemData.getIsCheck() == 2);

        ques_image_true.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Setting a box to the state it already has fires no listener, so this line
                    // does not call back into itself.
                    ques_image_true.setChecked(true);
                    itemData.setIsSolved(0);
                    itemData.setIsCheck(1);
                    itemData.setTrue(true);
                    // Unchecking the false box runs its listener, which writes isTrue true,
                    // isSolved 0 and isCheck 0. The two lines after it set isSolved back to 0 and
                    // isCheck back to 1.
                    if (ques_image_false.isChecked()) {
                        ques_image_false.setChecked(false);
                        itemData.setIsSolved(0);
                        itemData.setIsCheck(1);
                    }
                } else {
                    // Clearing the true box leaves no answer, stored as isCheck 0, isSolved 1 and
                    // isTrue false.
                    ques_image_true.setChecked(false);
                    itemData.setTrue(false);
                    itemData.setIsSolved(1);
                    itemData.setIsCheck(0);
                }
            }

        });
        ques_image_false.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ques_image_false.setChecked(true);
                    itemData.setTrue(false);
                    itemData.setIsSolved(1);
                    itemData.setIsCheck(2);
                    // Unchecking the true box runs its listener, which writes isCheck 0. The
                    // lines below then put isCheck back to 2.
                    if (ques_image_true.isChecked()) {
                        ques_image_true.setChecked(false);
                        itemData.setIsSolved(1);
                        itemData.setIsCheck(2);
                    }
                } else {
                    // Clearing the false box also gives isCheck 0, but with isSolved 0 and isTrue
                    // true, the opposite of clearing the true box.
                    ques_image_false.setChecked(false);
                    itemData.setTrue(true);
                    itemData.setIsSolved(0);
                    itemData.setIsCheck(0);
                }
            }
        });
    }
}
