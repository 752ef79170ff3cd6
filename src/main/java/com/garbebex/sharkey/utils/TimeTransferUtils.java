package com.garbebex.sharkey.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time conversions. Sleep and other band data count minutes since 1970-01-01 00:00 UTC; days
 * start at local midnight.
 */
public class TimeTransferUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private TimeTransferUtils() {
    }

    public static Date transferDate(int minutes) {
        return new Date(minutes * MINUTE);
    }

    public static int getMinutesFrom1970ToDate(Date date) {
        return (int) (date.getTime() / MINUTE);
    }

    /** Minutes at local midnight of a "yyyy-MM-dd" day. */
    public static int getMinutesFrom1970ToDate(String day) {
        return getMinutesFrom1970ToDate(getDateFromDateString(day));
    }

    /** Minutes of now. */
    public static int computeIntervalMinutesFrom1970() {
        return getMinutesFrom1970ToDate(new Date());
    }

    /** Minutes at local midnight of the day that holds the given minute. */
    public static int getTimeMin(int minutes) {
        Calendar c = Calendar.getInstance();
        c.setTime(transferDate(minutes));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return getMinutesFrom1970ToDate(c.getTime());
    }

    public static String transferString(int minutes, String pattern) {
        return transferStringFromDate(transferDate(minutes), pattern);
    }

    public static String transferStringFromDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** A "yyyy-MM-dd" day at local midnight. */
    public static Date getDateFromDateString(String day) {
        return parse(day, DAY_PATTERN);
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time. */
    public static long transferLong(String time) {
        return parse(time, "yyyy-MM-dd HH:mm:ss").getTime();
    }

    /** A duration in minutes as "hours:minutes", e.g. 452 gives "7:32". */
    public static String transferMinutes(int minutes) {
        return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
    }

    private static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time " + text + " for " + pattern, e);
        }
    }
}
