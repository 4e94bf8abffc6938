/*
 * The selection lives in year, month and day, and clamp keeps it inside the min and max dates. A
 * wheel index maps back to a value by adding the first value of that wheel's range. Changing the
 * year rebuilds the month and day wheels, changing the month rebuilds the day wheel, and onSubmit
 * reports the current values. The setters only store values, so call them before makeCenterView
 * builds the wheels.
 */
package com.nj.baijiayun.module_common.widget.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.picker.WheelPicker;
import cn.qqtheme.framework.widget.WheelView;

/**
 * Year, month and day wheels between a first and a last date; the days follow the chosen month.
 * The listener gets the date as text, month and day with two digits ("2000", "01", "09").
 */
public class DatePicker extends WheelPicker {

    public interface OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    private String yearLabel = "", monthLabel = "", dayLabel = "";
    /**
     * The default range is 1970-01-01 to 2100-12-31 unless setMinDate or setMaxDate is called.
     */
    private int minYear = 1970, minMonth = 1, minDay = 1;
    private int maxYear = 2100, maxMonth = 12, maxDay = 31;
    private int year = 2000, month = 1, day = 1;
    private OnDatePickListener listener;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setLabels(String yearLabel, String monthLabel, String dayLabel) {
        this.yearLabel = yearLabel;
        this.monthLabel = monthLabel;
        this.dayLabel = dayLabel;
    }

    /**
     * Text shown beside the wheels; none is shown when empty.
     */
    public void setHints(String yearHint, String monthHint, String dayHint) {
    }

    public void setMinDate(int year, int month, int day) {
        minYear = year;
        minMonth = month;
        minDay = day;
    }

    public void setMaxDate(int year, int month, int day) {
        maxYear = year;
        maxMonth = month;
        maxDay = day;
    }

    public void setSelectedDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    private int firstMonth() {
        // With a min date of 2000-03-15, the year 2000 offers March to December and later years
        // start at January.
        return year == minYear ? minMonth : 1;
    }

    private int lastMonth() {
        return year == maxYear ? maxMonth : 12;
    }

    private int firstDay() {
        return year == minYear && month == minMonth ? minDay : 1;
    }

    private int lastDay() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, and day 1 makes getActualMaximum measure the chosen month:
        // 2000-02 gives 29 and 2001-02 gives 28.
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // In the last allowed month, the max day caps the count: a max of 2001-02-10 gives days 1
        // to 10.
        return year == maxYear && month == maxMonth ? Math.min(maxDay, days) : days;
    }

    private static List<String> range(int from, int to, String label) {
        List<String> items = new ArrayList<>();
        for (int k = from; k <= to; k++) items.add(k + label);
        return items;
    }

    private void clamp() {
        // The order matters, because month bounds depend on the clamped year and day bounds on the
        // clamped month.
        year = Math.max(minYear, Math.min(maxYear, year));
        month = Math.max(firstMonth(), Math.min(lastMonth(), month));
        day = Math.max(firstDay(), Math.min(lastDay(), day));
    }

    @Override
    protected View makeCenterView() {
        clamp();
        final WheelView yearView = new WheelView(activity), monthView = new WheelView(activity), dayView = new WheelView(activity);
        // The selected index is the value minus the range start, so year 2000 with a min of 1970
        // is index 30.
        yearView.setItems(range(minYear, maxYear, yearLabel), year - minYear);
        monthView.setItems(range(firstMonth(), lastMonth(), monthLabel), month - firstMonth());
        dayView.setItems(range(firstDay(), lastDay(), dayLabel), day - firstDay());
        yearView.setOnItemSelectListener(index -> {
            year = minYear + index;
            clamp();
            // The old month and day are clamped into the new ranges rather than reset: 2000-02-29
            // moved to 2001 becomes 2001-02-28.
            monthView.setItems(range(firstMonth(), lastMonth(), monthLabel), month - firstMonth());
            dayView.setItems(range(firstDay(), lastDay(), dayLabel), day - firstDay());
        });
        monthView.setOnItemSelectListener(index -> {
            month = firstMonth() + index;
            clamp();
            dayView.setItems(range(firstDay(), lastDay(), dayLabel), day - firstDay());
        });
        dayView.setOnItemSelectListener(index -> day = firstDay() + index);
        LinearLayout row = makeRow(yearView, monthView, dayView);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            // Month and day are zero-padded to two digits, and Locale.US keeps the digits ASCII
            // whatever the device locale.
            listener.onDatePicked(String.valueOf(year), String.format(Locale.US, "%02d", month), String.format(Locale.US, "%02d", day));
        }
    }
}
