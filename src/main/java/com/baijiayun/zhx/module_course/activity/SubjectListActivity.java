/*
 * Shows the courses of one subject in a vertical list. initView puts a refresh layout with both
 * pull gestures turned off inside a status view, and sets up a divided list backed by
 * CourseCommonAdapter. processLogic reads the intent extras and, only for the subject type, sets
 * the title and asks the presenter for that subject's courses. The presenter answers through the
 * view callbacks, which switch the status view between loading, no network, empty, error and
 * content. Tapping a row routes to "/course/info", and any top bar action goes back.
 */
package com.baijiayun.zhx.module_course.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_course.R;
import com.baijiayun.zhx.module_course.mvp.contract.SubjectListContract;
import com.baijiayun.zhx.module_course.mvp.presenter.SubjectListPresenter;
import com.nj.baijiayun.module_common.filter.CourseCommonAdapter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.helper.RefreshHelper;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.util.DensityUtil;

import java.util.List;

@Route(path = "/course/subjectlist")
public class SubjectListActivity extends BjyMvpActivity<SubjectListContract.SubjectListPresenter>
        implements SubjectListContract.ISubjectListView {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private CourseCommonAdapter mAdapter;
    private TopBarView mTopBarView;
    private MultipleStatusView multipleStatusView;
    /**
     * The only value of the "type" extra that processLogic acts on; any other value, including the
     * default 0, leaves the title blank and loads nothing.
     */
    private final static int TYPE_SUBJECT = 1;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.course_activity_course_list);
        mTopBarView = getViewById(R.id.topbarview);
        multipleStatusView = getViewById(R.id.multiplestatusview);
        // The content layout must be set before the two lookups below, because the refresh layout
        // and recycler view are found inside it through multipleStatusView.
        multipleStatusView.setContentViewResId(R.layout.basic_refresh_layout);
        mRefreshLayout = multipleStatusView.findViewById(R.id.refreshLayout);
        // RefreshHelper configures the layout first, and the two calls after it then switch off
        // both gestures, so the list is shown as one page with no pull to refresh or load more.
        RefreshHelper.getInstance().setupRefreshLayout(this, mRefreshLayout);
        //禁用上拉/下拉
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRecyclerView = multipleStatusView.findViewById(R.id.recyclerView);
        // The divider line is 1dp wide and inset 10dp on the left and right, with no top or bottom
        // inset.
        mRecyclerView.addItemDecoration(new CommonLineDividerDecoration(this, 1)
                .setLineColor(getResources().getColor(R.color.common_line_color))
                .setLineWidthPx(DensityUtil.dp2px(1))
                .setLinePaddingPx(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10), 0));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new CourseCommonAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {

        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<CommonCourseItemBean>() {
            @Override
            public void onItemClick(int position, View view, CommonCourseItemBean item) {
                openCourseInfo(position,view,item);
            }
            // The id is passed as a string, so an item with id 42 is sent as course_id "42".
            public void openCourseInfo(int position, View view, CommonCourseItemBean item) {
                ARouter.getInstance().build("/course/info")
                        .withString("course_id", String.valueOf(item.getId()))
                        .navigation();
            }

        });
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // The action and extra are ignored, so any click the top bar reports acts as back.
                onBackPressed();
            }
        });
    }


    @Override
    protected SubjectListContract.SubjectListPresenter onCreatePresenter() {
        return new SubjectListPresenter(this);
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // A missing "type" extra reads as 0, which matches no case below.
        int type = getIntent().getIntExtra("type", 0);
        if (type == TYPE_SUBJECT) {
            String subjectId = getIntent().getStringExtra("subject_id");
            String subjectName = getIntent().getStringExtra("subject_name");
            mTopBarView.getCenterTextView().setText(subjectName);
            // The call returns at once; the result arrives later through showLoadView, showNoData,
            // showErrorData, showNoNetWork or dataSuccess.
            mPresenter.getSubjectInfo(subjectId);
        }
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
    public void dataSuccess(List<CommonCourseItemBean> commonCourseItemBeans) {
        // The content is shown before the beans are handed to the adapter, so the list becomes
        // visible in the same call that fills it.
        multipleStatusView.showContent();
        mAdapter.addAll(commonCourseItemBeans);
    }

}
