/*
 * Lists every community group through GroupListPresenter and this view. processLogic asks for the
 * list, and the presenter answers through dataSuccess, the empty, error and no-network states,
 * showUnJoinConfirm and updateGroupItem. Tapping a row opens GroupTopicActivity with that
 * GroupInfoBean. Tapping its join button reaches the presenter only when checkLogin passes.
 * Leaving a group goes through a confirm dialog whose positive button calls join. Any
 * CommunityMessageBean on the RxBus reloads the whole list.
 */
package com.baijiayun.zhx.module_community.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_community.R;
import com.baijiayun.zhx.module_community.adapter.GroupListAdapter;
import com.baijiayun.zhx.module_community.bean.CommunityMessageBean;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;
import com.baijiayun.zhx.module_community.contract.GroupListContract;
import com.baijiayun.zhx.module_community.presenter.GroupListPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.widget.DialogFactory;
import com.nj.baijiayun.module_common.widget.dialog.MessageDialog;

import java.util.List;

/**
 * Every group, each with a join button. The right of the top bar opens the user's own groups.
 */
public class GroupListActivity extends BjyMvpActivity<GroupListContract.AGroupListPresenter> implements GroupListContract.IGroupListView {
    private MultipleStatusView multipleStatusView;
    private TopBarView topBarView;
    private GroupListAdapter adapter;

    /**
     * Supplies the presenter that processLogic and the listeners below reach as mPresenter.
     */
    @Override
    protected GroupListContract.AGroupListPresenter onCreatePresenter() {
        return new GroupListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.community_activity_group_list);
        topBarView = getViewById(R.id.top_bar_view);
        multipleStatusView = getViewById(R.id.multiplestatusview);
        multipleStatusView.setContentViewResId(R.layout.basic_recycler_layout);
        RecyclerView recyclerView = getViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new CommonLineDividerDecoration(this, RecyclerView.VERTICAL)
                .setLineWidthDp(1)
                .setLineColor(ContextCompat.getColor(this, R.color.common_line_color))
                .setLinePaddingDp(10, 0, 10, 0));
        adapter = new GroupListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void registerListener() {
        // Any action other than the right-hand text, the left button included, goes back.
        topBarView.setListener((v, action, extra) -> {
            if (action == TopBarView.ACTION_RIGHT_TEXT) {
                startActivity(new Intent(this, MyGroupListActivity.class));
            } else {
                onBackPressed();
            }
        });
        adapter.setOnItemClickListener((position, v, item) -> {
            Intent intent = new Intent(this, GroupTopicActivity.class);
            intent.putExtra(GroupTopicActivity.EXTRA_GROUP_INFO, item);
            startActivity(intent);
        });
        // Login is checked before the presenter sees the tap, so handleJoinGroup only runs for a
        // logged-in user.
        adapter.setOnJoinListener((position, item) -> {
            if (checkLogin()) {
                mPresenter.handleJoinGroup(position, item);
            }
        });
        // Retry from the error or no-network state fetches the full list again.
        multipleStatusView.setOnRetryClickListener(v -> mPresenter.getGroupList());
        // Joining or leaving a group elsewhere reloads the list.
        RxBus.getInstanceBus().registerRxBus(this, CommunityMessageBean.class, message -> mPresenter.getGroupList());
    }

    @Override
    protected void processLogic(@Nullable Bundle savedInstanceState) {
        mPresenter.getGroupList();
    }

    @Override
    public void dataSuccess(List<GroupInfoBean> list) {
        multipleStatusView.showContent();
        adapter.addAll(list, true);
    }

    @Override
    public void showUnJoinConfirm(int position, GroupInfoBean groupInfo) {
        MessageDialog dialog = DialogFactory.createSelectDialog(this)
                .setTitleRes(R.string.common_tip)
                .setContentRes(R.string.community_unjoin_tip)
                .setNegativeRes(R.string.common_cancel)
                .setPositiveRes(R.string.common_confirm);
        // The dialog is dismissed before join is called. position and groupInfo are the same ones
        // the presenter passed in, so its answer can name the same row.
        dialog.setPositiveListener(() -> {
            dialog.dismiss();
            mPresenter.join(position, groupInfo);
        });
        dialog.show();
    }

    /**
     * Only the row at position is redrawn and groupInfo is unused, so the row shows whatever the
     * adapter's item already holds at that moment.
     */
    @Override
    public void updateGroupItem(int position, GroupInfoBean groupInfo) {
        adapter.notifyItemChanged(position);
    }

    /**
     * These four states map one to one onto the MultipleStatusView; a later dataSuccess switches
     * back to content.
     */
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
}
