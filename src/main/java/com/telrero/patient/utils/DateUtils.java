package com.telrero.patient.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Small date helpers for the monitoring and medication screens (DateUtil holds the formatting
 * helpers for messages).
 */
public class DateUtils {
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Weekday of a date such as "2021-3-5" or "2021-03-05" (a time after the date is ignored).
     *
     * @return "周一" ... "周日", or "" when the text is not a date
     */
    public static String getWeek(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        format.setLenient(false);
        Date parsed;
        try {
            parsed = format.parse(date.trim());
        } catch (ParseException e) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static int getCurrYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * @return the current month, 0-based as in Calendar (January is 0)
     */
    public static int getCurrMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getCurrDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
