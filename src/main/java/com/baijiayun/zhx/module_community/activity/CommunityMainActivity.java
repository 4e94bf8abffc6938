/*
 * Hosts the community's hot page: it inflates the layout, puts one ViewPagerFragment wrapping
 * CommunityHotFragment into fl_container, and sends every top bar action back. All loading happens
 * in the fragment, so processLogic stays empty.
 */
package com.baijiayun.zhx.module_community.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_community.R;
import com.baijiayun.zhx.module_community.fragment.CommunityHotFragment;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerFragment;

/**
 * The community: hot groups and the newest topics of every group.
 */
@Route(path = "/community/main")
public class CommunityMainActivity extends BjyBaseActivity {
    /**
     * Topics a page; the hot fragment takes it as its type.
     */
    private static final int PAGE_SIZE = 10;
    private TopBarView mTopBarView;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.community_activity_main);
        mTopBarView = getViewById(R.id.top_bar_view);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores its own copy, and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, ViewPagerFragment.newInstance(PAGE_SIZE, CommunityHotFragment.class))
                    .commit();
        }
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener((v, action, extra) -> onBackPressed());
    }

    @Override
    protected void processLogic(@Nullable Bundle savedInstanceState) {
    }
}
