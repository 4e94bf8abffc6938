/*
 * Learning-calendar screen: it hosts a MyLearnLiveFragment in fl_container and wires the top bar
 * so that its left button acts as back.
 */
package com.baijiayun.zhx.module_main.ui;

import android.os.Bundle;
import android.view.View;

import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.fragment.MyLearnLiveFragment;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;

public class LearnCalendarActivity extends BjyBaseActivity {
    private TopBarView mTopBarView;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity_learn_calendar);
        // The bar is stored here because registerListener uses it later, so that method needs
        // initView to have run.
        mTopBarView = (TopBarView) getViewById(R.id.top_bar_view);
        // MyLearnLiveFragment is placed in fl_container on first creation; a recreated activity
        // keeps the one restored there.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container,new MyLearnLiveFragment()).commit();
        }
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button
                if (action==2) {
                    // Delegating to onBackPressed keeps the normal back handling, including the
                    // fragment back stack.
                    LearnCalendarActivity.this.onBackPressed();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

}
