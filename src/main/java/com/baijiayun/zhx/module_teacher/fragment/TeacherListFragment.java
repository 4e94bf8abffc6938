/*
 * Shows a paged list of teachers and draws whatever the presenter pushes back through the view
 * callbacks (content, loading, empty, error, no network). onCreate reads classifyId from the
 * arguments. Each lazy resume then asks the presenter for either every teacher or one category.
 * The load-more listener asks for the next page, and refreshFragment merges outside filter
 * parameters into the presenter before reloading. initView must run before registerListener,
 * because the listeners are attached to the adapter and refresh layout that initView creates.
 */
package com.baijiayun.zhx.module_teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.zhx.module_teacher.R;
import com.baijiayun.zhx.module_teacher.activity.TeacherDetailActivity;
import com.baijiayun.zhx.module_teacher.adapter.TeacherListAdapter;
import com.baijiayun.zhx.module_teacher.bean.TeacherInfoBean;
import com.baijiayun.zhx.module_teacher.contract.TeacherListContract;
import com.baijiayun.zhx.module_teacher.presenter.TeacherListPresenter;
import com.nj.baijiayun.module_common.fragment.MvpLazyFragment;
import com.nj.baijiayun.module_common.helper.RefreshHelper;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.api.RefreshLayout;
import com.nj.baijiayun.refresh.listener.OnLoadMoreListener;

import java.util.List;
import java.util.Map;

public class TeacherListFragment extends MvpLazyFragment<TeacherListContract.ATeacherListPresenter> implements TeacherListContract.ITeacherListView {
    private RecyclerView recyclerView;
    private TeacherListAdapter teacherListAdapter;
    private int classifyId; //这个是一级分类Id
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView multipleStatusView;

    /**
     * Both ids go into the argument bundle, but onCreate reads back only classifyId.
     */
    public static TeacherListFragment newInstance(int classifyId, int filterId) {
        TeacherListFragment fragment = new TeacherListFragment();
        Bundle args = new Bundle();
        args.putInt("classifyId", classifyId);
        args.putInt("filterId", filterId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as 0, which onResumeLazy treats as "all categories".
        if (getArguments() != null) {
            classifyId = getArguments().getInt("classifyId", 0);
            com.nj.baijiayun.logger.core.AppLogger.log("jdoe classifyId = " + classifyId);
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_teacher_list);
        initView();
        registerListener();
    }

    @Override
    protected void onResumeLazy() {
        // Runs on every lazy resume, so coming back to this fragment reloads the list. With
        // classifyId 0 the presenter gets no category; otherwise it puts that id into its request
        // parameters first.
        if (classifyId == 0) {
            mPresenter.getTeacherList();
        } else {
            mPresenter.getTeacherList(classifyId);
        }
        super.onResumeLazy();
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        multipleStatusView = (MultipleStatusView) getViewById(R.id.multiplestatusview);
        RefreshHelper.getInstance().setupRefreshLayout(getActivity(), refreshLayout);
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        // A vertical, non-reversed list on a white background, with 1dp divider lines inset 10px
        // on the left and right.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

        recyclerView.addItemDecoration(new CommonLineDividerDecoration(getActivity(), RecyclerView.VERTICAL)
                .setLineWidthDp(1)
                .setLinePaddingPx(10, 0, 10, 0)
                .setLineColor(ContextCompat.getColor(getActivity(), R.color.common_line_color)));
        // The adapter is created here because registerListener, which runs right after initView,
        // sets the item click listener on it.
        teacherListAdapter = new TeacherListAdapter(getActivity());
        recyclerView.setAdapter(teacherListAdapter);

    }

    @Override
    protected void registerListener() {
        super.registerListener();
        com.nj.baijiayun.logger.core.AppLogger.log("main1", "aaa");
        teacherListAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, Object object) {
                // The adapter hands back the clicked item as Object; it is cast to TeacherInfoBean
                // to read the teacher id.
                openTeacherDetail(position, view, (TeacherInfoBean) object);
            }

            private void openTeacherDetail(int position, View view, TeacherInfoBean object) {
                Intent intent = new Intent(getActivity(), TeacherDetailActivity.class);
                // TeacherDetailActivity receives the teacher id under the "teacher_id" extra key.
                intent.putExtra("teacher_id", object.getTeacher_id());
                startActivity(intent);
            }
        });
        // Load-more callback from the layout; getList(false) asks the presenter for the next page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mPresenter.getList(false);
            }
        });
    }


    @Override
    protected TeacherListContract.ATeacherListPresenter onCreatePresenter() {
        // Each fragment gets its own presenter, bound to this view.
        return new TeacherListPresenter(this);
    }

    @Override
    public void showNoMoreToast() {
        // Called by the presenter when a load-more finds no further pages.
        showShortToast("没有更多了");
    }

    @Override
    public void dataSuccess(List<TeacherInfoBean> list, boolean hasMore) {
        // Leaves any loading, empty or error state before the adapter gets the new page and the
        // flag saying whether more pages follow.
        multipleStatusView.showContent();
        teacherListAdapter.addAll(list, hasMore);
    }

    @Override
    public void loadFinish(boolean success) {
        // Ends the refresh or load-more animation through the shared RefreshHelper, passing on
        // whether the load succeeded.
        RefreshHelper.getInstance().finishRefresh(success, refreshLayout);
    }


    @Override
    public void showLoadDiaLog(String loadContent) {

    }

    @Override
    public void hidLoadDiaLog() {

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
     * The map is merged into the parameters the presenter keeps and the list is reloaded, so keys
     * not in this map keep their earlier values.
     */
    public void refreshFragment(Map<String, String> paramsMap) {
        mPresenter.setList(paramsMap);
    }

    @Override
    public boolean checkLogin() {
        return false;
    }

    @Override
    public void jumpToLogin() {

    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }
}
