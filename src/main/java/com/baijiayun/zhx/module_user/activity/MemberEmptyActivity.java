/*
 * Shows a fixed empty-membership layout reached through /user/memberempty. It loads nothing. Any
 * click on the title bar, whatever its action, leaves through onBackPressed.
 */
package com.baijiayun.zhx.module_user.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_user.R;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;

@Route(path = "/user/memberempty")
public class MemberEmptyActivity extends BjyBaseActivity {


    private TopBarView topBarView;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_member_empty);
        topBarView = getViewById(R.id.topbarview);
    }

    @Override
    protected void registerListener() {

        topBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
