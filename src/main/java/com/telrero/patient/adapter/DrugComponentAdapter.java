/*
 * Binds each drug component to a row showing its name, its unit and an editable dosage field.
 * Tapping the unit area passes the position and unit TextView to OnDrugUnitClickListener. Typing
 * in the field writes the text back into the bean's value after limiting it to 4 integer digits
 * and 2 decimals. Each bind detaches the watcher left on a recycled EditText before setting the
 * new text, so the new row's value is not written into the previous bean.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.DrugComponent;
import com.telrero.patient.viewholder.BaseViewHolder;

public class DrugComponentAdapter extends BaseAdapter<DrugComponent> {

    /**
     * 整数长度 为4
     */
    private static final int INTEGER_COUNT = 4;
    /**
     * 小数点长度 为2
     */
    private static final int DECIMAL_DIGITS = 2;

    private OnDrugUnitClickListener onDrugUnitClickListener;

    public DrugComponentAdapter(Context context, int resId, Object objList) {
        super(context, resId, objList);
    }

    @Override
    public void bind(BaseViewHolder holder, DrugComponent bean, int position) {
        TextView componentName = holder.itemView.findViewById(R.id.tv_component_name);
        componentName.setText(bean.getName());
        TextView dosageUnit = holder.itemView.findViewById(R.id.drug_unit_text);
        dosageUnit.setText(bean.getUnitName());
        View drugUnitLayout = holder.itemView.findViewById(R.id.drug_unit_text_layout);
        drugUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDrugUnitClickListener != null) {
                    onDrugUnitClickListener.onClick(position, dosageUnit);
                }
            }
        });
        EditText unitDosage = holder.itemView.findViewById(R.id.unit_size);
        // The watcher is kept in the view's tag under R.id.unit_size; removing it before setText
        // stops the old row's watcher from firing on this text and from piling up alongside the
        // new one.
        Object oldWatcher = unitDosage.getTag(R.id.unit_size);
        if (oldWatcher instanceof TextWatcher) {
            unitDosage.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        unitDosage.setText(bean.getValue());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone '.' typed as the first character is cleared.
                if (start == 0 && s.toString().equals(".") && count == 1) {
                    //不符合要求
                    unitDosage.setText("");
                } else if (s.length() >= INTEGER_COUNT + 1) {// 限制输入的长度
                    if (count != 0) { // 删除的时候不处理
                        if (s.toString().contains(".")) {
                            String[] ss = s.toString().split("\\.");
                            if (ss.length >= 2) {
                                if (ss[1].length() > DECIMAL_DIGITS) {
                                    unitDosage.setText(s.subSequence(0, s.toString().length() - 1));
                                    unitDosage.setSelection(s.toString().length() - 1);
                                }
                            }
                        } else {
                            unitDosage.setText(s.subSequence(0, s.toString().length() - 1));
                            unitDosage.setSelection(s.toString().length() - 1);
                        }
                    }
                }
                // Reads the field after any trimming, so the bean gets the text actually shown
                // rather than s.
                String dosage = unitDosage.getText().toString();
                bean.setValue(dosage);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        unitDosage.addTextChangedListener(watcher);
        unitDosage.setTag(R.id.unit_size, watcher);
    }

    public void setOnDrugUnitClickListener(OnDrugUnitClickListener onDrugUnitClickListener) {
        this.onDrugUnitClickListener = onDrugUnitClickListener;
    }

    public interface OnDrugUnitClickListener {
        void onClick(int position, TextView v);
    }

}
