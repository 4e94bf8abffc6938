/*
 * Draws week-view cells for the calendar library: a circle for the selected day, a ring around
 * today, a corner badge with scheme text, a dot near the bottom for days with a scheme, and the
 * day number above its lunar text. The constructor converts the dp sizes once, and onPreviewHook
 * sets the circle radius from the cell size. onDrawText recolors the library's shared text paints
 * for each cell before drawing.
 */
package com.nj.baijiayun.module_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class MeizuWeekView extends WeekView {

    private Paint schemeTextPaint = new Paint();
    private Paint solarTermPaint = new Paint();
    private Paint schemeDotPaint = new Paint();
    private Paint todayRingPaint = new Paint();
    private Paint selectedBgPaint = new Paint();


    private float dotSize;
    private int dotMargin;
    private float dayDotRadius;

    private float schemeTextY;

    public MeizuWeekView(Context context) {
        super(context);
        schemeTextPaint.setTextSize(dpToPx(context, 8));
        schemeTextPaint.setColor(Color.WHITE);
        schemeTextPaint.setAntiAlias(true);
        schemeTextPaint.setFakeBoldText(true);

        solarTermPaint.setColor(0xff489dff);
        solarTermPaint.setAntiAlias(true);
        solarTermPaint.setTextAlign(Paint.Align.CENTER);


        selectedBgPaint.setAntiAlias(true);
        selectedBgPaint.setStyle(Paint.Style.FILL);
        selectedBgPaint.setTextAlign(Paint.Align.CENTER);
        selectedBgPaint.setFakeBoldText(true);
        selectedBgPaint.setColor(Color.WHITE);

        schemeDotPaint.setAntiAlias(true);
        schemeDotPaint.setStyle(Paint.Style.FILL);
        schemeDotPaint.setTextAlign(Paint.Align.CENTER);
        schemeDotPaint.setColor(Color.RED);

        todayRingPaint.setAntiAlias(true);
        todayRingPaint.setStyle(Paint.Style.STROKE);
        todayRingPaint.setStrokeWidth(2);
        todayRingPaint.setColor(0xff2D72F5);

        dotSize = dpToPx(getContext(),7);
        dotMargin = dpToPx(getContext(),3);
        dayDotRadius = dpToPx(context,2);
        Paint.FontMetrics metrics = selectedBgPaint.getFontMetrics();
        // Vertical offset of the scheme text inside the corner badge, taken from the badge paint's
        // font metrics plus 1dp.
        schemeTextY = dotSize - metrics.descent + (metrics.bottom - metrics.top) / 2 + dpToPx(getContext(),1);

        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, selectedBgPaint);
    }

    @Override
    protected void onPreviewHook() {
        solarTermPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer arithmetic: the smaller cell side is divided by 11 before the multiply by 5. For
        // example, 70 gives 6 and then 30.
        selectedRadius = Math.min(mItemWidth,mItemHeight) / 11 * 5;
    }

    private int selectedRadius;

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // Centered in the cell. onDrawText uses the same radius for today's ring, so both circles
        // have the same size.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2,selectedRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        if (isSelected(calendar)){
            schemeDotPaint.setColor(Color.WHITE);
        } else {
            schemeDotPaint.setColor(Color.GRAY);
        }
        // The dot sits three margins above the cell bottom. It is white on the selected day and
        // gray otherwise.
        canvas.drawCircle(x + mItemWidth / 2,mItemHeight - dotMargin * 3,dayDotRadius,schemeDotPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {

        final int cx = x + mItemWidth / 2;
        // Negative offset: the day number is drawn a sixth of the cell height above the base line,
        // and the lunar text a tenth below it. With a height of 60 that is 10px up and 6px down.
        final int top = -mItemHeight / 6;

        final int cy = mItemHeight / 2;

        //绘制今天的圆圈
        if(calendar.isCurrentDay() && !isSelected){
            // Skipped on the selected day, which gets the filled circle instead.
            canvas.drawCircle(cx, cy,selectedRadius,todayRingPaint);
        }

        if (hasScheme) {
            // The badge is a circle of radius dotSize. Its center is dotMargin + dotSize/2 in from
            // the cell's right edge and dotMargin + dotSize down from the top. The scheme text is
            // drawn over it in the scheme color.
            canvas.drawCircle(x + mItemWidth - dotMargin - dotSize / 2, dotMargin + dotSize,dotSize,selectedBgPaint);
            schemeTextPaint.setColor(calendar.getSchemeColor());
            canvas.drawText(calendar.getScheme(), x + mItemWidth - dotMargin - dotSize,dotMargin + schemeTextY,schemeTextPaint);
        }

        //绘制周六周日
        if (calendar.isWeekend() && calendar.isCurrentMonth()) {
            mCurMonthTextPaint.setColor(0xff489dff);
            mCurMonthLunarTextPaint.setColor(0xff489dff);
            mSchemeTextPaint.setColor(0xff489dff);
            mSchemeLunarTextPaint.setColor(0xff489dff);
            mOtherMonthLunarTextPaint.setColor(0xff489dff);
            mOtherMonthTextPaint.setColor(0xff489dff);
        } else {
            // These paints are shared by all cells, so this branch must reset every color.
            // Otherwise a weekend's blue would carry over to the next cell drawn.
            mCurMonthTextPaint.setColor(0xff333333);
            mCurMonthLunarTextPaint.setColor(0xffcfcfcf);
            mSchemeTextPaint.setColor(0xff333333);
            mSchemeLunarTextPaint.setColor(0xffcfcfcf);
            mOtherMonthTextPaint.setColor(0xffe1e1e1);
            mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);
        }

        // The selected day uses the selected paints. Other days choose paints by scheme, today,
        // solar term and month, in that order.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10, mSelectedLunarTextPaint);


        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10,
                    !TextUtils.isEmpty(calendar.getSolarTerm()) ? solarTermPaint : mSchemeLunarTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                            !TextUtils.isEmpty(calendar.getSolarTerm()) ? solarTermPaint :
                                    calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }


    }



    private static int dpToPx(Context context, float dp) {
        // Adds 0.5 before the int cast so the result rounds to the nearest pixel. For example,
        // 2.5dp at density 3 gives 7.5 + 0.5 = 8.
        return (int) (dp* context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
