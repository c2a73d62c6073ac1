/*
 * Shows each DrugProblemListBean question as a numbered line, counting from one. For example,
 * position 2 with question name Q is shown as "3.Q".
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.HomeQuestionBean;
import com.telrero.patient.viewholder.BaseViewHolder;

public class QuestionFalseAdapter extends BaseAdapter<HomeQuestionBean.DataBean.DrugProblemListBean> {
    public QuestionFalseAdapter(Context context, int layoutId, Object data) {
        super(context, layoutId, data);
    }

    @Override
    public void bind(BaseViewHolder holder, HomeQuestionBean.DataBean.DrugProblemListBean item, int position) {
        TextView question_item_text = holder.getView(R.id.question_item_text);
        question_item_text.setText ((position+1)+"."+item.getQuestionName ());//内容
    }
}
