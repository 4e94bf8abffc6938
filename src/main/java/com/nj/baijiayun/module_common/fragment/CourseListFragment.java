/*
 * Displays a refreshable list of courses with loading, empty, error and no-network states. Items
 * come from one of two sources. A ListStateCallback set before the view is created is asked to
 * load through onRetry; otherwise a list passed in the arguments bundle is used. The view is built
 * in a fixed order: layout, then views and adapter, then listeners, then the first load. After
 * that, outside code drives the screen through addCourses and the show methods.
 */
package com.nj.baijiayun.module_common.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.callback.ListStateCallback;
import com.nj.baijiayun.module_common.filter.CourseCommonAdapter;
import com.nj.baijiayun.module_common.helper.RefreshHelper;
import com.nj.baijiayun.refresh.smartrv.NxRefreshView;

import java.util.ArrayList;
import java.util.List;

public class CourseListFragment extends LazyCommonFragment {

    private NxRefreshView refreshView;
    private CourseCommonAdapter adapter;
    /**
     * Becomes true after the first reset load; from then on, network errors keep the list visible
     * instead of showing the no-network page.
     */
    private boolean hasData = false;
    /**
     * Must be set before the view is created, because initView, registerListener and
     * loadInitialData read it once and are not rerun.
     */
    private ListStateCallback presenter;
    private MultipleStatusView statusView;
    private ArrayList<CommonCourseItemBean> courseItems;

    public static CourseListFragment newInstance() {
        return new CourseListFragment();
    }

    /**
     * The list must be an ArrayList at runtime, because it is cast before it is stored in the
     * bundle under the key that loadInitialData reads.
     */
    public static CourseListFragment newInstance(List<CommonCourseItemBean> beans) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("CourseCommonItemBeanList", (ArrayList<? extends Parcelable>) beans);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.common_course_layout);
        initView();
        registerListener();
        // Runs last because addCourses needs the status view, refresh view and adapter that
        // initView creates.
        loadInitialData();
    }

    private void loadInitialData() {
        // A callback takes precedence, and the bundled items are used only when no callback is
        // set.
        if (presenter != null) {
            presenter.onRetry();
        } else if (getArguments() != null) {
            courseItems = getArguments().getParcelableArrayList("CourseCommonItemBeanList");
            if (courseItems != null) {
                addCourses(courseItems, true);
            }
        }
    }


    @Override
    public void initView() {
        super.initView();
        statusView = (MultipleStatusView) getViewById(R.id.CommonContentView);
        statusView.setContentViewResId(R.layout.basic_nxrefresh_layout);
        refreshView = (NxRefreshView) getViewById(R.id.refreshLayout);
        adapter = new CourseCommonAdapter(getContext());
        refreshView.setAdapter(adapter);
        applyLoadMoreEnabled();
        applyRefreshEnabled();
        applyRefreshState();
    }

    private void applyLoadMoreEnabled() {
        if (presenter != null) {
            refreshView.enableLoadMore(presenter.isEmpty());
        } else {
            refreshView.enableLoadMore(false);
        }
    }

    private void applyRefreshEnabled() {
        if (presenter != null) {
            refreshView.enableRefresh(presenter.isLoading());
        } else {
            refreshView.enableRefresh(false);
        }
    }

    private void applyRefreshState() {
        if (presenter != null) {
            // Registers the callback's load-more view as the refresh listener; without a callback,
            // no listener is set.
            refreshView.setRefreshListener(presenter.getLoadMoreView());
        }
    }

    public void addCourses(List<CommonCourseItemBean> courses, boolean isReset) {
        // A reset ends any running pull-to-refresh and records that data has been shown.
        if (isReset) {
            refreshView.finishRefresh();
            this.hasData = true;
        }
        statusView.showContent();
        // Load-more is switched on after every batch of items, whatever the callback reported in
        // initView.
        refreshView.enableLoadMore(true);
        adapter.addAll(courses, isReset);
    }

    public void setRefreshing(boolean refreshing) {
        RefreshHelper.getInstance().finishRefreshView(refreshing, refreshView);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, Object realItem) {
                navigateToCourse(position, view, (CommonCourseItemBean) realItem);
            }

            // Opens the course detail route through ARouter and passes the item's id as course_id.
            public void navigateToCourse(int position, View view, CommonCourseItemBean bean) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/course/info")
                        .withString("course_id", bean.getId())
                        .navigation();
            }
        });
        if (presenter != null) {
            // Retry taps on the status view go to the callback's listener.
            statusView.setOnRetryClickListener(presenter.getRetryClickListener());
        }
    }

    public void showLoading() {
        // The null check covers calls made by a callback before the view exists.
        if (statusView != null) {
            statusView.showLoading();
        }
    }

    public void showNetworkError() {
        // Once data has been shown, only the refresh spinner stops and the list stays on screen.
        if (hasData) {
            refreshView.finishRefresh();
        } else {
            if (statusView != null) {
                statusView.showNoNetwork();
            }
        }
    }

    public void showEmpty() {
        if (statusView != null) {
            statusView.showEmpty();
        }
    }

    public void showError() {
        if (statusView != null) {
            statusView.showError();
        }
    }

    public void setPresenter(ListStateCallback presenter) {
        this.presenter = presenter;
    }

    /**
     * Has the same effect as setPresenter, so the same timing rule applies.
     */
    public void setCallback(ListStateCallback callback) {
        setPresenter(callback);
    }
}
