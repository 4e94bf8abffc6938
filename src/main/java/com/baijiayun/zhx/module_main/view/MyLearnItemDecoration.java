/*
 * Draws a vertical line down the left side of a RecyclerView, and for each visible child an
 * optional icon centred in a narrow left column plus a horizontal separator under every child
 * except the last. Both paints start as 1 dp red strokes until setLineColor or setDecoraColor
 * replace their colors. getItemOffsets reserves 1 dp below every item, and the separators are
 * drawn inside that strip. mBounds is one scratch rect, refilled by each bounds query.
 */
package com.baijiayun.zhx.module_main.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.refresh.util.DimensionUtil;

/**
 * 分割线
 */

public class MyLearnItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Refilled by getDecoratedBoundsWithMargins for each child, so no Rect is allocated per frame.
     */
    private Rect mBounds = new Rect();
    private Paint mMainPaint;
    private Paint mDecoraPaint;

    public MyLearnItemDecoration() {
        initPaint();
    }

    private void initPaint() {
        mMainPaint = new Paint();
        mMainPaint.setAntiAlias(true);
        mMainPaint.setStyle(Paint.Style.STROKE);
        mMainPaint.setStrokeWidth(DimensionUtil.dpToPx(1));
        mMainPaint.setColor(Color.RED);

        mDecoraPaint = new Paint();
        mDecoraPaint.setAntiAlias(true);
        mDecoraPaint.setStyle(Paint.Style.STROKE);
        mDecoraPaint.setStrokeWidth(DimensionUtil.dpToPx(1));
        mDecoraPaint.setColor(Color.RED);
    }

    /**
     * Colors the horizontal separators between items.
     */
    public void setLineColor(@ColorInt int color) {
        mMainPaint.setColor(color);
    }

    /**
     * Colors the vertical line on the left.
     */
    public void setDecoraColor(@ColorInt int color) {
        mDecoraPaint.setColor(color);
    }

    private Drawable mDecorationDrawable;

    public void setDecorationDrawable(Drawable drawable) {
        mDecorationDrawable = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int childCount = parent.getChildCount();
        // With no children there is nothing to draw, and drawLine would have no last child to
        // index.
        if (childCount == 0) {
            return;
        }
        // The vertical line is drawn before save and clipRect, so it is not clipped to the
        // padding.
        drawLine(c, parent, childCount);
        c.save();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int top = 0;
        final int bottom = parent.getHeight();
        // When the list clips to its padding, the decorations are clipped the same way so they
        // stay out of the padded strips.
        if (parent.getClipToPadding()) {
            c.clipRect(left, top + parent.getPaddingTop(), right,
                    bottom - parent.getPaddingBottom());
        }
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding the translation keeps the decorations attached to items while they animate.
            int translateY = Math.round(child.getTranslationY());
            if (mDecorationDrawable != null) {
                // The icon is 11 dp tall and is centred by trimming half of the leftover height
                // from the top and the bottom. For a 60 px item where 11 dp is 33 px, that is (60
                // - 33) / 2 = 13 px each side. Horizontally it spans 7 dp to 18 dp.
                int width = mBounds.height() - DimensionUtil.dpToPx(11);
                width = width / 2;
                mDecorationDrawable.setBounds(DimensionUtil.dpToPx(7), mBounds.top + translateY + width, DimensionUtil.dpToPx(7 + 11), mBounds.bottom + translateY - width);
                mDecorationDrawable.draw(c);
            }
            // The last visible child gets no separator. The line starts 25 dp from the left and
            // sits 1 dp above the item bottom, inside the reserved offset.
            if (i != childCount - 1) {
                int y = mBounds.bottom + translateY;
                c.drawLine(DimensionUtil.dpToPx(13 + 12), y - DimensionUtil.dpToPx(1), parent.getWidth(), y - DimensionUtil.dpToPx(1), mMainPaint);
            }
        }
        c.restore();
    }

    private void drawLine(Canvas c, RecyclerView parent, int childCount) {
        // The line's x is the left padding plus 12 dp. It runs from 7 dp down to 9 dp above the
        // bottom of the last visible child, so its length follows the visible items.
        final int right = parent.getPaddingLeft() + DimensionUtil.dpToPx(12);
        View child = parent.getChildAt(childCount - 1);
        parent.getDecoratedBoundsWithMargins(child, mBounds);
        c.drawLine(right, DimensionUtil.dpToPx(7), right, mBounds.bottom - DimensionUtil.dpToPx(9), mDecoraPaint);

        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            drawDividerLine(c, parent, child);
        }
    }

    private void drawDividerLine(Canvas c, RecyclerView parent, View child) {

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, the last one included, gets 1 dp of bottom space.
        outRect.set(0, 0, 0, DimensionUtil.dpToPx(1));
    }
}
