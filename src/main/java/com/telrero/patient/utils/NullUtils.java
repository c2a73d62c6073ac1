package com.telrero.patient.utils;

/**
 * Empty checks for values that come from the server, where a missing text may also arrive as
 * the literal "null".
 */
public class NullUtils {

    /**
     * @return true for null, blank text and the text "null" (any case)
     */
    public static boolean isEmptyString(Object value) {
        if (value == null) {
            return true;
        }
        String str = value.toString().trim();
        return str.length() == 0 || "null".equalsIgnoreCase(str);
    }
}
