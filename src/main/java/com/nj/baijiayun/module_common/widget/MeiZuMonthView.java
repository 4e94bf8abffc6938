/*
 * Month grid cells for the calendar library. Each day draws its number near the top of the cell, a
 * filled circle behind it when selected, and a small dot below it when the day has a scheme. The
 * vertical positions are computed once in the constructor from the current-month text paint's font
 * metrics and dp sizes. The draw callbacks then only add the cell's x and y.
 */
package com.nj.baijiayun.module_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.baijiayun.basic.utils.DensityUtil;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.nj.baijiayun.module_common.R;

public class MeiZuMonthView extends MonthView {


    //日圆点画笔
    private Paint schemePaint = new Paint();
    private Paint selectedRingPaint = new Paint();
    private Paint auxPaint = new Paint();
    private Paint selectedFillPaint = new Paint();


    private float textY;

    private float selectedRadius;

    private float selectedCenterY;

    private float schemeCenterY;

    private float schemeRadius;


    public MeiZuMonthView(Context context) {
        super(context);
        selectedFillPaint.setAntiAlias(true);
        selectedFillPaint.setStyle(Paint.Style.FILL);
        selectedFillPaint.setTextAlign(Paint.Align.CENTER);
        selectedFillPaint.setFakeBoldText(true);
        selectedFillPaint.setColor(Color.WHITE);


        selectedRingPaint.setAntiAlias(true);
        selectedRingPaint.setStyle(Paint.Style.STROKE);
        selectedRingPaint.setStrokeWidth(2);
        selectedRingPaint.setColor(0x2D72F5);


        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        schemePaint.setColor(Color.RED);

        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        // Baseline of the day number: a 10dp top margin plus the text box height minus its
        // descent, so the glyphs start just under that margin.
        textY = DensityUtil.dp2px(10) + (metrics.bottom - metrics.top - metrics.descent);


        //选择背景圆
        selectedRadius = DensityUtil.dp2px(14);
        //圆心居中
        selectedCenterY = DensityUtil.dp2px(10) + (metrics.bottom - metrics.top) / 2;

        // The dot sits 12.5dp below the baseline. At density 2 that is 25px, with a radius of 5px.
        schemeCenterY = textY + DensityUtil.dp2px(12.5f);
        schemeRadius = DensityUtil.dp2px(2.5f);

        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, selectedFillPaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Centered horizontally in the cell and vertically on the text box, so the day number sits
        // inside the 14dp circle.
        canvas.drawCircle(x + mItemWidth / 2, y + selectedCenterY, selectedRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The dot uses the accent color on the selected day and the blue background color
        // otherwise.
        if (isSelected(calendar)) {
            schemePaint.setColor(getResources().getColor(R.color.main_color_accent));
        } else {
            schemePaint.setColor(getResources().getColor(R.color.main_color_blue_bg));
        }
        canvas.drawCircle(x + mItemWidth / 2, y + schemeCenterY, schemeRadius, schemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float cx = x + mItemWidth / 2;
        // Resized on every draw so selected and unselected day numbers share one size and
        // baseline.
        mSelectTextPaint.setTextSize(mCurMonthTextPaint.getTextSize());
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, y + textY, mSelectTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, y + textY, mCurMonthTextPaint);
        }
    }

    @Override
    protected void onPreviewHook() {
    }
}
