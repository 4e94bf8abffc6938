/*
 * Ties one group's page together: AGroupTopicPresenter fetches a GroupDetailBean through
 * IGroupDetailModel and redraws through IGroupTopicView.
 */
package com.baijiayun.zhx.module_community.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.zhx.module_community.bean.GroupDetailBean;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

/**
 * One group's page: its information, joining or leaving it, and its members.
 */
public interface GroupTopicContract {

    interface IGroupDetailModel extends BaseModel {
        Observable<BaseResult<GroupDetailBean>> getGroupDetail(int id);
    }

    interface IGroupTopicView extends BaseView {
        void updateGroupInfo(GroupInfoBean groupInfo);

        void updateJoinTv(boolean isJoined);

        void showUnJoinConfirm(GroupInfoBean groupInfo);

        void startGroupInfoActivity(GroupDetailBean detailBean);
    }

    abstract class AGroupTopicPresenter extends BasePresenter<IGroupTopicView, IGroupDetailModel> {
        /**
         * Takes both the bean already on screen and its id; the view passes mGroupInfo and
         * mGroupInfo.getId().
         */
        public abstract void getGroupDetailInfo(GroupInfoBean groupInfo, int groupId);

        public abstract void handleJoinClick();

        /**
         * The view opens the member screen through startGroupInfoActivity, which does nothing when
         * handed a null detail.
         */
        public abstract void handleAllUserClick();

        /**
         * Called from the leave confirmation with the group it was shown for.
         */
        public abstract void join(GroupInfoBean groupInfo);
    }
}
