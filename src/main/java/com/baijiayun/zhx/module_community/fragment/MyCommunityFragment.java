/*
 * Shows one of two lists of the user's topics, chosen by mType: followed (TYPE_FAVORITES) or
 * joined (TYPE_PARTICIPATE). initData fetches the first load through getFavoritesInfo or
 * getParticipateInfo, while refresh and load-more go through getList, which calls the two-argument
 * overloads of the same presenter methods. As on the hot page, pull gestures stay off until a
 * paged result arrives in dataSuccess(List, boolean). Topics open with startActivityForResult, and
 * a RESULT_OK return reloads the list.
 */
package com.baijiayun.zhx.module_community.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.zhx.module_community.R;
import com.baijiayun.zhx.module_community.activity.TopicDetailActivity;
import com.baijiayun.zhx.module_community.adapter.TopicItemAdapter;
import com.baijiayun.zhx.module_community.bean.TopicInfoBean;
import com.baijiayun.zhx.module_community.contract.MyCommunityContract;
import com.baijiayun.zhx.module_community.presenter.MyCommunityPresenter;
import com.nj.baijiayun.module_common.helper.RefreshHelper;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerFragment;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.listener.RefreshLoadListener;

import java.util.List;

/**
 * 我的社群
 */

public class MyCommunityFragment extends ViewPagerFragment<MyCommunityContract.IMyCommunityPresenter>
        implements MyCommunityContract.IMyCommunityView {
    // 我关注的
    public static final int TYPE_FAVORITES = 1;
    // 我参与的
    public static final int TYPE_PARTICIPATE = 2;

    /**
     * Request code for topic-detail launches, so that onActivityResult handles only results from
     * this screen.
     */
    private static final int REQ_MY_COMMUNITY = 0x17;

    protected MultipleStatusView multipleStatusView;
    protected SmartRefreshLayout mRefreshLayout;
    protected TopicItemAdapter mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.basic_multi_status_layout);
        super.onCreateViewLazy(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        multipleStatusView = (MultipleStatusView) getViewById(R.id.multiplestatusview);
        multipleStatusView.setContentViewResId(R.layout.basic_refresh_layout);
        mRefreshLayout = multipleStatusView.findViewById(R.id.refreshLayout);
        RefreshHelper.getInstance().setupRefreshLayout(mActivity, mRefreshLayout);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRecyclerView = multipleStatusView.findViewById(R.id.recyclerView);
        initRecyclerViewStyle(mRecyclerView);
        mAdapter = new TopicItemAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData(int topicType) {
        // Any type other than 1 or 2 sends no request, so the view stays in its current status.
        if (topicType == TYPE_FAVORITES) {
            mPresenter.getFavoritesInfo();
        } else if (topicType == TYPE_PARTICIPATE) {
            mPresenter.getParticipateInfo();
        }
    }

    /**
     * The first argument is always false from here, and isRefresh tells a pull (true) from a
     * load-more (false). For example, with mType 2 a pull calls getParticipateInfo(false, true).
     */
    private void getList(int type, boolean isRefresh) {
        if (type == TYPE_FAVORITES) {
            mPresenter.getFavoritesInfo(false, isRefresh);
        } else if (type == TYPE_PARTICIPATE) {
            mPresenter.getParticipateInfo(false, isRefresh);
        }
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry repeats the first load for the current mType.
                initData();
            }
        });

        mRefreshLayout.setOnRefreshLoadListener(new RefreshLoadListener() {

            @Override
            public void onLoadMore(@NonNull com.nj.baijiayun.refresh.api.RefreshLayout refreshLayout) {
                getList(mType, false);
            }

            @Override
            public void onRefresh(@NonNull com.nj.baijiayun.refresh.api.RefreshLayout refreshLayout) {
                getList(mType, true);
            }
        });
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<TopicInfoBean>() {
            @Override
            public void onItemClick(int position, View itemView, TopicInfoBean itemData) {
                Intent intent = new Intent(mActivity, TopicDetailActivity.class);
                // Unlike the hot page, the topic id here comes from getQuestion_id.
                intent.putExtra("extra_topic_id", itemData.getQuestion_id());
                startActivityForResult(intent, REQ_MY_COMMUNITY);
            }
        });
    }

    public void initData() {
        initData(mType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only for this request code with RESULT_OK; a cancelled detail screen
        // leaves the list as it is.
        if (requestCode == REQ_MY_COMMUNITY) {
            if (resultCode == Activity.RESULT_OK) {
                // The reload goes through the no-argument initData, the same first-load path that
                // retry uses.
                initData();
            }
        }
    }

    @Override
    public void dataSuccess(List<TopicInfoBean> list, boolean isMore) {
        multipleStatusView.showContent();
        mAdapter.addAll(list, isMore);
        // Refresh and load-more are enabled only by this paged callback, undoing the disabling
        // done in initView.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
    }

    @Override
    public void dataSuccess(List<TopicInfoBean> list) {
        // This overload only adds the items and shows the content; it does not enable refresh or
        // load-more, so those stay off until a paged result arrives.
        mAdapter.addAll(list);
        multipleStatusView.showContent();
    }

    @Override
    public void showNoMoreToast() {

    }

    @Override
    public void loadFinish(boolean isMore) {
        // isMore is handed to RefreshHelper, which closes the current refresh or load-more state.
        RefreshHelper.getInstance().finishRefresh(isMore, mRefreshLayout);
    }

    @Override
    public void showLoadView() {
        multipleStatusView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        multipleStatusView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        multipleStatusView.showEmpty();
    }

    @Override
    public void showErrorData() {
        multipleStatusView.showError();
    }

    @Override
    protected MyCommunityContract.IMyCommunityPresenter onCreatePresenter() {
        return new MyCommunityPresenter(this);
    }

    protected void initRecyclerViewStyle(RecyclerView recyclerView) {
        // Vertical list with a 10dp divider between items.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new CommonLineDividerDecoration(mActivity, RecyclerView.VERTICAL, false).setLineWidthDp(10));
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }
}
