package com.telrero.patient.utils;

import java.util.Calendar;

/**
 * Reads the birth date, sex and age out of an 18-character resident ID number. Check the number
 * with IDCardValidator first; for a number that is not 18 characters of digits (with an optional
 * final X) every value stays 0 / "".
 */
public class IDCardInfoExtractor {
    private int year;
    private int month;
    private int day;
    private String gender = "";
    private int age;

    public IDCardInfoExtractor(String idCard) {
        if (idCard == null) {
            return;
        }
        String id = idCard.trim();
        if (id.length() != 18 || !id.substring(0, 17).matches("\\d{17}")) {
            return;
        }
        year = Integer.parseInt(id.substring(6, 10));
        month = Integer.parseInt(id.substring(10, 12));
        day = Integer.parseInt(id.substring(12, 14));
        // The 17th digit is odd for men and even for women.
        gender = (id.charAt(16) - '0') % 2 == 1 ? "男" : "女";
        Calendar now = Calendar.getInstance();
        int currentMonth = now.get(Calendar.MONTH) + 1;
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        age = now.get(Calendar.YEAR) - year;
        if (currentMonth < month || (currentMonth == month && currentDay < day)) {
            age--;
        }
        if (age < 0) {
            age = 0;
        }
    }

    public int getYear() {
        return year;
    }

    /**
     * @return month of birth, 1-12
     */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * @return "男" or "女"
     */
    public String getGender() {
        return gender;
    }

    /**
     * @return age in full years today
     */
    public int getAge() {
        return age;
    }
}
