/*
 * Shows a group and its members from the GroupDetailBean passed in the intent, with no request of
 * its own. initView builds a six-column grid, hands the bean to GroupInfoAdapter and switches the
 * status view straight to content; every top bar action goes back.
 */
package com.baijiayun.zhx.module_community.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_community.R;
import com.baijiayun.zhx.module_community.adapter.GroupInfoAdapter;
import com.baijiayun.zhx.module_community.bean.GroupDetailBean;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;

/**
 * A group's information and all its members, six to a row.
 */
public class GroupInfoActivity extends BjyBaseActivity {
    /**
     * The group with its members, a GroupDetailBean.
     */
    public static final String EXTRA_GROUP_DETAIL = "group_detail";
    private TopBarView mTopBarView;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.community_activity_group_list);
        mTopBarView = getViewById(R.id.top_bar_view);
        // Clears the right-hand text of the top bar; this screen's listener treats every action as
        // back, so nothing there should invite a tap.
        mTopBarView.getRightTextView().setText("");
        MultipleStatusView multipleStatusView = getViewById(R.id.multiplestatusview);
        multipleStatusView.setContentViewResId(R.layout.basic_recycler_layout);
        RecyclerView recyclerView = getViewById(R.id.recyclerView);
        // The manager is set first: the adapter gives the header a whole row when it is attached.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        GroupInfoAdapter adapter = new GroupInfoAdapter(this);
        recyclerView.setAdapter(adapter);
        // The extra is required: without it the bean is null and reading its group_info on the
        // next line throws.
        GroupDetailBean detailBean = (GroupDetailBean) getIntent().getSerializableExtra(EXTRA_GROUP_DETAIL);
        mTopBarView.getCenterTextView().setText(detailBean.getGroup_info().getName());
        adapter.setData(detailBean);
        // Content is shown at once because the data came with the intent; the loading, empty and
        // error states are never used here.
        multipleStatusView.showContent();
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener((v, action, extra) -> onBackPressed());
    }

    @Override
    protected void processLogic(@Nullable Bundle savedInstanceState) {
    }
}
