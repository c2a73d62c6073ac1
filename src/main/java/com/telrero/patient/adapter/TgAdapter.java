/*
 * Binds editable rows of a physical-exam form: each row shows an item name, its unit and a numeric
 * value field. The "血压" row also shows a second field and a separator. The rows named "身高" and
 * "体重" parse their field on every edit and report the number to the OnListener passed at
 * construction. They also expose their fields through heightEt and weightEt. Because views are
 * recycled, each field keeps its current watcher in a view tag so the next bind can remove it
 * before refilling the text.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.TgCheckData;
import com.telrero.patient.myinterface.LimitDoubleFilter;
import com.telrero.patient.viewholder.BaseViewHolder;

public class TgAdapter extends BaseAdapter<TgCheckData.DataBean.PhysicalRecordListBean> {
    /**
     * These fields are shared by every row, so they hold the limits of the most recently bound
     * row: 0 decimal places for "身高", 1 for any other name, and 3 integer digits for all.
     */
    private int DECIMAL_DIGITS; // 小数的位数
    private int INTEGER_COUNT;
    private OnListener listener;
    /**
     * Set during bind to the fields of the height and weight rows. The reference is not cleared
     * when that view is later rebound to a different item.
     */
    public EditText heightEt;
    public EditText weightEt;

    public TgAdapter(Context mContext, int layoutId, Object data, OnListener listener) {
        super(mContext, layoutId, data);
        this.listener = listener;
    }

    @Override
    public void bind(BaseViewHolder holder, TgCheckData.DataBean.PhysicalRecordListBean itemData, int position) {
        TextView tvName = (TextView) holder.getView(R.id.tg_item_name);
        EditText etShl = (EditText) holder.getView(R.id.et_clean_goods_discount);
        EditText etShl_two = (EditText) holder.getView(R.id.et_clean_goods_discount_two);
        TextView tvUnit = (TextView) holder.getView(R.id.tg_item_unit);
        TextView xy_line = (TextView) holder.getView(R.id.xy_line);
        tvName.setText(itemData.getName());
        tvUnit.setText(itemData.getUnit());
        // The old watcher must go before setText; otherwise filling in this item's result would
        // fire it and report this text as the previous item's height or weight.
        Object oldWatcher = etShl.getTag(R.id.et_clean_goods_discount);
        if (oldWatcher instanceof TextWatcher) {
            etShl.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        etShl.setText(itemData.getResult());
        // Names are compared by exact string equality here and in the watcher, so getName() must
        // not return null.
        if (itemData.getName().equals("血压")) {
            xy_line.setVisibility(View.VISIBLE);
            etShl_two.setVisibility(View.VISIBLE);

        } else {

            xy_line.setVisibility(View.GONE);
            etShl_two.setVisibility(View.GONE);
        }
        // setFilters replaces the whole filter array, so a recycled field never keeps the previous
        // row's filter. Both branches install the same LimitDoubleFilter setup.
        etShl.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (itemData.getName().equals("身高")) {
            DECIMAL_DIGITS = 0;
            INTEGER_COUNT = 3;
            LimitDoubleFilter lf = new LimitDoubleFilter();
            lf.setDecimalLength(1);
            lf.setMaxValue(1000.0);
            etShl.setFilters(new InputFilter[]{lf});
            heightEt = etShl;
        } else {
            DECIMAL_DIGITS = 1;
            INTEGER_COUNT = 3;
            LimitDoubleFilter lf = new LimitDoubleFilter();
            lf.setDecimalLength(1);
            lf.setMaxValue(1000.0);
            etShl.setFilters(new InputFilter[]{lf});
            // Every row not named "身高" lands here; weightEt is set only for the "体重" row.
            if (itemData.getName().equals("体重")) {
                weightEt = etShl;
            }
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The watcher reads the name from the itemData captured at bind time, so it
                // reports for the item it was created with. An empty or blank field reports 0;
                // otherwise the trimmed text is parsed, so "172.5" sends 172.5 to getHeight.
                if (itemData.getName().equals("身高")) {
                    String str = etShl.getText().toString().trim();
                    double resultValue = 0;
                    if (!TextUtils.isEmpty(str)) {
                        resultValue = Double.parseDouble(etShl.getText().toString().trim());
                    }
                    if (listener != null) {
                        listener.getHeight(resultValue);
                    }

                } else if (itemData.getName().equals("体重")) {
                    String str = etShl.getText().toString().trim();
                    double resultValue = 0;
                    if (!TextUtils.isEmpty(str)) {
                        resultValue = Double.parseDouble(etShl.getText().toString().trim());
                    }
                    if (listener != null) {
                        listener.getWeight(resultValue);
                    }
                }
            }
        };
        // The watcher is tagged under the field's own id, which is the key the next bind of this
        // view looks up to remove it.
        etShl.addTextChangedListener(watcher);
        etShl.setTag(R.id.et_clean_goods_discount, watcher);

    }

    class MyTextWatcher implements TextWatcher {
        EditText et;

        public MyTextWatcher(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (start == 0 && s.toString().equals(".") && count == 1) {
                et.setText("");
                return;
            }
            if (s.length() >= INTEGER_COUNT + 1 && count != 0) {
                if (s.toString().contains(".")) {
                    String[] ss = s.toString().split("\\.");
                    if (ss.length >= 2 && ss[1].length() > DECIMAL_DIGITS) {
                        et.setText(s.subSequence(0, s.toString().length() - 1));
                        et.setSelection(s.toString().length() - 1);
                    }
                    if (ss.length >= 2 && ss[0].length() >= INTEGER_COUNT + 1 && count != 0) {
                        et.setText(s.subSequence(1, s.toString().length()));
                    }
                } else {
                    et.setText(s.subSequence(0, s.toString().length() - 1));
                    et.setSelection(s.toString().length() - 1);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Receives the parsed height or weight after each edit, with 0 meaning the field is empty. If
     * the adapter was given a null listener, edits are not reported.
     */
    public interface OnListener {
        void getHeight(double height);

        void getWeight(double weight);

    }
}
