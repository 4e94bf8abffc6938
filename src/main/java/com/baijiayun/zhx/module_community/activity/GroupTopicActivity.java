/*
 * Shows one group, starting from the GroupInfoBean in the intent and refreshing it once the
 * presenter has fetched the group's detail. processLogic draws the header from the passed bean,
 * then getGroupDetailInfo asks for the detail. The presenter drives the view through
 * updateGroupInfo, updateJoinTv, showUnJoinConfirm and startGroupInfoActivity. The topic list is a
 * CommunityMainFragment built with this group's id, and any CommunityMessageBean on the RxBus
 * reloads it. mGroupInfo is shared by the header, the publish action and the fragment.
 */
package com.baijiayun.zhx.module_community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_community.R;
import com.baijiayun.zhx.module_community.bean.CommunityMessageBean;
import com.baijiayun.zhx.module_community.bean.GroupDetailBean;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;
import com.baijiayun.zhx.module_community.contract.GroupTopicContract;
import com.baijiayun.zhx.module_community.fragment.CommunityMainFragment;
import com.baijiayun.zhx.module_community.presenter.GroupTopicPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.widget.DialogFactory;
import com.nj.baijiayun.module_common.widget.dialog.MessageDialog;

/**
 * One group: its information with the join button and members, and its topics below. The right of
 * the top bar posts a new topic in the group.
 */
public class GroupTopicActivity extends BjyMvpActivity<GroupTopicContract.AGroupTopicPresenter> implements GroupTopicContract.IGroupTopicView {
    /**
     * The group, a GroupInfoBean.
     */
    public static final String EXTRA_GROUP_INFO = "group_info";
    /**
     * Topics a page of the group's list.
     */
    private static final int PAGE_SIZE = 10;
    private TopBarView mTopBarView;
    private ImageView mGroupIv;
    private TextView mNameTv, mPeopleCountTv, mTopicCountTv, mDescTv, mJoinTv, mMembersTv;
    private GroupInfoBean mGroupInfo;
    /**
     * Kept as a field so the RxBus handler can reload the topics without looking the fragment up.
     */
    private CommunityMainFragment mTopicFragment;

    @Override
    protected GroupTopicContract.AGroupTopicPresenter onCreatePresenter() {
        return new GroupTopicPresenter(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.community_activity_group_topic);
        mTopBarView = getViewById(R.id.top_bar_view);
        mGroupIv = getViewById(R.id.iv_group);
        mNameTv = getViewById(R.id.tv_name);
        mPeopleCountTv = getViewById(R.id.tv_people_count);
        mTopicCountTv = getViewById(R.id.tv_topic_count);
        mDescTv = getViewById(R.id.tv_desc);
        mJoinTv = getViewById(R.id.tv_join);
        mMembersTv = getViewById(R.id.tv_see_all);
        mGroupInfo = (GroupInfoBean) getIntent().getSerializableExtra(EXTRA_GROUP_INFO);
        mTopicFragment = CommunityMainFragment.newInstance(PAGE_SIZE, mGroupInfo.getId());
        // replace rather than add: on recreation it removes the restored fragment from
        // fl_container instead of stacking a second one beside it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, mTopicFragment).commit();
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener((v, action, extra) -> {
            if (action != TopBarView.ACTION_RIGHT_TEXT) {
                onBackPressed();
            } else if (checkLogin()) {
                Intent intent = new Intent(this, TopicPublishActivity.class);
                // group_id is sent as a String, not an int, so TopicPublishActivity has to read it
                // as a string extra.
                intent.putExtra("group_id", String.valueOf(mGroupInfo.getId()));
                startActivity(intent);
            }
        });
        mJoinTv.setOnClickListener(v -> {
            if (checkLogin()) {
                mPresenter.handleJoinClick();
            }
        });
        mMembersTv.setOnClickListener(v -> mPresenter.handleAllUserClick());
        // A topic posted in the group reloads its topics.
        RxBus.getInstanceBus().registerRxBus(this, CommunityMessageBean.class, message -> {
            // An event can arrive while the fragment is not attached; initData runs only on an
            // added fragment.
            if (mTopicFragment.isAdded()) {
                mTopicFragment.initData();
            }
        });
    }

    /**
     * Relies on initView having read mGroupInfo. Drawing from it first fills the header before the
     * detail request returns.
     */
    @Override
    protected void processLogic(@Nullable Bundle savedInstanceState) {
        updateGroupInfo(mGroupInfo);
        mPresenter.getGroupDetailInfo(mGroupInfo, mGroupInfo.getId());
    }

    @Override
    public void updateGroupInfo(GroupInfoBean groupInfo) {
        // Replacing mGroupInfo makes later publish taps use the newer bean. is_group 1 gives the
        // joined look; any other value, 0 included, gives the join look.
        mGroupInfo = groupInfo;
        mTopBarView.getCenterTextView().setText(groupInfo.getName());
        GlideManager.getInstance().setCommonPhoto(mGroupIv, this, groupInfo.getImg());
        mNameTv.setText(groupInfo.getName());
        mPeopleCountTv.setText(String.valueOf(groupInfo.getUser_count()));
        mTopicCountTv.setText(String.valueOf(groupInfo.getQuestion_count()));
        mDescTv.setText(groupInfo.getIntroduce());
        updateJoinTv(groupInfo.getIs_group() == 1);
    }

    @Override
    public void updateJoinTv(boolean isJoined) {
        // Joined: the in-group label in content-text colour on the empty shape. Not joined: the
        // join label in white on the blue shape.
        mJoinTv.setText(isJoined ? R.string.community_in_group : R.string.community_join_group);
        mJoinTv.setTextColor(ContextCompat.getColor(this, isJoined ? R.color.main_text_color_content : R.color.white));
        mJoinTv.setBackground(ContextCompat.getDrawable(this, isJoined ? R.drawable.common_shape_button_rect3_empty : R.drawable.common_shape_button_rect3_blue));
    }

    @Override
    public void showUnJoinConfirm(GroupInfoBean groupInfo) {
        MessageDialog dialog = DialogFactory.createSelectDialog(this)
                .setTitleRes(R.string.common_tip)
                .setContentRes(R.string.community_unjoin_tip)
                .setNegativeRes(R.string.common_cancel)
                .setPositiveRes(R.string.common_confirm);
        // The dialog closes before join is sent, and join gets the same bean the presenter asked
        // about.
        dialog.setPositiveListener(() -> {
            dialog.dismiss();
            mPresenter.join(groupInfo);
        });
        dialog.show();
    }

    @Override
    public void startGroupInfoActivity(GroupDetailBean detailBean) {
        // Nothing to show before the group's detail has loaded.
        if (detailBean != null) {
            Intent intent = new Intent(this, GroupInfoActivity.class);
            intent.putExtra(GroupInfoActivity.EXTRA_GROUP_DETAIL, detailBean);
            startActivity(intent);
        }
    }
}
