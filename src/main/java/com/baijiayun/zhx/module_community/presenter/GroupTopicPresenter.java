/*
 * Drives a single group's topic screen. getGroupDetailInfo must run first: it stores the group id
 * and, on success, caches the detail bean and its group info, which handleJoinClick,
 * handleAllUserClick and join rely on. A successful join or leave posts a CommunityMessageBean on
 * RxBus, flips the local membership flag, updates the join label, and reloads the group detail
 * from the server.
 */
package com.baijiayun.zhx.module_community.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.zhx.module_community.bean.CommunityMessageBean;
import com.baijiayun.zhx.module_community.bean.GroupDetailBean;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;
import com.baijiayun.zhx.module_community.contract.GroupTopicContract;
import com.baijiayun.zhx.module_community.model.GroupDetailModel;
import com.baijiayun.zhx.module_community.model.GroupListModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class GroupTopicPresenter extends GroupTopicContract.AGroupTopicPresenter {

    /**
     * mDetailBean and mGroupInfo stay null until a detail load succeeds; both are replaced on
     * every later successful load.
     */
    private GroupDetailBean mDetailBean;
    private GroupInfoBean mGroupInfo;
    /**
     * groupId is set by getGroupDetailInfo, and join uses it rather than the id of the info it is
     * given.
     */
    private int groupId;

    public GroupTopicPresenter(GroupTopicContract.IGroupTopicView mView) {
        this.mView = mView;
        mModel = new GroupDetailModel();
        listModel = new GroupListModel();
    }

    @Override
    public void handleJoinClick() {
        // This requires a completed detail load, because mGroupInfo is only filled in
        // showGroupDetail.
        if (mGroupInfo.getIs_group() == 1) {
            mView.showUnJoinConfirm(mGroupInfo);
        } else {
            join(mGroupInfo);
        }
    }

    @Override
    public void handleAllUserClick() {
        mView.startGroupInfoActivity(mDetailBean);
    }

    private GroupListModel listModel;

    @Override
    public void join(final GroupInfoBean info) {
        // The request targets the stored groupId and sends 1 - is_group, so a member sends 0 and a
        // non-member sends 1.
        HttpManager.getInstance().commonRequest(listModel.joinGroup(groupId, 1 - info.getIs_group()), new BJYNetObserver<BaseResult>() {

            // No loader is shown for join; the follow-up detail reload shows and closes its own.
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(BaseResult data) {
                handleJoinResult(data);
            }

            @Override
            public void onFail(ApiException e) {
                // A failure only shows a toast; membership and the join label are left unchanged.
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            void handleJoinResult(BaseResult result) {
                if (result.getStatus() == 200) {
                    // Other RxBus subscribers receive a CommunityMessageBean with type 2 and a
                    // null payload; this class does not interpret it.
                    RxBus.getInstanceBus().post(new CommunityMessageBean(2, null));
                    info.setIs_group(1 - info.getIs_group());
                    mView.updateJoinTv(info.getIs_group() == 1);
                    // getGroupDetailInfo does not read its first argument, so null is passed. The
                    // reload replaces mGroupInfo with a fresh object from the server.
                    getGroupDetailInfo(null, groupId);
                }
            }
        });
    }

    @Override
    public void getGroupDetailInfo(GroupInfoBean groupInfo, int gid) {
        // The id is stored before the request is made, so join uses it even if this load fails.
        groupId = gid;
        HttpManager.getInstance().commonRequest(((GroupTopicContract.IGroupDetailModel) mModel).getGroupDetail(gid), new BJYNetObserver<BaseResult<GroupDetailBean>>() {
            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(BaseResult<GroupDetailBean> data) {
                showGroupDetail(data);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
                // The loader is closed on failure as well, matching the close in showGroupDetail.
                mView.closeLoadV();
            }

            @Override
            public void onComplete() {

            }

            void showGroupDetail(BaseResult<GroupDetailBean> data) {
                mView.closeLoadV();
                GroupDetailBean bean = data.getData();
                // The detail's embedded group info becomes the object that handleJoinClick checks
                // and join updates.
                mGroupInfo = bean.getGroup_info();
                mDetailBean = bean;
                mView.updateGroupInfo(mGroupInfo);
            }
        });
    }
}
