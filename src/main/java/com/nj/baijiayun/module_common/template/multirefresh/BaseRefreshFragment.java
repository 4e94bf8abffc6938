/*
 * Fragment base that shows a paged list inside a multi-state status view and sends its loads to a
 * RefreshPresenter. initView builds the status view, the refresh layout and the RecyclerView with
 * the subclass's adapter. registerListener uses all three, so it needs initView to have run first;
 * it binds retry, pull-to-refresh, load-more and item clicks. The presenter answers through
 * dataSuccess, loadFinish and the show methods, which switch the status view between loading,
 * content, empty, error and no-network states.
 */
package com.nj.baijiayun.module_common.template.multirefresh;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.R;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.nj.baijiayun.module_common.helper.RefreshHelper;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerFragment;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.api.RefreshLayout;
import com.nj.baijiayun.refresh.listener.RefreshLoadListener;

import java.util.List;

/**
 * 带 refresh 的viewPager
 */
public abstract class BaseRefreshFragment<T, P extends RefreshPresenter> extends ViewPagerFragment<P> implements RefreshView<T> {

    protected SmartRefreshLayout mRefreshLayout;

    protected MultipleStatusView multipleStatusView;

    protected CommonRecyclerAdapter mAdapter;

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
        // After this swap the refresh layout and the list are looked up through
        // multipleStatusView.
        multipleStatusView.setContentViewResId(R.layout.basic_refresh_layout);
        mRefreshLayout = multipleStatusView.findViewById(R.id.refreshLayout);
        RefreshHelper.getInstance().setupRefreshLayout(mActivity, mRefreshLayout);
        // Both gestures stay off until dataSuccess turns them on, so the user cannot pull before
        // the first page has arrived.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRecyclerView = multipleStatusView.findViewById(R.id.recyclerView);
        initRecyclerViewStyle(mRecyclerView);
        mAdapter = getRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }

    protected abstract void initRecyclerViewStyle(RecyclerView recyclerView);

    @Override
    public void initData(int type) {
        mPresenter.getList(type);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        // Retry repeats that first-page load with mType, so the loading view shows again.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mRefreshLayout.setOnRefreshLoadListener(new RefreshLoadListener() {

            // refresh: reload from the first page
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getList(true);
            }

            // load more: fetch the next page
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getList(false);
            }
        });
        // Each click passes the item's position and data on to onPageItemClick.
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<T>() {
            @Override
            public void onItemClick(int position, View itemView, T data) {
                onPageItemClick(position, data);
            }
        });
    }

    protected abstract void onPageItemClick(int position, T data);

    public abstract CommonRecyclerAdapter getRecyclerAdapter();

    public void initData() {
        initData(mType);
    }

    @Override
    public void dataSuccess(List<T> dataList, boolean isRefresh) {
        multipleStatusView.showContent();
        mAdapter.addAll(dataList, isRefresh);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
    }

    @Override
    public void loadFinish(boolean haveMoreData) {
        RefreshHelper.getInstance().finishRefresh(haveMoreData, mRefreshLayout);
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

    /**
     * The presenter calls this when a load-more page comes back empty; subclasses may override it
     * to tell the user.
     */
    @Override
    public void showNoMoreToast() {
        //默认不做任何处理
    }
}
