/*
 * Accepts an edit only if the text it would produce still has something left once
 * FupUtils.StringFilter removes every match of formatReg and trims the ends.
 */
package com.telrero.patient.fup.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 正则限制输入内容
 */
public class LimitRegularFilter implements InputFilter {
    private String formatReg;

    public LimitRegularFilter(String formatReg) {
        this.formatReg = formatReg;
    }

    //start 和 end 是将要输入的内容的起始位置和结束位置
    //dstart 和 dend 是当前内容的起始和结束位置
    //dest 是当前的内容。
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String fs = source.toString();
        String destStr = dest.toString();
        // 完整的内容
        String hasPointStr = new StringBuilder().append(destStr.substring(0, dstart)).append(fs).append(destStr.substring(dend, destStr.length())).toString();
        // Example with formatReg "\\s": "a b" reduces to "ab" and is kept, while "  " reduces to
        // "" and the edit is refused.
        if (TextUtils.isEmpty(FupUtils.StringFilter(hasPointStr, formatReg))) {
            return "";
        }
        if("".equals(source.toString())){
            return "";
        }
        return source.toString();
    }
}
