/*
 * Builds a collapsing header in code: an AppBarLayout holds a top container that scrolls off and,
 * below it, a TabLayout with no scroll flags. Once the top has scrolled away, the tabs stay
 * pinned. Children declared in XML become the scrolling content, laid out beneath the app bar.
 * Callers fill the top with setTopLayout and bind the tabs to a ViewPager with setupWithViewPager.
 */
package com.baijiayun.basic.widget.coorinator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * A top layout that scrolls away above a tab row that stays, over the layout's other children
 * (the pages), which scroll with the app bar.
 */
public class CoordinatorTabLayout extends CoordinatorLayout {
    private final AppBarLayout mAppBarLayout;
    private final FrameLayout mTopContainer;
    private final TabLayout mTabLayout;

    public CoordinatorTabLayout(Context context) {
        this(context, null);
    }

    public CoordinatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAppBarLayout = new AppBarLayout(context);
        mAppBarLayout.setOrientation(LinearLayout.VERTICAL);
        mTopContainer = new FrameLayout(context);
        AppBarLayout.LayoutParams topLp = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // SCROLL plus EXIT_UNTIL_COLLAPSED, with no minimum height set, lets the whole top
        // container scroll out of view.
        topLp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        mAppBarLayout.addView(mTopContainer, topLp);
        mTabLayout = new TabLayout(context);
        mTabLayout.setBackgroundColor(0xFFFFFFFF);
        mAppBarLayout.addView(mTabLayout, new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added in the constructor, before any inflated children, so the app bar is the first
        // child.
        addView(mAppBarLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Gives every other child the scrolling behaviour, so it sits below the app bar and
            // drives its collapse; a behaviour already set in XML is kept.
            if (child != mAppBarLayout && lp.getBehavior() == null) {
                lp.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            }
        }
    }

    public void setTopLayout(View view) {
        // Replaces any earlier top view instead of stacking views.
        mTopContainer.removeAllViews();
        mTopContainer.addView(view);
    }

    /**
     * This layout draws no toolbar of its own, so there is no back button to show: the screen's
     * back action stays with its title bar. Returns this for chaining.
     */
    public CoordinatorTabLayout setBackEnable(boolean enable) {
        return this;
    }

    public CoordinatorTabLayout setupWithViewPager(ViewPager viewPager) {
        mTabLayout.setupWithViewPager(viewPager);
        return this;
    }

    public void selectTab(int index) {
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        // An index with no tab returns null and is ignored.
        if (tab != null) {
            tab.select();
        }
    }
}
