/*
 * Hosts two tabs in a ViewPager, each a ViewPagerFragment wrapping MyCommunityFragment with a type
 * constant. CommonPagerAdapter serves the fragment list, and ViewPagerIndicator is attached with
 * tab 0 selected. Every top bar action goes back, and the activity loads nothing itself.
 */
package com.baijiayun.zhx.module_community.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.adapter.CommonPagerAdapter;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.ViewPagerIndicator;
import com.baijiayun.zhx.module_community.R;
import com.baijiayun.zhx.module_community.fragment.MyCommunityFragment;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * "My community": the topics the user starred and those the user took part in, one tab each.
 */
@Route(path = "/community/mycommunity")
public class MyCommunityActivity extends BjyBaseActivity {
    private TopBarView mTopBarView;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.community_activity_my_community);
        mTopBarView = getViewById(R.id.top_bar_view);
        ViewPager viewPager = getViewById(R.id.viewpager);
        ViewPagerIndicator indicator = getViewById(R.id.view_pager_indicator);
        indicator.setIndicatorDrawable(getResources().getDrawable(R.drawable.common_shape_pager_indicator));
        // The order of this list is the tab order, so the indicator's 0 selects TYPE_FAVORITES,
        // the first entry.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ViewPagerFragment.newInstance(MyCommunityFragment.TYPE_FAVORITES, MyCommunityFragment.class));
        fragments.add(ViewPagerFragment.newInstance(MyCommunityFragment.TYPE_PARTICIPATE, MyCommunityFragment.class));
        // The pages use the activity's own fragment manager, as they belong to the activity, not
        // to another fragment.
        viewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), fragments));
        indicator.setViewPager(viewPager, 0);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener((v, action, extra) -> onBackPressed());
    }

    @Override
    protected void processLogic(@Nullable Bundle savedInstanceState) {
    }
}
