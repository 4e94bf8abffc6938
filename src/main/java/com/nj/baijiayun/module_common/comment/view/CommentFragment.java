/*
 * Fragment listing the comments of one target, identified by the id and type given to newInstance.
 * On view creation it sets up the refresh layout and list, then asks the presenter to load; each
 * batch the presenter returns goes to the adapter through showComments, and pulling up calls
 * reload.
 */
package com.nj.baijiayun.module_common.comment.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.utils.DensityUtil;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.bean.CommentsBean;
import com.nj.baijiayun.module_common.comment.adapter.CommentAdapter;
import com.nj.baijiayun.module_common.comment.contract.CommentContract;
import com.nj.baijiayun.module_common.comments.presenter.CommentsPresenter;
import com.nj.baijiayun.module_common.fragment.MvpLazyFragment;
import com.nj.baijiayun.module_common.helper.RefreshHelper;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.api.RefreshLayout;
import com.nj.baijiayun.refresh.listener.RefreshLoadListener;

import java.util.List;

public class CommentFragment extends MvpLazyFragment implements CommentContract.View2 {
    private CommentAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;


    @Override
    protected BasePresenter onCreatePresenter() {
        return newPresenter();
    }

    /**
     * Arguments are stored under the keys id and type, which initView reads back; creating the
     * fragment another way leaves getArguments null there.
     */
    public static CommentFragment newInstance(String targetId, int targetType) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", targetId);
        bundle.putInt("type", targetType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Overridable so a subclass can supply a different presenter; whatever it returns is the one
     * later cast to call loadComments and reload.
     */
    protected CommentContract.Presenter newPresenter() {
        return new CommentsPresenter(this);
    }

    private String targetId;

    @Override
    public boolean isLazyFragment() {
        return false;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // setContentView must come first because initView looks up views in this layout, and
        // initView must come before registerListener, which uses the refreshLayout that initView
        // assigns.
        setContentView(R.layout.basic_refresh_layout);
        initView();
        registerListener();
    }


    @Override
    public void initView() {
        super.initView();
        refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        RefreshHelper.getInstance().setupRefreshLayout(getActivity(), refreshLayout);
        // Both gestures start disabled; load-more is switched on only when the first batch arrives
        // in showComments, and refresh is never switched on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        recyclerView.setPadding(DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10));
        targetId = getArguments().getString("id");
        adapter = new CommentAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity,RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        ((CommentContract.Presenter) mPresenter).loadComments(targetId,getArguments().getInt("type"));

    }

    @Override
    protected void registerListener() {
        super.registerListener();
        refreshLayout.setOnRefreshLoadListener(new RefreshLoadListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ((CommentContract.Presenter) mPresenter).reload(false);
            }

            // Pull-to-refresh is disabled, so this callback has nothing to do.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    /**
     * The multi-state callbacks are empty, so loading, no-network, empty and error states show
     * nothing extra here.
     */
    @Override
    public void showLoadView() {

    }

    @Override
    public void showNoNetWork() {

    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showErrorData() {

    }

    @Override
    public void showComments(List<CommentsBean> comments,boolean isMore) {
        // Load-more becomes available only after data has come back at least once.
        refreshLayout.setEnableLoadMore(true);
        adapter.addAll(comments,isMore);
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        // Passes the flag unchanged to RefreshHelper, which ends the refresh layout's current
        // state.
        RefreshHelper.getInstance().finishRefresh(isRefresh, refreshLayout);
    }
}
