/*
 * Shows one category of messages as a paged list, with the title and category type taken from the
 * launching intent. processLogic asks the presenter for page 1, and the presenter reports back
 * through setdata or the status methods, which switch MultipleStatusView between loading, empty,
 * error, no-network and content. page holds the next page to request; setdata moves it forward and
 * a refresh sets it back to 1.
 */
package com.baijiayun.zhx.module_public.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_public.R;
import com.baijiayun.zhx.module_public.adapter.MessageAdapter;
import com.baijiayun.zhx.module_public.bean.MessageBean;
import com.baijiayun.zhx.module_public.mvp.contract.MessageNotifyController;
import com.baijiayun.zhx.module_public.mvp.presenter.MessageNotifyPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.helper.RefreshHelper;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.api.RefreshLayout;
import com.nj.baijiayun.refresh.listener.OnLoadMoreListener;
import com.nj.baijiayun.refresh.listener.OnRefreshListener;

import java.util.List;

/**
 * 消息通知页面
 */
public class MessageNotifyActivity extends BjyMvpActivity<MessageNotifyPresenter> implements MessageNotifyController.MessageNotifyView {
    /**
     * Intent extra keys the caller uses to pass the top-bar title and the message category type.
     */
    public static final String INTENT_EXTRA_TITLE = "title";
    public static final String INTENT_EXTRA_TYPE = "type";
    private TopBarView topBarView;
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    private int type;
    /**
     * The page number to request next. It starts at 1 and is increased in setdata after each
     * delivered page.
     */
    private int page = 1;
    private MultipleStatusView multipleStatusView;

    @Override
    protected MessageNotifyPresenter onCreatePresenter() {
        return new MessageNotifyPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.public_activity_messagenotify);

        multipleStatusView = getViewById(R.id.multiplestatusview);
        // Gives MultipleStatusView the shared refresh layout as its content, so it must be set
        // before refreshLayout and recyclerView are looked up.
        multipleStatusView.setContentViewResId(R.layout.basic_refresh_layout);
        topBarView = getViewById(R.id.topbarview);
        swipeRefreshLayout = getViewById(R.id.refreshLayout);
        RefreshHelper.getInstance().setupRefreshLayout(this, swipeRefreshLayout);
        // Pull-to-refresh and load-more are both turned off here, so the listeners in
        // registerListener do not fire while this setting holds.
        swipeRefreshLayout.setEnableLoadMore(false);
        swipeRefreshLayout.setEnableRefresh(false);
        topBarView.getRightTextView().setVisibility(View.GONE);
        recyclerView = getViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // 10 dp padding on every side of the list.
        recyclerView.setPadding(DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10));
        messageAdapter = new MessageAdapter(this);
        recyclerView.setAdapter(messageAdapter);
    }

    @Override
    protected void registerListener() {
        topBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action 2 from the top bar closes the page. Other actions are ignored.
                if (action == 2) {
                    finish();
                }
            }
        });
        messageAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<MessageBean>() {
            @Override
            public void onItemClick(int position, View view, MessageBean bean) {
                handleItemClick(position, view, bean);
            }

            public void handleItemClick(int position, View view, MessageBean item) {
            }

        });
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh sets page back to 1, so the next setdata counts as the first page.
                page = 1;
                mPresenter.getMessage(type, page, false);
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Requests the current page, which setdata has already moved past the last loaded
                // one.
                mPresenter.getMessage(type, page, false);
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra(INTENT_EXTRA_TITLE);
        // The category type defaults to 0 when the extra is missing. The first load passes true,
        // while both listeners pass false.
        type = getIntent().getIntExtra(INTENT_EXTRA_TYPE, 0);
        topBarView.getCenterTextView().setText(title);
        mPresenter.getMessage(type, page, true);
    }


    @Override
    public void showToastMsg(String msg) {

        showLongToast(msg);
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
    public void setdata(List<MessageBean> list) {
        // The second argument is true only for page 1, so the first page is handled apart from
        // later pages. page then goes up, for example from 1 to 2, before the next request.
        messageAdapter.addAll(list, page == 1);
        multipleStatusView.showContent();
        page++;

    }

    @Override
    public void isLoadData(boolean isLoad) {

        // Passes whether data was loaded to RefreshHelper, which ends the refresh layout's current
        // state.
        RefreshHelper.getInstance().finishRefresh(isLoad, swipeRefreshLayout);
    }

    /**
     * The base loading-dialog callbacks are empty here, because MultipleStatusView shows the
     * loading state.
     */
    @Override
    public void showLoadV(String msg) {

    }

    @Override
    public void closeLoadV() {

    }
}
