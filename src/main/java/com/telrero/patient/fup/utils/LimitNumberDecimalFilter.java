/*
 * Limits an edit field to a number with at most numberLimit digits before the point and
 * decimalLimit after it, where -1 means no limit. filter builds the text as it would look after
 * the edit. It returns the source unchanged to accept the edit, or "" to insert nothing, which
 * leaves a refused keystroke without effect.
 */
package com.telrero.patient.fup.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class LimitNumberDecimalFilter implements InputFilter {

    private int decimalLimit;//小数限制长度
    private int numberLimit;//整数限制长度

    /**
     * 构造方法传入小数和整数限制长度
     * @param numberLimit 整数长度控制，-1 不限制
     * @param decimalLimit 小数点后面长度控制,-1 不限制
     */
    public LimitNumberDecimalFilter(int numberLimit, int decimalLimit) {
        this.numberLimit = numberLimit;
        this.decimalLimit = decimalLimit;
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
        try {
            //1 decimalLimit等于0 并且 新输入的内容为小数点
            if (decimalLimit == 0 && ".".equals(fs)) {
                return "";
            }
            //2 小数点发生变化
            if (!TextUtils.isEmpty(hasPointStr)) {
                //输入之前的内容 包含小数点
                boolean b = destStr.substring(0, dstart).contains(".");
                //新输入的内容为小数点
                boolean b1 = ".".equals(fs);
                if (b && b1) {
                    return "";
                }
            }

            //3 不包含小数点的时 输入小数点判断
            String[] split = hasPointStr.split("\\.");
            // Splitting drops trailing empty pieces, so "12." gives ["12"] and ".5" gives ["",
            // "5"]. Only a text made of points alone, such as ".", gives zero pieces. Example with
            // limits 3 and 2: "12.34" passes, while "12.345" has three decimals and is refused.
            if (split.length > 2||split.length==0) {
                //已经有过小数点后者有两个小数点
                return "";
            } else if (split.length > 1) {
                //包含小数点
                int numLength = split[0].length();
                int decLength = split[1].length();
                if (numLength > numberLimit && numberLimit > -1) {
                    return "";
                }
                if (decLength > decimalLimit && decimalLimit > -1) {
                    return "";
                }
            } else if (split.length == 1) {
                //不包含小数点
                int numLength = split[0].length();
                if (numLength > numberLimit && numberLimit > -1) {
                    return "";
                }
            }
        } catch (Exception e) {
            return "";
        }
        // For a deletion the source is empty and "" is returned, which still removes dest's range
        // from dstart to dend, so deletions are never blocked here.
        if("".equals(source.toString())){
            return "";
        }
        return source.toString();
    }
}
