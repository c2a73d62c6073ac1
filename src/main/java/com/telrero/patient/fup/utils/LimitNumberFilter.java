/*
 * Accepts digits and one point into a field of at most 10 characters. A point is handled on its
 * own, any other input must parse as an int, and the text after the edit is then checked against
 * the cap; returning "" inserts nothing.
 */
package com.telrero.patient.fup.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class LimitNumberFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String fs = source.toString();
        String destStr = dest.toString();
        // A point is accepted once, anywhere except at the start, and it is also held to the
        // 10-character length cap.
        if (".".equals(fs)){
            String keptStr = destStr.substring(0, dstart) + destStr.substring(dend);
            if (dstart == 0 || keptStr.contains(".") || keptStr.length() >= 10) {
                return "";
            }else{
                return source.toString();
            }
        }
        // An empty source from a deletion also fails to parse, so "" comes back here and the
        // deletion still goes through.
        try {
            Integer.parseInt(fs);
        } catch (Exception e) {
            return "";
        }
        // 完整的内容
        String hasPointStr = new StringBuilder().append(destStr.substring(0, dstart)).append(fs).append(destStr.substring(dend, destStr.length())).toString();
        if (hasPointStr.length() > 10) {
            return "";
        }
        if("".equals(source.toString())){
            return "";
        }
        return source.toString();
    }
}
