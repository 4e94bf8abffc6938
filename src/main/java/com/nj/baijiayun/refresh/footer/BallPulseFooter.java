/*
 * Footer view that draws three dots in a row, centred in a band 60 dp tall. When not loading, the
 * dots are drawn at full size; with the Scale style they grow instead with the pull fraction from
 * onMoving, up to full size. After onStart the dots pulse in turn, and the view redraws every
 * animation frame until onFinish. setPrimaryColors takes a background colour and then a dot
 * colour.
 */
package com.nj.baijiayun.refresh.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nj.baijiayun.refresh.api.RefreshFooter;
import com.nj.baijiayun.refresh.constant.SpinnerStyle;
import com.nj.baijiayun.refresh.util.DensityUtil;

/**
 * Footer with three balls that pulse one after the other while loading more.
 */
public class BallPulseFooter extends View implements RefreshFooter {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private boolean loading;
    private float percent;
    private int backColor = Color.TRANSPARENT;

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), DensityUtil.dp2px(60));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backColor);
        float r = DensityUtil.dp2px(4), gap = DensityUtil.dp2px(6);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        long now = System.currentTimeMillis();
        for (int k = -1; k <= 1; k++) {
            float scale;
            if (loading) {
                // The scale swings between 0.5 and 1. Each dot's phase is 0.7 rad behind the dot
                // to its left, and one radian passes every 250 ms, so the pulse travels from left
                // to right.
                scale = 0.5f + 0.5f * (float) Math.abs(Math.sin((now / 250.0) - (k + 1) * 0.7));
            } else {
                // With Scale, a percent of 0.5 draws half-size dots; percents above 1 are capped
                // at full size.
                scale = spinnerStyle == SpinnerStyle.Scale ? Math.min(percent, 1f) : 1f;
            }
            // Centres are 2r + gap apart, so the middle dot sits exactly at cx.
            canvas.drawCircle(cx + k * (2 * r + gap), cy, r * scale, paint);
        }
        // The next frame is requested only while loading, which keeps the pulse moving without a
        // timer.
        if (loading) postInvalidateOnAnimation();
    }

    @Override
    public void onMoving(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    public void onStart() {
        loading = true;
        invalidate();
    }

    @Override
    public void onFinish() {
        loading = false;
        invalidate();
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) backColor = colors[0];
        if (colors.length > 1) paint.setColor(colors[1]);
        invalidate();
    }
}
