/*
 * Builds a row of equal-width tabs from parallel title and icon arrays and keeps it in step with a
 * ViewPager of fragments. Callers set the titles, both icon arrays, both colors and the fragments
 * through the chained setters, then call setup, which checks the arrays, creates the tabs and
 * wires the pager. A tab tap only moves the pager, and the pager's page-selected callback repaints
 * the tabs, so taps and swipes share one path. currentIndex holds the highlighted tab and is -1
 * before setup.
 */
package com.nj.baijiayun.module_common.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.basic.adapter.ViewPageAdapter;
import com.baijiayun.basic.adapter.recycleview2.BaseViewHolder;
import com.nj.baijiayun.module_common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部DBbottomBar
 */


public class BottomBarView extends LinearLayout {

    private int[] unselectedIcons;
    private int[] selectedIcons;
    private String[] titles;
    private int unselectedColor;
    private int selectedColor;
    private ItemHolder[] items;
    private int currentIndex = -1;
    private List<Fragment> fragments;
    private TabChangeListener listener;
    private ViewPager viewPager;

    public BottomBarView(Context context) {
        this(context, null);
    }

    public BottomBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates one tab in the unselected look. The click listener captures index, so titles and
     * both icon arrays need an entry at that index.
     */
    private ItemHolder createItem(final int index) {
        ItemHolder itemHolder = new ItemHolder(inflate(getContext(), R.layout.common_bottom_bar_item, null));
        itemHolder.setText(R.id.tv_title, titles[index]);
        itemHolder.setTextColor(R.id.tv_title, unselectedColor);
        ((ImageView) itemHolder.getView(R.id.iv_icon)).setImageResource(unselectedIcons[index]);
        itemHolder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the listener returns true from interceptTabClick, it consumes the tap and the
                // pager does not move.
                if (listener != null && listener.interceptTabClick(index)){
                    return;
                }
                // Only moves the pager. The tab colors change later in onPageSelected.
                selectIndex(index);
            }
        });
        return itemHolder;
    }

    /**
     * Repaints only the new tab and the previous one. Example: with currentIndex 1 and
     * selectedIndex 3, items 1 and 3 are updated and the rest are left alone.
     */
    private void updateSelection(int selectedIndex) {
        for (int i = 0; i < items.length; i++) {
            boolean selected = i == selectedIndex;
            if (selected || currentIndex == i) {//上一次被选中的也得更新
                ItemHolder item = items[i];
                ((ImageView) item.getView(R.id.iv_icon)).setImageResource(selected ? selectedIcons[i] : unselectedIcons[i]);
                ((TextView) item.getView(R.id.tv_title)).setTextColor(selected ? selectedColor : unselectedColor);
                // The selected tab is disabled, so tapping it again does not fire its click
                // listener. The previous tab is enabled again.
                item.itemView.setEnabled(!selected);
            }
        }
        currentIndex = selectedIndex;
    }

    /**
     * Colors and fragments are not checked here. Only the three arrays must be non-null and of
     * equal length.
     */
    private void checkParams() {
        if (unselectedIcons == null || selectedIcons == null || titles == null) {
            throw new IllegalArgumentException("missing params,wo need all unselectedIcons,selectedIcons,titles not null");
        }
        if (titles.length != unselectedIcons.length || titles.length != selectedIcons.length) {
            throw new IllegalArgumentException("error params,all params in unselectedIcons,selectedIcons,titles should have same length");
        }
    }

    public BottomBarView setFragments(List<Fragment> fragments) {
        // Copies into a new list, so later changes to the caller's list do not reach the pager
        // adapter.
        this.fragments = new ArrayList<>();
        this.fragments.addAll(fragments);
        return this;
    }

    public BottomBarView setUnselectedColor(@ColorRes int unselectedColor) {
        this.unselectedColor = ContextCompat.getColor(getContext(), unselectedColor);
        return this;
    }

    public BottomBarView setSelectedColor(@ColorRes int selectedColor) {
        this.selectedColor = ContextCompat.getColor(getContext(), selectedColor);
        return this;
    }

    public BottomBarView setUnselectedIcons(int... unselectedIcons) {
        this.unselectedIcons = unselectedIcons;
        return this;
    }

    public BottomBarView setSelectedIcons(int... selectedIcons) {
        this.selectedIcons = selectedIcons;
        return this;
    }

    public BottomBarView setTitles(String... titles) {
        this.titles = titles;
        return this;
    }

    /**
     * @param viewPager
     * @param fragmentManager
     * @param defaultSelectIndex 默认选中第几个
     */
    public void setup(ViewPager viewPager, FragmentManager fragmentManager, int defaultSelectIndex) {
        // checkParams must run before initItems, which indexes all three arrays up to the titles
        // length.
        checkParams();
        initItems();
        // An out-of-range default, for example 5 with four titles, falls back to the first tab.
        if (defaultSelectIndex < 0 || defaultSelectIndex >= titles.length) {
            defaultSelectIndex = 0;
        }
        // Highlights the default tab directly because setCurrentItem runs before the page listener
        // is added.
        updateSelection(defaultSelectIndex);
        this.viewPager = viewPager;
        // setFragments must have been called first, because fragments is used here and on the next
        // lines.
        this.viewPager.setAdapter(new ViewPageAdapter(fragmentManager, fragments));
        this.viewPager.setCurrentItem(defaultSelectIndex);
        // A limit equal to the page count keeps every page inside the retained range, so switching
        // tabs does not destroy fragments.
        this.viewPager.setOffscreenPageLimit(fragments.size());
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onTabSelected fires on every page selection, whether from a tap, a swipe or
                // selectPage, before the tabs are repainted.
                if (listener != null) {
                    listener.onTabSelected(position);
                }
                if (position != currentIndex) {
                    updateSelection(position);
                }
            }
        });
    }

    private void initItems() {
        items = new ItemHolder[titles.length];
        for (int i = 0; i < titles.length; i++) {
            items[i] = createItem(i);
            // Width 0 with weight 1 gives each tab an equal share of the bar.
            LinearLayout.LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.gravity = Gravity.CENTER_VERTICAL;
            addView(items[i].itemView, lp);
        }
    }

    public void setBottomLister(TabChangeListener listener) {
        this.listener = listener;
    }

    public static class ItemHolder extends BaseViewHolder {

        protected ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public interface TabChangeListener {

        /**
         * 切换选中的tab
         *
         * @param position 0开始
         */
        void onTabSelected(int position);

        /**
         * 拦截tab 的点击事件
         *
         * @param position 0开始
         * @return 是否拦截tab点击，返回true则拦截tab点击，false 正常调用
         */
        boolean interceptTabClick(int position);
    }

    /**
     * 加载碎片
     *
     * @param position 底部序号
     */
    private void setVp(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * 选择tab页
     *
     * @param position 序号
     * @param bundle   allowNull！如果有则更新fragment
     */
    public void selectPage(int position, Bundle bundle) {
        if (bundle != null) {
            // The bundle replaces the fragment's arguments before the pager moves. position must
            // be a valid index into the fragment list.
            fragments.get(position).setArguments(bundle);
        }
        setVp(position);
    }

    /**
     * 选择tab页
     *
     * @param position 序号
     */
    public void selectIndex(int position) {
        selectPage(position, null);
    }
}
