package com.mia.whpd.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting in the phone's time zone and language. No method throws: text
 * that cannot be read gives the fallbacks described on each method.
 */
public class FormatUtils {

    /**
     * Layouts in which the server writes its times, longest first, so "2016-05-01 10:00" keeps its
     * clock time and "2016-05-01" is read as a day.
     */
    private static final String[] SOURCE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"
    };

    /**
     * Parses text with the given pattern, e.g. "2016-05-01" with "yyyy-MM-dd" gives midnight of
     * that day. Text after the pattern is ignored. Unreadable text gives the Date of time 0, so a
     * caller comparing it with today treats it as long past.
     */
    public static Date formatDate(String dateStr, String pattern) {
        Date date = parse(dateStr, pattern);
        return date != null ? date : new Date(0);
    }

    public static String formatTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * millis is epoch milliseconds.
     */
    public static String formatTime(long millis, String pattern) {
        return formatTime(new Date(millis), pattern);
    }

    /**
     * Re-formats a server time ("yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss"), e.g.
     * "2016-05-01" with "yyyy-MM-dd E" gives "2016-05-01 Sun" (weekday in the phone's language).
     * Text in no such layout is returned unchanged, and null gives "".
     */
    public static String formatTime(String timeStr, String pattern) {
        if (timeStr == null) {
            return "";
        }
        for (String sourcePattern : SOURCE_PATTERNS) {
            Date date = parse(timeStr, sourcePattern);
            if (date != null) {
                return formatTime(date, pattern);
            }
        }
        return timeStr;
    }

    /**
     * Epoch milliseconds of the end of the period the text names, in the phone's time zone, for
     * comparing with System.currentTimeMillis(). A pattern without a clock time names a whole day,
     * so "2016-05-30" with "yyyy-MM-dd" gives the last millisecond of 30 May: an event ending today
     * is still open until midnight. Unreadable text gives 0 (already past).
     */
    public static long getTimeWithOutTimeZoneFixed(String timeStr, String pattern) {
        Date date = parse(timeStr, pattern);
        if (date == null) {
            return 0L;
        }
        if (pattern.indexOf('H') >= 0 || pattern.indexOf('h') >= 0
                || pattern.indexOf('k') >= 0 || pattern.indexOf('K') >= 0) {
            return date.getTime();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * Strict parse of the start of the text; null when it does not match. Server text has ASCII
     * digits whatever the phone's language, hence Locale.US.
     */
    private static Date parse(String text, String pattern) {
        if (text == null || pattern == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return format.parse(text.trim(), new ParsePosition(0));
    }
}
