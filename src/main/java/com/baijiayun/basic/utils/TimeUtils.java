package com.baijiayun.basic.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats server times, which are seconds since the epoch (as numbers or numeric strings). A
 * string that is not a number is returned as it is.
 */
public class TimeUtils {

    public static String getDateToString(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static String getDateToString(String seconds, String pattern) {
        try {
            return getDateToString(Long.parseLong(seconds.trim()), pattern);
        } catch (RuntimeException e) {
            return seconds;
        }
    }

    /** yyyy-MM-dd */
    public static String getDate(long seconds) {
        return getDateToString(seconds, "yyyy-MM-dd");
    }

    public static String getDate(String seconds) {
        return getDateToString(seconds, "yyyy-MM-dd");
    }

    /**
     * The date days after (or before, when negative) the given time, as yyyy-MM-dd.
     */
    public static String getDate(long seconds, int days) {
        return getDate(seconds + days * 86400L);
    }

    /** yyyy-MM */
    public static String getMonth(long seconds) {
        return getDateToString(seconds, "yyyy-MM");
    }

    /** HH:mm */
    public static String getTime(long seconds) {
        return getDateToString(seconds, "HH:mm");
    }

    public static String getTime(String seconds) {
        return getDateToString(seconds, "HH:mm");
    }

    /** yyyy-MM-dd HH:mm */
    public static String getDateTime(long seconds) {
        return getDateToString(seconds, "yyyy-MM-dd HH:mm");
    }

    public static String getDateTime(String seconds) {
        return getDateToString(seconds, "yyyy-MM-dd HH:mm");
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String getDateTimeSecond(long seconds) {
        return getDateToString(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getDateTimeSecond(String seconds) {
        return getDateToString(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    /** yyyy年MM月dd日 */
    public static String getChinaDate(long seconds) {
        return getDateToString(seconds, "yyyy年MM月dd日");
    }

    public static String getChinaDate(String seconds) {
        return getDateToString(seconds, "yyyy年MM月dd日");
    }

    /** MM月dd日 HH:mm */
    public static String getChinaDateTime(long seconds) {
        return getDateToString(seconds, "MM月dd日 HH:mm");
    }

    public static String getChinaDateTime(String seconds) {
        return getDateToString(seconds, "MM月dd日 HH:mm");
    }

    /** yyyy年MM月dd日, the day of a time, to compare days with sameDate. */
    public static String getChinaDateTimeWithDate(long seconds) {
        return getChinaDate(seconds);
    }

    public static String getChinaDateTimeWithDate(String seconds) {
        return getChinaDate(seconds);
    }

    public static boolean sameDate(String date1, String date2) {
        return date1 != null && date1.equals(date2);
    }

    /**
     * Seconds since the epoch of 00:00 on the day; month counts from 1.
     */
    public static int getTimeInSecond(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return (int) (calendar.getTimeInMillis() / 1000);
    }
}
