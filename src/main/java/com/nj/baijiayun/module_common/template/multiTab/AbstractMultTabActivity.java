/*
 * Builds a screen of tabs over a pager from titles and fragments that a subclass supplies.
 * onCreate inflates the layout and then calls initView, registerListener and processLogic in that
 * order, so the views and the adapter exist before the other two hooks run. initView hands both
 * lists to a TabPagerAdapter, links the TabLayout to the ViewPager and sets the top bar text from
 * getTitleResId.
 */
package com.nj.baijiayun.module_common.template.multiTab;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.utils.ScreenUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.google.android.material.tabs.TabLayout;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.helper.TabHelper;

import java.util.ArrayList;

public abstract class AbstractMultTabActivity extends BaseActivity {

    public ArrayList<Fragment> fragments;

    ViewPager viewPager;
    TabLayout tabLayout;
    TopBarView topBarView;

    private TabPagerAdapter pagerAdapter;
    private String[] titles;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_mult_tab);
        initView(savedInstanceState);
        registerListener();
        processLogic(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp);
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        fragments = new ArrayList<>();
        titles = getTitles();
        fragments = getFragments();
        // Runs after getTitles and getFragments but before the adapter is built, so an override
        // can still change the fragment list the adapter will hold.
        prepareTabs();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Called after setAdapter so the tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        topBarView.getCenterTextView().setText(getString(getTitleResId()));

        TabHelper.setupTabWidth(tabLayout, ScreenUtils.getScreenWidth());
    }

    protected abstract int getTitleResId();

    public void prepareTabs() {
    }

    @Override
    protected void registerListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * TabPagerAdapter reads titles[position] for each fragment position, so this array needs at
     * least as many entries as getFragments returns.
     */
    public abstract String[] getTitles();

    public abstract ArrayList<Fragment> getFragments();
}
