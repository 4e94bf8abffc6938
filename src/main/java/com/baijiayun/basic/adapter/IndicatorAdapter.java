/*
 * Feeds an indicator view pager from a list of items. setData copies the items into the adapter's
 * own list. For each position, getViewForTab makes the tab's TextView from getTitle and
 * getFragmentForPage makes the page from getFragment.
 */
package com.baijiayun.basic.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.baijiayun.basic.utils.DensityUtil;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Indicator pages made from a list of items: each item gives a tab title (a TextView) and its
 * page's fragment.
 */
public abstract class IndicatorAdapter<T> extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private final Context mContext;
    /**
     * The adapter's own copy, so a later change to the caller's list has no effect until setData
     * runs again.
     */
    private final List<T> mData = new ArrayList<>();

    public IndicatorAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        mContext = context;
    }

    protected abstract Fragment getFragment(T item);

    protected abstract String getTitle(T item);

    /** Replaces all pages. */
    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Reuses the recycled tab when it is a TextView. Padding, gravity and size are set again
        // on every call, so a reused tab matches a new one.
        TextView tab = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // 12 dp each side, turned into pixels; there is no vertical padding.
        int pad = DensityUtil.dp2px(12);
        tab.setPadding(pad, 0, pad, 0);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setText(getTitle(mData.get(position)));
        return tab;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return getFragment(mData.get(position));
    }
}
