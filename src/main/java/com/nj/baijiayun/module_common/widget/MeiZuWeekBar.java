/*
 * Week header row for the calendar. It inflates one label per weekday, relabels them when the
 * first day of the week changes, and marks the column of the selected date.
 */
package com.nj.baijiayun.module_common.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.nj.baijiayun.module_common.R;

public class MeiZuWeekBar extends WeekBar {

    private int selectedIndex;

    public MeiZuWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.common_meizu_week_bar,this,true);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        // Clears the previously marked column first. selectedIndex starts at 0, so the first call
        // clears column 0.
        getChildAt(selectedIndex).setSelected(false);
        int indexSelected = getViewIndexByCalendar(calendar,weekStart);
        getChildAt(indexSelected).setSelected(true);
        selectedIndex = indexSelected;
    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            textView.setText(getWeekLabel(i,weekStart));
        }
    }

    private String getWeekLabel(int index,int weekStart){
        String[] weekLabelArray = getContext().getResources().getStringArray(R.array.common_chinese_week_string_array);
        // The array is ordered for a Sunday start, so other starts rotate the index.
        if (weekStart == java.util.Calendar.SUNDAY){
            return weekLabelArray[index];
        } else if (weekStart == java.util.Calendar.MONDAY){
            // A Monday start shifts by one: column 0 reads entry 1, and column 6 wraps to entry 0.
            int i = index == 6 ? 0 : index + 1;
            return weekLabelArray[i];
        } else {
            // Any other start, for example Saturday, shifts the other way: column 0 reads entry 6.
            int i = index == 0 ? 6 : index -1;
            return weekLabelArray[i];
        }
    }
}
