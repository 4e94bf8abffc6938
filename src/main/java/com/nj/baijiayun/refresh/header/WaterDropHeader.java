/*
 * Header view, 60 dp tall, that draws a drop in its centre. The drop's radius grows from 4 dp to 8
 * dp as the pull fraction from onMoving goes from 0 to 1. Past 1, a smaller second circle slides
 * downward as a tail. After onStart it draws a rotating 270° arc instead, redrawing every frame
 * until onFinish.
 */
package com.nj.baijiayun.refresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nj.baijiayun.refresh.api.RefreshHeader;
import com.nj.baijiayun.refresh.util.DensityUtil;

/**
 * Header that draws a drop: it swells and stretches as the content is pulled down and turns into
 * a spinning ring while refreshing.
 */
public class WaterDropHeader extends View implements RefreshHeader {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float percent;
    private boolean refreshing;
    private int backColor = Color.TRANSPARENT;

    public WaterDropHeader(Context context) {
        this(context, null);
    }

    public WaterDropHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), DensityUtil.dp2px(60));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backColor);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = DensityUtil.dp2px(8) * (0.5f + Math.min(percent, 1f) / 2);
        if (refreshing) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DensityUtil.dp2px(2));
            ring.set(cx - r, cy - r, cx + r, cy + r);
            // The start angle grows by 0.36° each millisecond, one full turn per second.
            canvas.drawArc(ring, (System.currentTimeMillis() % 1000) * 0.36f, 270, false, paint);
            postInvalidateOnAnimation();
        } else {
            paint.setStyle(Paint.Style.FILL);
            // The tail grows 10 dp per unit of overpull, so a percent of 1.5 gives 5 dp; at 1 or
            // below it is 0.
            float tail = DensityUtil.dp2px(10) * Math.max(0, percent - 1f);
            canvas.drawCircle(cx, cy, r, paint);
            // Capping the shift at cy - r keeps the tail's centre at least r above the header's
            // bottom edge.
            canvas.drawCircle(cx, cy + Math.min(tail, cy - r), r / 2, paint);
        }
    }

    @Override
    public void onMoving(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    public void onStart() {
        refreshing = true;
        invalidate();
    }

    @Override
    public void onFinish() {
        refreshing = false;
        invalidate();
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) backColor = colors[0];
        if (colors.length > 1) paint.setColor(colors[1]);
        invalidate();
    }
}
