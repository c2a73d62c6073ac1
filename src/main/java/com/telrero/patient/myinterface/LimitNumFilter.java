package com.telrero.patient.myinterface;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that rejects any edit whose resulting whole number would exceed maxNum.
 */
public class LimitNumFilter implements InputFilter {
    private int maxNum = 255;

    public LimitNumFilter(int num) {
        super();
        this.maxNum = num;
    }

    /**
     * Builds the text as it would read after the edit replaces dstart..dend and rejects it when that
     * value exceeds maxNum. With maxNum 255, typing "6" after "25" gives 256 and is rejected.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();

        String destText = dest.toString();
        destText = destText.substring(0, dstart) + sourceText + destText.substring(dend, destText.length());
        int ret;
        try {
            ret = Integer.parseInt(destText);
        } catch (Exception e) {
            // Text that does not parse as an int is let through unchanged; digits alone that do not
            // fit an int are above maxNum.
            return destText.matches("\\d+") ? "" : sourceText;
        }
        if (ret > maxNum) {
            return "";
        } else if ("".equals(source.toString())) {
            return "";
        } else {
            // Reparsing drops leading zeros from the inserted text, so "07" is inserted as "7"; a sign
            // is inserted as it is.
            return sourceText.matches("\\d+") ? Integer.parseInt(sourceText) + "" : sourceText;
        }
    }

}
