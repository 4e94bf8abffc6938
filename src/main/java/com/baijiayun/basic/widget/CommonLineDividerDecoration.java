/*
 * Reserves a gap after each item in getItemOffsets and paints a line into that gap in onDraw; both
 * ask hasLine, so the space and the line agree. The chained setters request no layout or redraw,
 * so changes made after the list has laid out show only on its next pass.
 */
package com.baijiayun.basic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.R;
import com.baijiayun.basic.utils.DensityUtil;

/**
 * Line between the items of a list, for orientation 1 (vertical) below each item, for 0
 * (horizontal) to its right. drawLast also puts one after the last item. The padding insets the
 * line: left/right for a vertical list, top/bottom for a horizontal one.
 */
public class CommonLineDividerDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final boolean mDrawLast;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Line thickness in pixels, used both as the gap reserved and as the drawn rectangle's height
     * or width; 1px unless changed.
     */
    private int mLineWidth = 1;
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;

    public CommonLineDividerDecoration(Context context, int orientation) {
        this(context, orientation, false);
    }

    public CommonLineDividerDecoration(Context context, int orientation, boolean drawLast) {
        mOrientation = orientation;
        mDrawLast = drawLast;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, R.color.basic_line_color));
    }

    public CommonLineDividerDecoration setLineColor(int color) {
        mPaint.setColor(color);
        return this;
    }

    public CommonLineDividerDecoration setLineWidthPx(int px) {
        mLineWidth = px;
        return this;
    }

    public CommonLineDividerDecoration setLineWidthDp(float dp) {
        return setLineWidthPx(DensityUtil.dp2px(dp));
    }

    public CommonLineDividerDecoration setLinePaddingPx(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
        return this;
    }

    public CommonLineDividerDecoration setLinePaddingDp(float left, float top, float right, float bottom) {
        return setLinePaddingPx(DensityUtil.dp2px(left), DensityUtil.dp2px(top), DensityUtil.dp2px(right), DensityUtil.dp2px(bottom));
    }

    private boolean hasLine(View child, RecyclerView parent) {
        // An item gets a line only while it has an adapter position, and views being removed
        // report NO_POSITION and get none. Without drawLast the last item is skipped: with 5
        // items, positions 0 to 3 get lines.
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return position != RecyclerView.NO_POSITION && (mDrawLast || position < count - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Any orientation other than RecyclerView.VERTICAL is treated as horizontal. The gap goes
        // below the item for a vertical list and to its right otherwise, and is zero for items
        // without a line.
        if (!hasLine(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, mLineWidth);
        } else {
            outRect.set(0, 0, mLineWidth, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are visited, so lines are drawn just for items on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == RecyclerView.VERTICAL) {
                // The line starts just under the child's bottom margin and follows translationY,
                // so it moves with an item during animations. Across, it spans the list's width
                // less the list's padding and the decoration's left and right padding.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft() + mPaddingLeft, top,
                        parent.getWidth() - parent.getPaddingRight() - mPaddingRight, top + mLineWidth, mPaint);
            } else {
                // The same for a horizontal list: the line sits right of the right margin, follows
                // translationX, and is inset from the top and bottom.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop() + mPaddingTop, left + mLineWidth,
                        parent.getHeight() - parent.getPaddingBottom() - mPaddingBottom, mPaint);
            }
        }
    }
}
