/*
 * Shows a paged list of topics built on BaseRefreshFragment; this subclass supplies the presenter,
 * the adapter, the list styling and the item click. newInstance stores a type and a group id in
 * the arguments, and initView hands the group id to the presenter. Tapping an item opens that
 * topic's detail screen.
 */
package com.baijiayun.zhx.module_community.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.zhx.module_community.activity.TopicDetailActivity;
import com.baijiayun.zhx.module_community.adapter.TopicItemAdapter;
import com.baijiayun.zhx.module_community.bean.TopicHotBean;
import com.baijiayun.zhx.module_community.bean.TopicInfoBean;
import com.baijiayun.zhx.module_community.contract.CommunityMainContract;
import com.baijiayun.zhx.module_community.presenter.CommunityMainPresenter;
import com.nj.baijiayun.module_common.template.multirefresh.BaseRefreshFragment;

public class CommunityMainFragment extends BaseRefreshFragment<TopicInfoBean, CommunityMainContract.ICommunityMainPresenter>
        implements CommunityMainContract.ICommunityMainView{

    /**
     * Both values go into the arguments bundle, but this class reads back only groupId.
     */
    public static CommunityMainFragment newInstance(int type, int groupId) {
        CommunityMainFragment fragment = new CommunityMainFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("groupId", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CommunityMainContract.ICommunityMainPresenter onCreatePresenter() {
        return new CommunityMainPresenter(this);
    }

    @Override
    public void initView() {
        super.initView();

        // The group id is given to the presenter after super.initView has run. If the groupId key
        // is absent it reads as 0.
        mPresenter.setGroupId(getArguments().getInt("groupId", 0));
    }

    @Override
    protected void initRecyclerViewStyle(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new CommonLineDividerDecoration(mActivity, RecyclerView.VERTICAL, false).setLineWidthDp(10));
    }

    @Override
    protected void onPageItemClick(int position, TopicInfoBean itemData) {
        Intent intent = new Intent(mActivity, TopicDetailActivity.class);
        // Here the topic id comes from getId. MyCommunityFragment passes getQuestion_id under the
        // same key.
        intent.putExtra("extra_topic_id", itemData.getId());
        startActivity(intent);
    }

    @Override
    public CommonRecyclerAdapter getRecyclerAdapter() {
        // Each call builds a new TopicItemAdapter.
        return new TopicItemAdapter(mActivity);
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }

    @Override
    public void dataSuccess(TopicHotBean data) {

    }
}
