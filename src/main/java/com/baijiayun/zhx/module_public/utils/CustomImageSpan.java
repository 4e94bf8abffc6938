/*
 * A text span that draws its drawable either bottom-aligned, baseline-aligned or centred on the
 * font, and widens the line so a centred drawable fits. getSize sets the line metrics and width,
 * and draw then places the image within them.
 */
package com.baijiayun.zhx.module_public.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CustomImageSpan extends ImageSpan {
    /**
     * Value 2 follows ALIGN_BOTTOM (0) and ALIGN_BASELINE (1) of DynamicDrawableSpan, so draw can
     * tell it apart from both.
     */
    public static int ALIGN_FONTCENTER = 2;

    public CustomImageSpan(Context context, int id) {
        super(context, id);
    }

    public CustomImageSpan(Context context, int id, int alignment) {
        super(context, id, alignment);
    }

    public CustomImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // By default the drawable's bottom is placed on the line's bottom; baseline mode then
        // lifts it by the font descent.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_FONTCENTER) {
            // center the drawable between the font's ascent and descent
            transY =  (y + fm.descent + y + fm.ascent)/2 - b.getBounds().bottom/2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect bounds = d.getBounds();

        if (fm != null) {
            // adjust the line metrics so the drawable sits vertically centered on the text
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight =  bounds.bottom - bounds.top;

            // With a font height of 24 and a drawable height of 40, ascent becomes -26 and descent
            // 14. The line is then exactly the drawable's height, offset by a quarter of the font
            // height.
            int valigend = drHeight / 2 - fontHeight / 4;

            fm.ascent = -(drHeight / 2 + fontHeight / 4);
            fm.descent = valigend;
            fm.top = fm.ascent;
            fm.bottom = valigend;
        }

        // The width is bounds.right, which equals the drawable width only when bounds.left is 0.
        return bounds.right;
    }
}
