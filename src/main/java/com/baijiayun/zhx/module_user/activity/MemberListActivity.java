/*
 * Shows a vertical list of VIP options that the launching Intent passes under "memberlist", and
 * opens MemberStoreActivity for the option the user taps. initView builds the views and the
 * adapter, and registerListener then attaches listeners to the adapter, so initView must run
 * first. registerListener also wires the top bar and an RxBus subscription. processLogic fills the
 * adapter. The bus subscription closes this screen and opens MemberCenterActivity when a matching
 * order message arrives, which is the same rule MemberStoreActivity applies.
 */
package com.baijiayun.zhx.module_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.adapter.MemberListAdapter;
import com.baijiayun.zhx.module_user.bean.VipInfoBean;
import com.baijiayun.zhx.module_user.mvp.contract.MemberListContract;
import com.baijiayun.zhx.module_user.mvp.presenter.MemberListPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 会员列表页面
 */

@Route(path = "/user/memberlist")
public class MemberListActivity extends BjyMvpActivity<MemberListContract.IMemberListPresenter> implements MemberListContract.IMemberListView {


    private MultipleStatusView mMultipleStatusView;
    private RecyclerView mRecyclerView;
    private TopBarView mTopBarView;
    private MemberListAdapter mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_member_list);
        mMultipleStatusView = findViewById(R.id.multiplestatusview);
        mMultipleStatusView.setContentViewResId(R.layout.basic_recycler_layout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTopBarView = findViewById(R.id.topbarview);

        mAdapter = new MemberListAdapter(this);
        // The divider is drawn with a line width of 3dp.
        mRecyclerView.addItemDecoration(new CommonLineDividerDecoration(this, LinearLayoutManager.VERTICAL).setLineWidthDp(3));
        // The top and bottom padding of 10dp are converted to pixels, because setPadding takes
        // pixel values.
        mRecyclerView.setPadding(0, DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String tag) {
                // Only action value 2 closes the screen, and the bar ignores every other action.
                if (action == 2) {
                    finish();
                }
            }
        });

        mAdapter.setVipClickListener(new MemberListAdapter.OnVipClickListener() {
            @Override
            public void onVipClick(VipInfoBean vipInfo, int position) {
                // The tapped VipInfoBean goes under the key "member", which
                // MemberStoreActivity.processLogic reads back with getParcelableExtra, so both
                // sides must use the same key.
                Intent intent = new Intent(MemberListActivity.this, MemberStoreActivity.class);
                intent.putExtra("member", vipInfo);
                startActivity(intent);
            }
        });

        // The subscription is registered against this activity. When a message has action type 333
        // and shop type 5, the handler starts MemberCenterActivity and calls finish, so pressing
        // back from the member center does not return to this list.
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer<RxOrderMessage>() {
            @Override
            public void accept(RxOrderMessage rxOrderMessage) throws Exception {
                handleMessage(rxOrderMessage);
            }

            private void handleMessage(RxOrderMessage rxOrderMessage) throws Exception {
                // 会员购买成功后跳转会员中心
                if (rxOrderMessage.getActionType() == 333 && rxOrderMessage.getShopType() == 5) {
                    startActivity(new Intent(MemberListActivity.this, MemberCenterActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The list must come in the launching Intent as a parcelable ArrayList under "memberlist",
        // and the adapter shows exactly what it holds.
        ArrayList<VipInfoBean> memberList = getIntent().getParcelableArrayListExtra("memberlist");
        mAdapter.addAll(memberList);
    }

    @Override
    protected MemberListContract.IMemberListPresenter onCreatePresenter() {
        return new MemberListPresenter(this);
    }
    
}
