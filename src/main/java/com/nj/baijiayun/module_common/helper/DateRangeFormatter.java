/*
 * Turns a pair of Unix timestamps in seconds, given as decimal strings, into a Chinese "start -
 * end" label whose detail depends on how the two dates relate. Each method builds Date objects
 * only to compare the year, and in the time variant also the month and day, in the default time
 * zone. It picks a pattern for each side and then formats through TimeUtils.getDateToString with
 * the seconds parsed as int. The year appears on both sides when the years differ, only on the
 * start when the shared year is not the current one, and nowhere when it is.
 */
package com.nj.baijiayun.module_common.helper;

import com.baijiayun.basic.utils.TimeUtils;

import java.util.Date;

public class DateRangeFormatter {
    /**
     * Example: a range inside the current year gives "MM月dd日 - MM月dd日", and a range inside one
     * earlier year prints the year only before the dash.
     */
    public static String formatDateRange(String startTime, String endTime) {
        // Multiplying by 1000 converts seconds to the milliseconds that Date expects.
        Date startDate = new Date(Long.parseLong(startTime) * 1000);
        Date endDate = new Date(Long.parseLong(endTime) * 1000);
        String startPattern, endPattern;
        if (startDate.getYear() != endDate.getYear()) {
            startPattern = "yyyy年MM月dd";
            endPattern = "yyyy年MM月dd";

        } else {
            if (startDate.getYear() != new Date().getYear()) {
                startPattern = "yyyy年MM月dd";

            } else {
                startPattern = "MM月dd日";
            }
            endPattern = "MM月dd日";
        }
        return TimeUtils.getDateToString(Integer.parseInt(startTime), startPattern) + " - " + TimeUtils.getDateToString(Integer.parseInt(endTime), endPattern);
    }

    public static String formatDateTimeRange(String startTime, String endTime) {
        Date startDate = new Date(Long.parseLong(startTime) * 1000);
        Date endDate = new Date(Long.parseLong(endTime) * 1000);
        String startPattern, endPattern;
        if (startDate.getYear() != endDate.getYear()) {
            startPattern = "yyyy年MM月dd HH:mm";
            endPattern = "yyyy年MM月dd HH:mm";
        } else {
            if (startDate.getYear() != new Date().getYear()) {
                startPattern = "yyyy年MM月dd HH:mm";
                // The years already match here, so equal month and day mean one calendar day, and
                // the end side then shows only HH:mm.
                endPattern = startDate.getDate() != endDate.getDate() || startDate.getMonth() != endDate.getMonth() ? "MM月dd日 HH:mm" : "HH:mm";
            } else {
                startPattern = "MM月dd日 HH:mm";
                // Example: 09:00 to 11:00 on one day this year gives "MM月dd日 09:00 - 11:00" with
                // the month and day filled in.
                endPattern = startDate.getDate() != endDate.getDate() || startDate.getMonth() != endDate.getMonth() ? "MM月dd日 HH:mm" : "HH:mm";
            }
        }

        return TimeUtils.getDateToString(Integer.parseInt(startTime), startPattern) + " - " + TimeUtils.getDateToString(Integer.parseInt(endTime), endPattern);
    }

    /**
     * Accepts the end time as an int and reuses formatDateTimeRange by turning it into its decimal
     * string.
     */
    public static String formatDateTimeRangeTo(String startTime, int endTime) {
        return formatDateTimeRange(startTime, String.valueOf(endTime));
    }
}
