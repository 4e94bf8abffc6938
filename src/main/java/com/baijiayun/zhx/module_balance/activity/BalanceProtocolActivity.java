/*
 * Shows the balance protocol built from two intent extras. The first-party name fills one string
 * template, the current user's phone and nickname fill a second, and the content extra is shown
 * unchanged.
 */
package com.baijiayun.zhx.module_balance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_balance.R;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.UserManager;

public class BalanceProtocolActivity extends BjyBaseActivity{
    private TopBarView topBarView;
    private TextView firstPartTv,secondPartTv, contentTv;
    /**
     * Extra keys shared with BalanceMainActivity.startProtocolActivity, which sets both of them.
     */
    public static final String EXTRA_FIRST_PART = "extra_first_part";
    public static final String EXTRA_CONTENT = "extra_content";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.balance_activity_protocol);
        topBarView = (TopBarView) getViewById(R.id.top_bar_view);
        firstPartTv = (TextView) getViewById(R.id.tv_first_party);
        secondPartTv = (TextView) getViewById(R.id.tv_second_party);
        contentTv = (TextView) getViewById(R.id.tv_content);

        topBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Every top bar action, whichever button was tapped, goes back.
                BalanceProtocolActivity.this.onBackPressed();
            }
        });
        topBarView.getCenterTextView().setText(R.string.balance_protocol_name);
    }

    @Override
    protected void registerListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        String firstPart = getIntent().getStringExtra(EXTRA_FIRST_PART);
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        firstPartTv.setText(getString(R.string.balance_protocol_first,firstPart));
        // Requires a signed-in user: getCurrentUser must return non-null here, or the next line
        // throws NullPointerException. A missing extra reaches its string template as null.
        UserLoginBean userBean = UserManager.getInstance().getCurrentUser();
        secondPartTv.setText(getString(R.string.balance_protocol_second,userBean.getUserPhone(),userBean.getUserNiceName()));
        contentTv.setText(content);
    }
}
