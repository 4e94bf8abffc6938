/*
 * Pager adapter that serves a fixed fragment list by position, with tab titles taken from an array
 * or a list, depending on which constructor was used.
 */
package com.nj.baijiayun.module_common.template.multiTab;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;
    private ArrayList<String> titleList;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titleList) {
        super(fm);
        this.fragments = fragments;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * A non-empty array wins over the list, and with neither the title is an empty string; for
     * example, titles {"A","B"} at position 1 gives "B".
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null && titles.length > 0) {
            return titles[position];
        } else if (titleList != null && titleList.size() > 0) {
            return titleList.get(position);
        }
        return "";
    }

    /**
     * Returning POSITION_NONE makes the ViewPager treat every page as changed on
     * notifyDataSetChanged, so the pages are rebuilt instead of reused.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
