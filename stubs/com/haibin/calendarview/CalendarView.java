// Stand-in for com.haibin:calendarview's CalendarView: a vertical view of the project's WeekBar
// over its MonthView (or, when only a week view is named, its WeekView of the selected week). The
// classes come from the layout attributes app:week_bar_view, app:month_view and app:week_view.
// Weeks begin on Sunday. Paging is by calls (scrollToNext(), scrollToPre()); choosing a month
// selects its first day (today in the current month).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends LinearLayout {
    private static final int WEEK_START = java.util.Calendar.SUNDAY;
    private int minYear = 1971, minMonth = 1, maxYear = 2100, maxMonth = 12;
    private int year, month;
    Calendar selected;
    private final List<Calendar> schemes = new ArrayList<>();
    private WeekBar weekBar;
    private BaseView days;
    private OnMonthChangeListener monthChangeListener;
    private OnDateSelectedListener dateSelectedListener;

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String bar = null, month = null, week = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("week_bar_view".equals(name)) bar = attrs.getAttributeValue(i);
            else if ("month_view".equals(name)) month = attrs.getAttributeValue(i);
            else if ("week_view".equals(name)) week = attrs.getAttributeValue(i);
        }
        weekBar = create(context, bar, WeekBar.class);
        if (weekBar != null) addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        days = create(context, month != null ? month : week, BaseView.class);
        if (days != null) {
            days.calendarView = this;
            addView(days, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (weekBar != null) weekBar.onWeekStartChange(WEEK_START);
        selected = Calendar.today();
        this.year = selected.getYear();
        this.month = selected.getMonth();
        refresh();
    }

    private static <T> T create(Context context, String className, Class<T> type) {
        if (className == null) return null;
        try {
            return type.cast(Class.forName(className).getConstructor(Context.class).newInstance(context));
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e("CalendarView", "cannot create " + className, e);
            return null;
        }
    }

    /** The months that can be shown. */
    public void setRange(int minYear, int minYearMonth, int maxYear, int maxYearMonth) {
        this.minYear = minYear;
        this.minMonth = minYearMonth;
        this.maxYear = maxYear;
        this.maxMonth = maxYearMonth;
        int shown = year * 12 + month;
        if (shown < minYear * 12 + minYearMonth) showMonth(minYear, minYearMonth);
        else if (shown > maxYear * 12 + maxYearMonth) showMonth(maxYear, maxYearMonth);
    }

    /** Shows today's month with today selected (no animation here either way). */
    public void scrollToCurrent(boolean smoothScroll) {
        Calendar today = Calendar.today();
        showMonth(today.getYear(), today.getMonth());
    }

    /** The next month, if within the range. */
    public void scrollToNext() {
        if (year * 12 + month < maxYear * 12 + maxMonth) showMonth(month == 12 ? year + 1 : year, month % 12 + 1);
    }

    /** The previous month, if within the range. */
    public void scrollToPre() {
        if (year * 12 + month > minYear * 12 + minMonth) showMonth(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
    }

    public int getCurYear() {
        return year;
    }

    public int getCurMonth() {
        return month;
    }

    /** Told the shown month now, and on every change. */
    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
        if (listener != null) listener.onMonthChange(year, month);
    }

    /** Told the selected day now, and on every change. */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
        if (listener != null) listener.onDateSelected(selected, false);
    }

    /** The days to mark; each mark keeps the item's scheme text and colour. */
    public void setSchemeDate(List<Calendar> schemeDate) {
        schemes.clear();
        if (schemeDate != null) schemes.addAll(schemeDate);
        if (days != null) days.invalidate();
    }

    boolean applyScheme(Calendar day) {
        int i = schemes.indexOf(day);
        if (i < 0) return false;
        Calendar s = schemes.get(i);
        day.setScheme(s.getScheme() == null ? "" : s.getScheme());
        day.setSchemeColor(s.getSchemeColor());
        return true;
    }

    private void showMonth(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar today = Calendar.today();
        selected = today.getYear() == year && today.getMonth() == month ? today : Calendar.of(year, month, 1);
        refresh();
        if (monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
        if (dateSelectedListener != null) dateSelectedListener.onDateSelected(selected, false);
    }

    void select(Calendar day, boolean isClick) {
        selected = day;
        refresh();
        if (dateSelectedListener != null) dateSelectedListener.onDateSelected(day, isClick);
    }

    private void refresh() {
        if (weekBar != null) weekBar.onDateSelected(selected, WEEK_START, false);
        if (days == null) return;
        days.mItems.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        int count;
        if (days instanceof WeekView) {
            c.set(selected.getYear(), selected.getMonth() - 1, selected.getDay());
            c.add(java.util.Calendar.DAY_OF_MONTH, -((c.get(java.util.Calendar.DAY_OF_WEEK) - WEEK_START + 7) % 7));
            days.offset = 0;
            count = 7;
        } else {
            c.set(year, month - 1, 1);
            // In this stub the cells before the 1st stay empty and no days of other months are
            // added, whereas the library's default month mode fills the leading and trailing cells
            // with days of the adjacent months.
            days.offset = (c.get(java.util.Calendar.DAY_OF_WEEK) - WEEK_START + 7) % 7;
            count = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        }
        for (int i = 0; i < count; i++) {
            Calendar day = Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getMonth() == month);
            days.mItems.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        days.requestLayout();
        days.invalidate();
    }
}
