/*
 * Links a row of child tab views to a ViewPager and draws a sliding indicator beneath them.
 * setViewPager makes a tap on each child open the matching page and listens to the pager.
 * Scrolling updates mPosition and mOffset, and a page selection calls select. Both then
 * invalidate, so dispatchDraw places the drawable between the current tab and the next. Child i
 * stands for page i, so the children must be in page order.
 */
package com.baijiayun.basic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Tab row for a ViewPager. Its children (declared in the layout) are the tabs: a tap on one
 * selects its page, the tab of the current page is selected, and the indicator drawable is drawn
 * under the tabs, following the paging.
 */
public class ViewPagerIndicator extends LinearLayout {
    private Drawable mIndicatorDrawable;
    private ViewPager mViewPager;
    /**
     * Index of the tab the indicator starts from; during a swipe it is the left-hand page the
     * pager reports.
     */
    private int mPosition;
    /**
     * Fraction, from 0 to 1, of the way from mPosition's tab toward the next one.
     */
    private float mOffset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setIndicatorDrawable(Drawable drawable) {
        mIndicatorDrawable = drawable;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager, int position) {
        mViewPager = viewPager;
        // Only children present at this call get a listener, and the captured index ties child i
        // to page i.
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
                mOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The tab is selected even when the pager has no adapter yet or position is past its page
        // count; in that case the page is left as it is.
        select(position);
        if (viewPager.getAdapter() != null && position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position);
        }
    }

    private void select(int position) {
        mPosition = position;
        mOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no drawable, or a position past the last child, nothing is drawn over the children.
        if (mIndicatorDrawable == null || mPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Example: tab 0 spans 0 to 100, tab 1 spans 100 to 220 and mOffset is 0.5, so left
        // becomes 50, right 160 and the centre 105. The last tab has no next one, so its indicator
        // is drawn without moving.
        if (mOffset > 0 && mPosition + 1 < getChildCount()) {
            View next = getChildAt(mPosition + 1);
            left += (next.getLeft() - left) * mOffset;
            right += (next.getRight() - right) * mOffset;
        }
        // A drawable with no intrinsic size takes the interpolated tab width and a 4 pixel height;
        // either way it is centred on the tab and sits flush with the layout's bottom edge.
        int width = mIndicatorDrawable.getIntrinsicWidth() > 0 ? mIndicatorDrawable.getIntrinsicWidth() : (int) (right - left);
        int height = mIndicatorDrawable.getIntrinsicHeight() > 0 ? mIndicatorDrawable.getIntrinsicHeight() : 4;
        int cx = (int) ((left + right) / 2);
        mIndicatorDrawable.setBounds(cx - width / 2, getHeight() - height, cx + width / 2, getHeight());
        mIndicatorDrawable.draw(canvas);
    }
}
