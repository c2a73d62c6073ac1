package com.telrero.patient.utils;

/**
 * String checks used by the medication time inputs.
 */
public class StringUtils {

    /**
     * @return true when the text is non-empty and made of the digits 0-9 only
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
