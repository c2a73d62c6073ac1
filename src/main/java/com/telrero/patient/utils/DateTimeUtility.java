package com.telrero.patient.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a millisecond time stamp as text in the device's time zone. The style selects the
 * pattern: {@link #STYLE_DATE_TIME} (0) "yyyy-MM-dd HH:mm:ss", the form the server's chat records
 * take; {@link #STYLE_DATE} (1) "yyyy-MM-dd"; {@link #STYLE_TIME} (2) "HH:mm". Any other value
 * falls back to style 0.
 */
public class DateTimeUtility {
    public static final int STYLE_DATE_TIME = 0;
    public static final int STYLE_DATE = 1;
    public static final int STYLE_TIME = 2;

    public static String formatDateTime(long timeMillis, int style) {
        String pattern;
        switch (style) {
            case STYLE_DATE:
                pattern = "yyyy-MM-dd";
                break;
            case STYLE_TIME:
                pattern = "HH:mm";
                break;
            case STYLE_DATE_TIME:
            default:
                pattern = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }
}
