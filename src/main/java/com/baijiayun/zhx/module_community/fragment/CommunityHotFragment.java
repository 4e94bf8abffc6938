/*
 * Shows the community hot page: a status-switching container around a refreshable list whose
 * TopicHeaderAdapter holds both the hot header data and a list of topics. initData asks the
 * presenter for page info for the current type, and the presenter answers through the view
 * callbacks, which switch the MultipleStatusView between loading, empty, error, no-network and
 * content. Pull-to-refresh and load-more stay off from initView until the first list result
 * arrives in dataSuccess(List, boolean); after that they call the presenter's getList. Taps on a
 * topic, a group or the more-groups entry each open a different activity.
 */
package com.baijiayun.zhx.module_community.fragment;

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
import com.baijiayun.zhx.module_community.activity.GroupListActivity;
import com.baijiayun.zhx.module_community.activity.GroupTopicActivity;
import com.baijiayun.zhx.module_community.activity.TopicDetailActivity;
import com.baijiayun.zhx.module_community.adapter.TopicHeaderAdapter;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;
import com.baijiayun.zhx.module_community.bean.TopicHotBean;
import com.baijiayun.zhx.module_community.bean.TopicInfoBean;
import com.baijiayun.zhx.module_community.contract.CommunityMainContract;
import com.baijiayun.zhx.module_community.presenter.CommunityMainPresenter;
import com.nj.baijiayun.module_common.helper.RefreshHelper;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerFragment;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.listener.RefreshLoadListener;

import java.util.List;

public class CommunityHotFragment extends ViewPagerFragment<CommunityMainContract.ICommunityMainPresenter>
        implements CommunityMainContract.ICommunityMainView {
    protected MultipleStatusView multipleStatusView;
    protected SmartRefreshLayout mRefreshLayout;
    protected TopicHeaderAdapter mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Sets the multi-status layout that initView later searches by id for
        // R.id.multiplestatusview.
        setContentView(R.layout.basic_multi_status_layout);
        super.onCreateViewLazy(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        multipleStatusView = (MultipleStatusView) getViewById(R.id.multiplestatusview);
        // The refresh layout must be set as the status view's content before the two findViewById
        // calls below, because the refresh layout and the RecyclerView are looked up inside it.
        multipleStatusView.setContentViewResId(R.layout.basic_refresh_layout);
        mRefreshLayout = multipleStatusView.findViewById(R.id.refreshLayout);
        RefreshHelper.getInstance().setupRefreshLayout(mActivity, mRefreshLayout);
        // Both gestures start disabled so nothing can be pulled before data exists;
        // dataSuccess(List, boolean) turns them back on.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRecyclerView = multipleStatusView.findViewById(R.id.recyclerView);
        initRecyclerViewStyle(mRecyclerView);
        mAdapter = new TopicHeaderAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData(int topicType) {
        // Only the page info is requested here; the list pages come later through getList from the
        // refresh listener.
        mPresenter.getPageInfo(topicType);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads through the no-argument initData, so it uses the fragment's
                // current mType.
                initData();
            }
        });

        mRefreshLayout.setOnRefreshLoadListener(new RefreshLoadListener() {
            @Override
            public void onRefresh(@NonNull com.nj.baijiayun.refresh.api.RefreshLayout refreshLayout) {
                // true asks the presenter for a fresh first page, and false (load more) asks for
                // the next page.
                mPresenter.getList(true);
            }

            @Override
            public void onLoadMore(@NonNull com.nj.baijiayun.refresh.api.RefreshLayout refreshLayout) {
                mPresenter.getList(false);
            }
        });
        mAdapter.setOnTopicClickListener(new CommonRecyclerAdapter.OnItemClickListener<TopicInfoBean>() {
            @Override
            public void onItemClick(int position, View itemView, TopicInfoBean itemData) {
                Intent intent = new Intent(mActivity, TopicDetailActivity.class);
                // The topic is identified by the bean's getId value under the key extra_topic_id.
                intent.putExtra("extra_topic_id", itemData.getId());
                startActivity(intent);
            }
        });

        mAdapter.setOnGroupClickListener(new CommonRecyclerAdapter.OnItemClickListener<GroupInfoBean>() {
            @Override
            public void onItemClick(int position, View itemView, GroupInfoBean itemData) {
                Intent intent = new Intent(mActivity, GroupTopicActivity.class);
                // The whole GroupInfoBean goes into the intent, so it has to be a Serializable or
                // Parcelable type for this putExtra call to compile.
                intent.putExtra("group_info", itemData);
                startActivity(intent);
            }
        });

        mAdapter.setOnMoreGroupClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group list opens only when checkLogin returns true; otherwise the tap starts
                // nothing here.
                if (checkLogin()) {
                    startActivity(new Intent(mActivity, GroupListActivity.class));
                }
            }
        });
    }

    public void initData() {
        initData(mType);
    }

    @Override
    public void dataSuccess(List<TopicInfoBean> list, boolean isMore) {
        multipleStatusView.showContent();
        mAdapter.addAll(list, isMore);
        // Refresh and load-more are enabled only once a list page has arrived, undoing the
        // disabling done in initView.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
    }

    @Override
    public void dataSuccess(TopicHotBean data) {
        // The RecyclerView is made visible before the header data is set and the content state is
        // shown.
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.setData(data);
        multipleStatusView.showContent();
    }

    @Override
    public void showNoMoreToast() {

    }

    @Override
    public void loadFinish(boolean isMore) {
        // The isMore flag is passed on to RefreshHelper, which finishes the refresh or load-more
        // state of mRefreshLayout.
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
    protected CommunityMainContract.ICommunityMainPresenter onCreatePresenter() {
        return new CommunityMainPresenter(this);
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
