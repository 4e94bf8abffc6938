/*
 * Lists the user's learning cards in a RecyclerView placed inside a MultipleStatusView. The view
 * switches between loading, content, empty, error and no-network states as LearningCardPresenter
 * calls the matching view methods. The list is fetched in processLogic. It is fetched again when
 * LearningCardConvertActivity returns RESULT_OK for REQUEST_CONVERT_LEARNING_CARD, so a redeemed
 * card appears without reopening the screen. Title-bar action 2 closes the screen and action 3
 * opens the redeem screen.
 */
package com.baijiayun.zhx.module_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.adapter.LearningCardAdapter;
import com.baijiayun.zhx.module_user.bean.LearningCardBean;
import com.baijiayun.zhx.module_user.mvp.contract.LearningCardContract;
import com.baijiayun.zhx.module_user.mvp.presenter.LearningCardPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;

import java.util.List;

@Route(path = "/user/learningcard")
public class LearningCardActivity extends BjyMvpActivity<LearningCardContract.ILearningCardPresenter> implements LearningCardContract.ILearningCardView {


    private TopBarView mTopBarView;
    private RecyclerView mRecyclerView;
    private LearningCardAdapter mAdapter;
    private MultipleStatusView mMultipleStatusView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected LearningCardContract.ILearningCardPresenter onCreatePresenter() {
        return new LearningCardPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_learning_card);
        mMultipleStatusView = findViewById(R.id.multiplestatusview);
        // The content layout is set on the status view first, and recyclerView is looked up only
        // after this call.
        mMultipleStatusView.setContentViewResId(R.layout.basic_recycler_layout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTopBarView = findViewById(R.id.topbarview);
        mAdapter = new LearningCardAdapter(this);
        // Applies 10dp padding on every side, converted to pixels; at a density of 3 that is 30px
        // each.
        mRecyclerView.setPadding(DensityUtil.dp2px(10f),DensityUtil.dp2px(10f),
                DensityUtil.dp2px(10f),DensityUtil.dp2px(10f));
        // Inserts a 10dp divider between the vertically stacked cards.
        mRecyclerView.addItemDecoration(new CommonLineDividerDecoration(this, LinearLayoutManager.VERTICAL).setLineWidthDp(10));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when both the request code matches and the redeem screen set RESULT_OK.
        // That screen sets it only from its success dialog, so leaving it any other way keeps the
        // current list.
        if (requestCode == LearningCardConvertActivity.REQUEST_CONVERT_LEARNING_CARD && resultCode == RESULT_OK){
            mPresenter.getLearningCardInfo();
        }
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action){
                    case 2:
                        finish();
                        break;
                    case 3:
                        // Launched for result with the redeem screen's own public constant, so
                        // onActivityResult can recognise the return.
                        startActivityForResult(new Intent(LearningCardActivity.this,LearningCardConvertActivity.class),LearningCardConvertActivity.REQUEST_CONVERT_LEARNING_CARD);
                        break;
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter.getLearningCardInfo();
    }

    @Override
    public void dataSuccess(List<LearningCardBean> data) {
        // Switches the status view to the list before the adapter receives the cards.
        mMultipleStatusView.showContent();
        mAdapter.addAll(data,true);
    }

    @Override
    public void showLoadView() {
        mMultipleStatusView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        mMultipleStatusView.showEmpty();
    }

    @Override
    public void showErrorData() {
        mMultipleStatusView.showError();
    }
}
