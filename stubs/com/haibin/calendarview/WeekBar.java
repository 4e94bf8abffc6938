// Stand-in for com.haibin:calendarview's WeekBar: the row of weekday labels over the days; the
// subclass fills it and is told of the week start and of each selection.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {
    public WeekBar(Context context) {
        super(context);
    }

    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    protected void onWeekStartChange(int weekStart) {
    }

    /** Column of the day's weekday when weeks begin on weekStart (java.util.Calendar.SUNDAY...). */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        return (calendar.getWeek() - weekStart + 7) % 7;
    }
}
