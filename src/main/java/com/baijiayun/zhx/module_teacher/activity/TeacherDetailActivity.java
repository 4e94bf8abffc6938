/*
 * Shows one teacher's detail page, driven by a presenter through the view callbacks below.
 * processLogic requests the detail for the id passed in the intent. The presenter then switches
 * the status view between loading, no-network, empty, error and content states, and hands the
 * detail or further course pages to the header adapter. Tapping a course opens the course info
 * route.
 */
package com.baijiayun.zhx.module_teacher.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_teacher.R;
import com.baijiayun.zhx.module_teacher.adapter.HeaderRecyclerAdapter;
import com.baijiayun.zhx.module_teacher.bean.TeacherDetailBean;
import com.baijiayun.zhx.module_teacher.contract.TeacherDetailContract;
import com.baijiayun.zhx.module_teacher.presenter.TeacherDetailPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.helper.RefreshHelper;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.listener.OnLoadMoreListener;

import java.util.List;

/**
 * Launched through ARouter by this path; callers supply the teacher id under EXTRA_TEACHER_ID.
 */
@Route(path = "/teacher/detail")
public class TeacherDetailActivity extends BjyMvpActivity<TeacherDetailContract.ITeacherDetailPresenter> implements TeacherDetailContract.ITeacherDetailView {

    /**
     * Intent extra key read in processLogic; a missing extra passes null to the presenter.
     */
    public static final String EXTRA_TEACHER_ID = "teacher_id";

    private HeaderRecyclerAdapter mAdapter;
    private TopBarView mTopBarView;
    private RecyclerView mRecyclerView;
    private MultipleStatusView mMultipleStateView;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.teacher_activity_teacher_detail);
        mMultipleStateView = getViewById(R.id.multiplestatusview);
        mMultipleStateView.setContentViewResId(R.layout.teacher_layout_teacher_detail);
        // The refresh layout belongs to the content layout given to the status view just above, so
        // it is looked up through that view and only after setContentViewResId.
        mRefreshLayout = mMultipleStateView.findViewById(R.id.refreshLayout);
        RefreshHelper.getInstance().setupRefreshLayout(this, mRefreshLayout);
        mRefreshLayout.setEnableLoadMore(false);
        // Both pull-to-refresh and load-more start disabled; the page is filled by the single
        // detail request made in processLogic.
        mRefreshLayout.setEnableRefresh(false);

        mTopBarView = getViewById(R.id.topbarview);

        // Searches the whole activity hierarchy, which includes the content layout inflated by the
        // status view.
        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new HeaderRecyclerAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @Override
    protected TeacherDetailContract.ITeacherDetailPresenter onCreatePresenter() {
        return new TeacherDetailPresenter(this);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Any top-bar action leads back; the action and extra arguments are ignored.
                onBackPressed();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.nj.baijiayun.refresh.api.RefreshLayout refreshLayout) {
                // Asks for the next page of the teacher's courses; the results arrive through
                // loadMoreCourse and loadFinish.
                mPresenter.getTeacherCourse();
            }
        });
        mAdapter.setOnCourseClickListener(new CommonRecyclerAdapter.OnItemClickListener<CommonCourseItemBean>() {
            @Override
            public void onItemClick(int position, View itemView, CommonCourseItemBean data) {
                openCourseInfo(position, itemView, data);
            }

            public void openCourseInfo(int position, View view, CommonCourseItemBean data) {
                // Only the item's id is used, passed as course_id; the position and view are
                // ignored.
                ARouter.getInstance().build("/course/info").withString("course_id", data.getId()).navigation();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter.getTeacherDetail(getIntent().getStringExtra(EXTRA_TEACHER_ID));
    }

    @Override
    public void showLoadView() {
        mMultipleStateView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        mMultipleStateView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        mMultipleStateView.showEmpty();
    }

    @Override
    public void showErrorData() {
        mMultipleStateView.showError();
    }

    @Override
    public void dataSuccess(TeacherDetailBean teacherDetailBean) {
        // The content state is shown before the data is bound, so the list appears already filled
        // in.
        mMultipleStateView.showContent();
        mAdapter.setData(teacherDetailBean);
    }

    @Override
    public void loadFinish(boolean hasMore) {
        // Ends the pending load and tells the refresh helper whether more pages remain.
        RefreshHelper.getInstance().finishRefresh(hasMore, mRefreshLayout);
    }

    @Override
    public void loadMoreCourse(List<CommonCourseItemBean> items) {
        // Appends the page to the adapter's existing courses rather than replacing them.
        mAdapter.addCourse(items);
    }
}
