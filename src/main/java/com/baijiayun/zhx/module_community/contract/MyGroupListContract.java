/*
 * Declares the view and presenter for the list of groups the user has joined. The presenter loads
 * the groups into dataSuccess. handleUnJoinGroup only asks the view to confirm. The confirmed
 * leave goes through cancelJoin, which reports the changed group back through updateGroupItem.
 */
package com.baijiayun.zhx.module_community.contract;

import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;

import java.util.List;

/**
 * The groups the user has joined; leaving one asks first and takes it off the list.
 */
public interface MyGroupListContract {

    interface IMyGroupListView extends MultiStateView {
        void dataSuccess(List<GroupInfoBean> list);

        void showUnJoinConfirm(int position, GroupInfoBean groupInfo);

        void updateGroupItem(GroupInfoBean groupInfo);
    }

    /**
     * Uses GroupListContract's model type rather than declaring a model of its own.
     */
    abstract class AMyGroupListPresenter extends BasePresenter<IMyGroupListView, GroupListContract.IGroupListModel> {
        public abstract void getGroupList();

        public abstract void handleUnJoinGroup(int position, GroupInfoBean groupInfo);

        public abstract void cancelJoin(int position, GroupInfoBean groupInfo);
    }
}
