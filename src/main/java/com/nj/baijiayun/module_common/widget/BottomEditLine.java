/*
 * Draws an input underline whose look follows the enabled state. When enabled it shows a thin line
 * in the line color one dp above the bottom edge. When disabled it fills the whole view with the
 * background color instead.
 */
package com.nj.baijiayun.module_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.baijiayun.basic.utils.DensityUtil;
import com.nj.baijiayun.module_common.R;

/**
 * 底部分割线
 */
public class BottomEditLine extends View {

    private Paint linePaint;
    private Paint bgPaint;

    public BottomEditLine(Context context) {
        this(context, null);
    }

    public BottomEditLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomEditLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(getContext().getResources().getColor(R.color.common_line_color3));
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(getContext().getResources().getColor(R.color.main_bg));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEnabled()) {//可以点击
            // The paint's default stroke width of 0 draws a one-pixel hairline. The line sits one
            // dp above the bottom so it stays inside the view.
            canvas.drawLine(0, getMeasuredHeight() - DensityUtil.dp2px(1), getMeasuredWidth(), getMeasuredHeight() - DensityUtil.dp2px(1), linePaint);
        } else {
            // In the disabled state a flat fill covers the full measured size and no line is
            // drawn.
            canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), bgPaint);
        }
    }

}
