/*
 * Pager adapter that shows one fragment per list entry, with optional tab titles. Because
 * getItemPosition always answers POSITION_NONE, every notifyDataSetChanged (as in setFragmentList)
 * makes the pager drop its current pages and ask getItem again.
 */
package com.baijiayun.basic.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per fragment, titled from the titles list when given. setFragmentList swaps the pages.
 */
public class CommonPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    /**
     * May be null, or shorter than the fragment list; the missing titles come back as null.
     */
    private final List<String> mTitles;

    public CommonPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public CommonPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    public void setFragmentList(List<Fragment> fragments) {
        mFragments = fragments;
        // Together with POSITION_NONE, this rebuilds every page from the new list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, so getItem is never reached with it.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reports every page as gone, so old fragments are never kept across a data change.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
