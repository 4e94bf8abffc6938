/*
 * Item offsets that put the same space between items and around the list edges. setSpace turns dp
 * into pixels once. getItemOffsets splits each gap between the two neighbouring columns by column
 * index.
 */
package com.baijiayun.basic.adapter.recycleview2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.utils.DensityUtil;

/**
 * Even space (in dp) between the items of a list (layout manager type 0) or a grid (type 1, with
 * spanCount columns), and around them.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;
    private int mSpanCount = 1;
    private int mLayoutManagerType;

    public static SpaceItemDecoration create() {
        return new SpaceItemDecoration();
    }

    public SpaceItemDecoration setSpace(int spaceDp) {
        mSpace = DensityUtil.dp2px(spaceDp);
        return this;
    }

    public SpaceItemDecoration setSpanCount(int spanCount) {
        mSpanCount = Math.max(1, spanCount);
        return this;
    }

    public SpaceItemDecoration setLayoutManagerType(int type) {
        mLayoutManagerType = type;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Any type other than 1 is treated as a single-column list, whatever the span count.
        int spans = mLayoutManagerType == 1 ? mSpanCount : 1;
        int column = position % spans;
        // Example with space 10 px and 3 spans: column 0 gets left 10, right 3; column 1 gets left
        // 7, right 6; column 2 gets left 4, right 10. Each inner gap is 3+7 or 6+4, so 10.
        outRect.left = mSpace - column * mSpace / spans;
        outRect.right = (column + 1) * mSpace / spans;
        // Only the first row gets top space; every row gets bottom space, which also spaces rows
        // apart.
        outRect.top = position < spans ? mSpace : 0;
        outRect.bottom = mSpace;
    }
}
