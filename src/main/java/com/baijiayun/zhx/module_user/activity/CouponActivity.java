/*
 * Hosts four CouponFragment pages in a ViewPager, one per status value -1, 0, 1 and 2, with a
 * ViewPagerIndicator tracking the selected page. All pages and the adapter are created up front in
 * initView, and processLogic loads nothing itself. Any click on the title bar returns through
 * onBackPressed.
 */
package com.baijiayun.zhx.module_user.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.adapter.CommonPagerAdapter;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.ViewPagerIndicator;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.fragment.CouponFragment;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/coupon")
public class CouponActivity extends BjyBaseActivity {

    private TopBarView mTopBarView;
    private ViewPager mViewPager;
    private ViewPagerIndicator mPagerIndicator;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_coupon);
        mTopBarView = getViewById(R.id.topbarview);
        mViewPager  = getViewById(R.id.viewpager);
        // An off-screen limit of 2 keeps up to two pages on each side alive. Starting from page 0,
        // pages 1 and 2 are retained. From page 1 or page 2, all four pages stay in memory.
        mViewPager.setOffscreenPageLimit(2);
        mPagerIndicator = getViewById(R.id.view_pager_indicator);
        mPagerIndicator.setIndicatorDrawable(getResources().getDrawable(R.drawable.common_shape_pager_indicator));

        // one page per coupon status
        List<Fragment> fragmentList = new ArrayList<>();
        // The int passed is the status that page shows. List order is tab order, so index 0 shows
        // status -1 and index 3 shows status 2.
        fragmentList.add(CouponFragment.newInstance(-1));
        fragmentList.add(CouponFragment.newInstance(0));
        fragmentList.add(CouponFragment.newInstance(1));
        fragmentList.add(CouponFragment.newInstance(2));

        CommonPagerAdapter mAdapter = new CommonPagerAdapter(getSupportFragmentManager(),fragmentList);
        mViewPager.setAdapter(mAdapter);

        // The indicator is bound only after the adapter is set, and starts at position 0.
        mPagerIndicator.setViewPager(mViewPager,0);
    }

    @Override
    protected void registerListener() {

        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Every action value leads back, not only the back button.
                onBackPressed();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
