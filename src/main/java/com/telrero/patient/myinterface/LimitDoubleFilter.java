package com.telrero.patient.myinterface;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for a decimal number: it rejects any edit after which the text would not be a
 * plain non-negative decimal, would have more than decimalLength digits after the point, or
 * would be larger than maxValue. With decimalLength 1 and maxValue 1000, "175.5" is accepted
 * while "175.55" and "1000.1" are rejected. Deleting characters is always allowed.
 */
public class LimitDoubleFilter implements InputFilter {
    private int decimalLength = 2;
    private double maxValue = Double.MAX_VALUE;

    public LimitDoubleFilter() {
        super();
    }

    /**
     * @param decimalLength digits allowed after the point; 0 allows no point at all
     */
    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String destText = dest.toString();
        String result = destText.substring(0, dstart) + source.subSequence(start, end) + destText.substring(dend);
        if (result.length() == 0 || start == end) {
            // Clearing the field and deleting characters are always allowed.
            return null;
        }
        int pointIndex = -1;
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c == '.') {
                if (pointIndex != -1 || i == 0 || decimalLength <= 0) {
                    return rejection(dest, dstart, dend);
                }
                pointIndex = i;
            } else if (c < '0' || c > '9') {
                return rejection(dest, dstart, dend);
            }
        }
        if (pointIndex != -1 && result.length() - pointIndex - 1 > decimalLength) {
            return rejection(dest, dstart, dend);
        }
        double value;
        try {
            value = Double.parseDouble(result);
        } catch (NumberFormatException e) {
            return rejection(dest, dstart, dend);
        }
        if (value > maxValue) {
            return rejection(dest, dstart, dend);
        }
        return null;
    }

    /**
     * Keeps the text as it was: an insertion is dropped, and a replacement leaves the replaced
     * characters in place.
     */
    private CharSequence rejection(Spanned dest, int dstart, int dend) {
        return dest.subSequence(dstart, dend);
    }
}
