/*
 * Lists the user's groups in a vertical RecyclerView that sits inside a MultipleStatusView, which
 * switches between loading, no-network, empty, error and content states. The presenter drives the
 * screen: processLogic asks it for the list, and it answers through the view callbacks. Tapping a
 * row opens GroupTopicActivity for that group. Leaving a group is a round trip. The row's join
 * button hands the item to the presenter, showUnJoinConfirm asks the user, and on confirm it calls
 * cancelJoin with the same position and item. updateGroupItem then drops the row.
 */
package com.baijiayun.zhx.module_community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_community.R;
import com.baijiayun.zhx.module_community.adapter.GroupListAdapter;
import com.baijiayun.zhx.module_community.bean.CommunityMessageBean;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;
import com.baijiayun.zhx.module_community.contract.MyGroupListContract;
import com.baijiayun.zhx.module_community.presenter.MyGroupListPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.widget.dialog.MessageDialog;
import com.nj.baijiayun.module_common.widget.DialogFactory;

import io.reactivex.functions.Consumer;

import java.util.List;

public class MyGroupListActivity extends BjyMvpActivity<MyGroupListContract.AMyGroupListPresenter> implements MyGroupListContract.IMyGroupListView {
    private MultipleStatusView multipleStatusView;
    private TopBarView topBarView;
    private RecyclerView recyclerView;
    private GroupListAdapter adapter;

    @Override
    protected MyGroupListContract.AMyGroupListPresenter onCreatePresenter() {
        return new MyGroupListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.community_activity_group_list);
        topBarView = getViewById(R.id.top_bar_view);
        multipleStatusView = getViewById(R.id.multiplestatusview);
        multipleStatusView.setContentViewResId(R.layout.basic_recycler_layout);

        recyclerView = getViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Draws a 1dp divider between rows in the shared line color.
        recyclerView.addItemDecoration(
            new CommonLineDividerDecoration(this, RecyclerView.VERTICAL)
                .setLineWidthDp(1)
                .setLineColor(ContextCompat.getColor(this, R.color.common_line_color))
                .setLinePaddingDp(10, 0, 10, 0)
        );
        adapter = new GroupListAdapter(this);
        adapter.setAllIn(true);
        recyclerView.setAdapter(adapter);

        // Clears the top bar's right text so that only the title shows.
        topBarView.getRightTextView().setText("");
        topBarView.getCenterTextView().setText(R.string.community_my_group);

    }

    @Override
    protected void registerListener() {
        // Every top-bar click is treated as back, whatever its action code.
        topBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                onBackPressed();
            }
        });
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<GroupInfoBean>() {
            @Override
            public void onItemClick(int position, View v, GroupInfoBean item) {
                openGroupTopic(position, v, item);
            }

            void openGroupTopic(int position, View v, GroupInfoBean groupInfoBean) {
                Intent intent = new Intent(MyGroupListActivity.this, GroupTopicActivity.class);
                // The bean goes under the "group_info" key, so GroupTopicActivity must read it
                // with that same key; putExtra accepts it only as a Serializable or Parcelable
                // value.
                intent.putExtra("group_info", groupInfoBean);
                startActivity(intent);
            }
        });
        // Any CommunityMessageBean reloads the list, but only while isFront() is false, so the
        // refresh happens while the user is on another screen.
        RxBus.getInstanceBus().registerRxBus(this, CommunityMessageBean.class, new Consumer<CommunityMessageBean>() {
            @Override
            public void accept(CommunityMessageBean communityMessageBean) throws Exception {
                handleMessage(communityMessageBean);
            }

            void handleMessage(CommunityMessageBean communityMessageBean) throws Exception {
                if (!isFront()) {
                    mPresenter.getGroupList();
                }
            }
        });

        // The join button does not cancel directly; it goes through the presenter's
        // handleUnJoinGroup, and the confirm dialog below is the step that leads to cancelJoin.
        adapter.setOnJoinListener(new GroupListAdapter.OnJoinListener() {
            @Override
            public void onJoinClick(int position, GroupInfoBean item) {
                mPresenter.handleUnJoinGroup(position, item);
            }
        });


    }

    @Override
    protected void processLogic(@Nullable Bundle savedInstanceState) {
        // Initial load; the presenter reports back through the status and data callbacks below.
        mPresenter.getGroupList();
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
    public void dataSuccess(List<GroupInfoBean> groupInfoBeans) {
        // The content state is shown before the adapter is filled. true sits in the slot
        // TopicDetailActivity uses for isRefresh, so every delivery is handled as a refresh.
        multipleStatusView.showContent();
        adapter.addAll(groupInfoBeans, true);
    }

    @Override
    public void showUnJoinConfirm(int position, GroupInfoBean groupInfoBean) {
        // No negative listener is set here; only the positive button calls back into this screen.
        MessageDialog messageDialog = DialogFactory.createSelectDialog(this)
                .setTitleRes(R.string.common_tip)
                .setContentRes(R.string.community_unjoin_tip)
                .setNegativeRes(R.string.common_cancel)
                .setPositiveRes(R.string.common_confirm);
        messageDialog.setPositiveListener(new MessageDialog.PositiveListener() {
            @Override
            public void onPositive() {
                // Dismissed before cancelJoin, so the dialog closes however the request turns out.
                messageDialog.dismiss();
                mPresenter.cancelJoin(position, groupInfoBean);
            }
        });

        messageDialog.show();

    }

    @Override
    public void updateGroupItem(GroupInfoBean groupInfoBean) {
        // Removes by bean rather than by position. Once the last group is gone, the same empty
        // state that showNoData uses replaces the list.
        adapter.removeItem(groupInfoBean);
        if (adapter.getItemCount() == 0) {
            multipleStatusView.showEmpty();
        }

    }
}
