/*
 * ImageSpan that adds horizontal padding around its drawable and offers a centered mode. getSize
 * widens the superclass width by startPadding and endPadding. draw shifts the drawable right by
 * startPadding, places it by the vertical alignment, and caches the drawable through a weak
 * reference.
 */
package com.nj.baijiayun.module_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.baijiayun.basic.utils.DensityUtil;

import java.lang.ref.WeakReference;

public class PaddedImageSpan extends ImageSpan {
    private int startPadding;
    private int endPadding;
    private WeakReference<Drawable> mDrawableRef;
    private boolean centered;

    public PaddedImageSpan(@NonNull Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @NonNull Paint.FontMetricsInt fm) {
        // The superclass call also sets the line metrics, so the padding changes only the width.
        return super.getSize(paint, text, start, end, fm) + startPadding + endPadding;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = loadDrawable();
        canvas.save();
        Rect rect = b.getBounds();
        // Bottom alignment is the default, and baseline alignment lifts the drawable by the font
        // descent.
        int transY = bottom - rect.bottom;
        if(mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        if(centered) {
            // Centered mode overrides both alignments, so top 0, bottom 60 and a 40-pixel drawable
            // give 10.
            transY = top + (bottom - top - rect.height()) / 2;
        }
        canvas.translate(x + startPadding, transY);
        b.draw(canvas);
        canvas.restore();
    }

    public void setEndPadding(int endPadding) {
        // Takes the padding in dp and stores it in pixels.
        this.endPadding = DensityUtil.dp2px(endPadding);
    }

    private Drawable loadDrawable() {
        Drawable cachedDrawable = mDrawableRef != null ? mDrawableRef.get() : null;
        if (cachedDrawable == null) {
            cachedDrawable = getDrawable();
            // The weak reference lets the drawable be garbage-collected, and it is fetched again
            // when that happens.
            mDrawableRef = new WeakReference<>(cachedDrawable);
        }
        return cachedDrawable;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }
}
