// Stand-in for ViewPagerIndicator's ScrollIndicatorView (com.shizhefei:ViewPagerIndicator): a
// scrolling row of tabs with a bar under the selected one that follows the pages.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar.Gravity;

import java.util.List;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final LinearLayout strip;
    private boolean splitAuto;
    private ScrollBar scrollBar;
    private OnTransitionListener transitionListener;
    private OnItemSelectedListener itemListener;
    private int position;
    private float offset;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Tabs narrower in all than the view share its width. */
    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        setFillViewport(splitAuto);
        for (int i = 0; i < strip.getChildCount(); i++) strip.getChildAt(i).setLayoutParams(tabParams());
    }

    private LinearLayout.LayoutParams tabParams() {
        return splitAuto ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        transition();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        itemListener = listener;
    }

    @Override
    public void setTabs(List<View> tabs) {
        strip.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            View tab = tabs.get(i);
            if (tab.getParent() instanceof ViewGroup) ((ViewGroup) tab.getParent()).removeView(tab);
            tab.setOnClickListener(v -> {
                if (itemListener != null) itemListener.onItemSelected(index);
            });
            strip.addView(tab, tabParams());
        }
        position = Math.min(position, Math.max(0, tabs.size() - 1));
        transition();
    }

    @Override
    public void setCurrentItem(int item) {
        position = item;
        offset = 0;
        transition();
        View tab = strip.getChildAt(item);
        if (tab != null) smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.offset = positionOffset;
        transition();
    }

    private void transition() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setSelected(i == Math.round(position + offset));
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i, i == position ? 1 - offset : i == position + 1 ? offset : 0);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View from = strip.getChildAt(position);
        if (scrollBar == null || from == null) return;
        View to = strip.getChildAt(position + 1);
        if (to == null) to = from;
        int width = Math.round(scrollBar.getWidth(from.getWidth()) * (1 - offset) + scrollBar.getWidth(to.getWidth()) * offset);
        int height = scrollBar.getHeight(getHeight());
        float center = strip.getLeft() + (from.getLeft() + from.getWidth() / 2f) * (1 - offset)
                + (to.getLeft() + to.getWidth() / 2f) * offset;
        View slide = scrollBar.getSlideView();
        slide.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        slide.layout(0, 0, width, height);
        canvas.save();
        canvas.translate(center - width / 2f, scrollBar.getGravity() == Gravity.BOTTOM ? getHeight() - height : 0);
        slide.draw(canvas);
        canvas.restore();
    }
}
