/*
 * Animates itself in a loop. Each draw paints a 270-degree arc starting at the current angle and
 * books run() 50 ms later. run() turns the angle by 30 degrees and invalidates, which causes the
 * next draw. With 12 steps per turn, one revolution takes about 600 ms, and the loop goes on only
 * while the drawable keeps being drawn.
 */
package com.baijiayun.zhx.module_course.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.baijiayun.zhx.module_course.R;

/**
 * A turning arc that marks a download in progress.
 */
public class LoadingDrawable extends Drawable implements Runnable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private int angle;

    public LoadingDrawable(Context context) {
        // 20 dp in pixels: at density 3 this is 60 px, and the stroke set below is a tenth of it,
        // 6 px.
        size = (int) (20 * context.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 10f);
        paint.setColor(ContextCompat.getColor(context, R.color.course_loading_color));
    }

    @Override
    public void draw(Canvas canvas) {
        RectF r = new RectF(getBounds());
        // Insets the oval by the stroke width so the stroke stays inside the bounds instead of
        // being clipped at the edges.
        r.inset(paint.getStrokeWidth(), paint.getStrokeWidth());
        canvas.drawArc(r, angle, 270, false, paint);
        // Drops any pending tick first, so repeated draws leave a single scheduled run rather than
        // several.
        unscheduleSelf(this);
        scheduleSelf(this, SystemClock.uptimeMillis() + 50);
    }

    @Override
    public void run() {
        // The modulo keeps angle among 0, 30, … 330.
        angle = (angle + 30) % 360;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
