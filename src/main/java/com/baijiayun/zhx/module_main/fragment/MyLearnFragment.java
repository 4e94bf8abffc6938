/*
 * Shows the logged-in user's learning records as a pull-to-refresh list and shows a login prompt
 * when no user is signed in. The views are built lazily in onCreateViewLazy. initLoginView then
 * either shows the prompt or asks the presenter for the list. The presenter answers through the
 * view callbacks (showLoadView, dataSuccess, showNoData, showNoNetWork, showErrorData), and each
 * of them stops the refresh spinner except the loading one. Pull-to-refresh, tab visibility and
 * RxBus login and order events all start the same load again. The haveData flag decides whether a
 * later network failure may replace a list that is already shown.
 */
package com.baijiayun.zhx.module_main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.adapter.MyLearnRecordAdapter;
import com.baijiayun.zhx.module_main.bean.MyLearnItemBean;
import com.baijiayun.zhx.module_main.mvp.contract.MyLearnContract;
import com.baijiayun.zhx.module_main.mvp.presenter.MyLearnPresenter;
import com.baijiayun.zhx.module_main.ui.LearnCalendarActivity;
import com.baijiayun.zhx.module_main.ui.MainActivity;
import com.nj.baijiayun.module_common.fragment.MvpLazyFragment;
import com.nj.baijiayun.module_common.helper.RefreshHelper;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.taskbean.RxLoginBean;
import com.nj.baijiayun.module_common.taskbean.RxMessageBean;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.api.RefreshLayout;
import com.nj.baijiayun.refresh.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.List;

public class MyLearnFragment extends MvpLazyFragment<MyLearnPresenter> implements MyLearnContract.MyLearnView {

    /**
     * Request code passed to the chapter-route navigation, so the chapter page is started with a
     * result expected back.
     */
    public static final int REQ_CHAPTER = 21;
    private MultipleStatusView mMultipleStatusView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private MyLearnRecordAdapter mAdapter;
    /**
     * Set to true by the first successful load and never reset in this class, so once a list is
     * shown, showNoNetWork only stops the spinner and keeps that list.
     */
    private boolean haveData = false;
    private LinearLayout mNoLoginLayout;
    private TextView mLoginTxt;
    private TopBarView mTopBarView;
    /**
     * Looked up again on each showNoData call, after showEmpty has switched the status view to its
     * empty state.
     */
    private TextView emptyTv;


    @Override
    public boolean isLazyFragment() {
        // Returning true puts this fragment on the lazy path, so its views are built in
        // onCreateViewLazy below.
        return true;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before initView looks up views. registerListener must come after
        // initView because it uses mTopBarView, mRefreshLayout, mLoginTxt and mAdapter, which
        // would still be null before that.
        setContentView(R.layout.main_mylearn_layout);
        initView();
        registerListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the logged-out case is handled here, and only once the views exist, so the login
        // prompt reappears each time the built tab becomes visible. A logged-in user gets no
        // reload from this path.
        if (isVisibleToUser && mNoLoginLayout != null && UserManager.getInstance().getCurrentUser() == null) {
            initLoginView();
        }
    }

    @Override
    public void initView() {
        super.initView();
        mMultipleStatusView = getViewById(R.id.multiplestatusview);
        mNoLoginLayout = getViewById(R.id.no_login_layout);
        mLoginTxt = getViewById(R.id.login_txt);
        mTopBarView = getViewById(R.id.top_bar_view);


        // The content layout is set before looking up refreshLayout and recyclerView, because
        // those ids come from basic_refresh_layout and live inside the status view.
        mMultipleStatusView.setContentViewResId(R.layout.basic_refresh_layout);
        mRefreshLayout = getViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        // Load-more stays off because getLearnList takes no page argument and each load delivers
        // the whole list.
        mRefreshLayout.setEnableLoadMore(false);
        RefreshHelper.getInstance().setupRefreshLayout(getContext(), mRefreshLayout);
        mRecyclerView = getViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // Draws a 1dp white divider between rows, inset 10dp on the left and right.
        mRecyclerView.addItemDecoration(new CommonLineDividerDecoration(mActivity, LinearLayoutManager.VERTICAL, true)
                .setLineWidthDp(1).setLineColor(ContextCompat.getColor(mActivity, R.color.white)).setLinePaddingDp(10, 0, 10, 0));
        mRecyclerView.setPadding(0, DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10));
        mAdapter = new MyLearnRecordAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        // Runs last, once mNoLoginLayout, mMultipleStatusView and the adapter exist, so a
        // logged-in user's first load starts as soon as the view is built.
        initLoginView();
    }

    /**
     * Makes the screen match the current login state: with a user it hides the prompt, shows the
     * list area and starts a load; without one it shows only the prompt. It is called from
     * initView, setUserVisibleHint and two bus handlers.
     */
    private void initLoginView() {
        if (UserManager.getInstance().getCurrentUser() != null) {
            mNoLoginLayout.setVisibility(View.GONE);
            mMultipleStatusView.setVisibility(View.VISIBLE);
            mPresenter.getLearnList();
        } else {
            mNoLoginLayout.setVisibility(View.VISIBLE);
            mMultipleStatusView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void registerListener() {
        super.registerListener();
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String tag) {
                // Top-bar action 4 opens the learning calendar, but only after checkLogin passes.
                if (action == 4) {
                    if (checkLogin()) {
                        startActivity(new Intent(mActivity, LearnCalendarActivity.class));
                    }
                }
            }
        });
        RxBus.getInstanceBus().registerRxBus(this, RxMessageBean.class, new Consumer<RxMessageBean>() {
            @Override
            public void accept(RxMessageBean rxMessageBean) throws Exception {
                int msgType = rxMessageBean.getMessageType();
                if (msgType == 1002) {
                    // Message type 1002 re-checks the login state, which hides or shows the prompt
                    // and reloads when a user is present.
                    initLoginView();
                }
            }
        });

        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer<RxOrderMessage>() {
            @Override
            public void accept(RxOrderMessage rxOrderMessage) {
                int actionType = rxOrderMessage.getActionType();
                if (actionType == 333) {
                    // Order action 333 reloads the list directly, without going through the login
                    // check in initLoginView.
                    mPresenter.getLearnList();
                }
            }
        });

        RxBus.getInstanceBus().registerRxBus(this, RxLoginBean.class, new Consumer<RxLoginBean>() {
            @Override
            public void accept(RxLoginBean bean) throws Exception {
                int loginType = bean.getLoginType();
                if (loginType == 99
                        || loginType == 1002) {
                    // Login types 99 and 1002 both re-run initLoginView, so the prompt and the
                    // list follow the change in login state.
                    initLoginView();
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        mLoginTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToLogin();
            }
        });

        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<MyLearnItemBean>() {
            @Override
            public void onItemClick(int position, View view, MyLearnItemBean data) {
                int course_type = data.getCourse_type();
                // course types 1, 5 and 8 open the chapter list, all others the course info page
                if (course_type == 1 || course_type == 8 || course_type == 5) {
                    // The chapter route is opened from mActivity with REQ_CHAPTER, while the info
                    // route below is opened without a request code.
                    ARouter.getInstance().build("/course/chapter")
                            .withString("course_id", String.valueOf(data.getId()))
                            .navigation(mActivity, REQ_CHAPTER);
                } else {
                    ARouter.getInstance().build("/course/info").withString("course_id", String.valueOf(data.getId())).navigation();
                }

            }
        });
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    @Override
    protected MyLearnPresenter onCreatePresenter() {
        return new MyLearnPresenter(this);
    }

    @Override
    public void showLoadView() {
        mMultipleStatusView.showLoading();

    }

    @Override
    public void showNoNetWork() {
        // Before any successful load, the no-network page replaces the content. After one, the
        // current list stays visible. Both branches stop the refresh spinner.
        if (!haveData) {
            mMultipleStatusView.showNoNetwork();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showNoData() {
        mMultipleStatusView.showEmpty();
        mRefreshLayout.finishRefresh();
        // The click handler is attached again on every empty result. Tapping the empty text
        // switches the host to tab 1, and the cast requires the host activity to be a
        // MainActivity.
        emptyTv = (TextView) mMultipleStatusView.findViewById(R.id.tv_empty);
        emptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mActivity).switchFragment(1, null);
            }
        });
    }

    @Override
    public void showErrorData() {
        mMultipleStatusView.showError();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void dataSuccess(List<MyLearnItemBean> items) {
        // Content is shown and the spinner stopped before the items go to the adapter, and
        // haveData is set only after that.
        mMultipleStatusView.showContent();
        mRefreshLayout.finishRefresh();
        mAdapter.addAll(items, true);
        haveData = true;
    }

    /**
     * Pull-to-refresh uses the same presenter call as the first load. It is public so code holding
     * this fragment can trigger a reload.
     */
    public void refresh() {
        mPresenter.getLearnList();
    }


}
