/*
 * ReplacementSpan that draws its text over a rounded, colored rectangle. Padding lies outside the
 * rectangle, and insets lie inside it between its edge and the text. All of these, like the corner
 * radius, are given in dp and stored in pixels. draw reuses the width that getSize stored, so the
 * span must be measured before it is drawn.
 */
package com.nj.baijiayun.module_common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.basic.utils.DensityUtil;

public class RoundBackgroundSpan extends ReplacementSpan implements Cloneable {

    private int backgroundColor;
    private int textColor;
    private int cornerRadius;
    private int textStartInset;
    private int textEndInset;
    private int paddingStart;
    private int paddingEnd;
    private int measuredWidth;

    public RoundBackgroundSpan(@ColorInt int bgColor, @ColorInt int textColor, int cornerRadius) {
        this.backgroundColor = bgColor;
        this.textColor = textColor;
        this.cornerRadius = DensityUtil.dp2px(cornerRadius);
    }

    public void setTextStartInset(int textStartInset) {
        this.textStartInset = DensityUtil.dp2px(textStartInset);
    }

    public void setTextEndInset(int textEndInset) {
        this.textEndInset = DensityUtil.dp2px(textEndInset);
    }

    public void setPaddingStart(int paddingStart) {
        this.paddingStart = DensityUtil.dp2px(paddingStart);
    }

    public void setPaddingEnd(int paddingEnd) {
        this.paddingEnd = DensityUtil.dp2px(paddingEnd);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Example: 30 px of text with paddings 4 and 4 and insets 6 and 6 gives 50. draw then
        // fills x+4 to x+46 and starts the text at x+10.
        measuredWidth = Math.round(paint.measureText(text, start, end) + paddingStart + paddingEnd + textStartInset + textEndInset);
        return measuredWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        RectF rectF = new RectF(x + paddingStart, top, measuredWidth + x - paddingEnd, bottom);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        paint.setColor(textColor);
        // The text stays on the line's baseline y, and because getSize leaves the metrics alone,
        // the span never changes the line height.
        canvas.drawText(text, start, end, x + paddingStart + textStartInset, y, paint);
    }

    @Override
    public Object clone() {
        try {
            // A span object can hold only one range in a Spannable, so a configured span is cloned
            // to style several ranges. The copy is shallow, which is enough for these int fields.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

}
