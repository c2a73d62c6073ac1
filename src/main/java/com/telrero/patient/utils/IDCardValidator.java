package com.telrero.patient.utils;

import java.util.Calendar;

/**
 * Checks mainland China resident identity card numbers (GB 11643-1999, 18 characters).
 */
public class IDCardValidator {
    /** Weights of the first 17 digits for the check character. */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** Check character for (weighted sum mod 11). */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /** First two digits: province-level region codes. */
    private static final int[] PROVINCE_CODES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 83, 91};

    /**
     * An 18-character number is valid when: the first 17 characters are digits and the last is
     * a digit or X (either case); the first two digits are a province code; digits 7-14 are a
     * real date (yyyyMMdd) from 1900 up to today; and the last character matches the check code
     * computed from the first 17 digits.
     */
    public boolean isValidate18IdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase();
        if (id.length() != 18) {
            return false;
        }
        for (int i = 0; i < 17; i++) {
            if (!isDigit(id.charAt(i))) {
                return false;
            }
        }
        char last = id.charAt(17);
        if (!isDigit(last) && last != 'X') {
            return false;
        }
        if (!isProvinceCode(Integer.parseInt(id.substring(0, 2)))) {
            return false;
        }
        if (!isValidBirthDate(id.substring(6, 14))) {
            return false;
        }
        return getCheckCode(id.substring(0, 17)) == last;
    }

    /**
     * @param first17 the first 17 digits
     * @return the check character for them
     */
    static char getCheckCode(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    private static boolean isProvinceCode(int code) {
        for (int province : PROVINCE_CODES) {
            if (province == code) {
                return true;
            }
        }
        return false;
    }

    private static boolean isValidBirthDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(year, month - 1, 1);
        if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        birth.set(Calendar.DAY_OF_MONTH, day);
        return !birth.after(Calendar.getInstance());
    }
}
