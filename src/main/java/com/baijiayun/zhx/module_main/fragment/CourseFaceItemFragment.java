/*
 * Shows one classification's course list with pull-to-refresh, load-more and status views, leaving
 * the fetching to its presenter. Each instance gets its classification id through arguments. On
 * start it requests the first page, using the parent's confirmed filter map when hosted by
 * CourseFaceFragment. Later refreshes, loads and retries go through the presenter, which reports
 * back through the view methods, and setFilterResult lets the parent replace the parameters and
 * reload. Tapping an item opens the course detail route with that course's id.
 */
package com.baijiayun.zhx.module_main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.adapter.CourseFaceItemAdapter;
import com.baijiayun.zhx.module_main.bean.CourseFaceBean;
import com.baijiayun.zhx.module_main.config.CourseAppConfig;
import com.baijiayun.zhx.module_main.mvp.contract.CourseFaceContract;
import com.baijiayun.zhx.module_main.mvp.presenter.CourseFaceItemPresenter;
import com.nj.baijiayun.module_common.fragment.MvpLazyFragment;
import com.nj.baijiayun.module_common.helper.RefreshHelper;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.api.RefreshLayout;
import com.nj.baijiayun.refresh.listener.OnLoadMoreListener;
import com.nj.baijiayun.refresh.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseFaceItemFragment extends MvpLazyFragment<CourseFaceContract.AbstractCourseFacePresenter> implements CourseFaceContract.ICourseFaceView {

    private MultipleStatusView multipleStatusView;
    private SmartRefreshLayout swipeRefreshLayout;
    private CourseFaceItemAdapter mAdapter;
    /**
     * Holds this page's last parameters: only classifyId after start, or the parent's map after
     * setFilterResult. Refresh and load-more here do not pass it to the presenter.
     */
    private Map<String, String> requestParams = new HashMap<>();

    /**
     * The classification id travels in the arguments under "classifyId", so it survives fragment
     * recreation.
     */
    public static CourseFaceItemFragment newInstance(int classifyId) {


        CourseFaceItemFragment fragment = new CourseFaceItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("classifyId", classifyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected CourseFaceItemPresenter onCreatePresenter() {
        return new CourseFaceItemPresenter(this);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.main_course_fragment_layout);
        initView();
        registerListener();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        int classifyId = getArguments().getInt("classifyId");
        requestParams.put("classifyId", String.valueOf(classifyId));
        // The local requestParams below shadows the field. Under CourseFaceFragment, classifyId is
        // added to the parent's own map object beside its classify_id key, so pages started after
        // a confirm all write into that one map. Before any confirm, a fresh map holding only
        // classifyId is used.
        if (getParentFragment() instanceof CourseFaceFragment) {
            Map<String, String> requestParams = ((CourseFaceFragment) getParentFragment()).getChosenFilterMap();
            if (requestParams == null) {
                requestParams = new HashMap<>();
            }
            requestParams.put("classifyId", String.valueOf(classifyId));
            mPresenter.getFaceList(requestParams,true);
        } else {
            // Outside CourseFaceFragment, the request is made from the id and 0 directly.
            mPresenter.getFaceList(classifyId, 0, true);
        }
    }


    public void initView() {
        super.initView();
        multipleStatusView = (MultipleStatusView) getViewById(R.id.mFilterContentView);
        multipleStatusView.setContentViewResId(R.layout.main_layout_course_fragment);
        swipeRefreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        RefreshHelper.getInstance().setupRefreshLayout(mActivity, swipeRefreshLayout);
        RecyclerView recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        // 10dp of top and bottom padding, plus white 1dp dividers inset 10dp on the left and
        // right.
        recyclerView.setPadding(0, DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10));
        mAdapter = new CourseFaceItemAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new CommonLineDividerDecoration(getContext(), LinearLayoutManager.VERTICAL, true).setLineColor(ContextCompat.getColor(getContext(), R.color.white)).setLineWidthDp(1).
                setLinePaddingDp(10, 0, 10, 0));
        // registerListener runs here and again right after initView in onCreateViewLazy, so the
        // listeners are set twice.
        registerListener();
    }

    @Override
    protected void registerListener() {
        // The boolean matches the isRefresh flag seen in dataSuccess: false on load-more, true on
        // pull-down.
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getFaceList(false);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getFaceList(true);
            }
        });
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<CourseFaceBean>() {
            @Override
            public void onItemClick(int position, View view, CourseFaceBean data) {
                openCourseInfo(position,view,data);
            }

            public  void openCourseInfo(int position, View view, CourseFaceBean data) {
                // Route /course/info receives the course id as a string under COURSEINFO_ID.
                ARouter.getInstance().build("/course/info")
                        .withString(CourseAppConfig.COURSEINFO_ID, String.valueOf(data.getId()))
                        .navigation();
            }
        });
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.retry();
            }
        });
    }

    /**
     * Keeps the parent's map by reference and reloads from the first page with it.
     */
    public void setFilterResult(Map<String, String> commonFilterMap) {
        this.requestParams = commonFilterMap;
        mPresenter.getFaceList(commonFilterMap, true);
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
    public void dataSuccess(List<CourseFaceBean> courseFaceBeans, boolean isRefresh) {
        if (isRefresh) {
            swipeRefreshLayout.finishRefresh();
        }
        multipleStatusView.showContent();
        swipeRefreshLayout.setEnableRefresh(true);
        mAdapter.addAll(courseFaceBeans, isRefresh);
    }

    @Override
    public void isLoadData(boolean isLoadData) {
        RefreshHelper.getInstance().finishRefresh(isLoadData, swipeRefreshLayout);
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }


}
