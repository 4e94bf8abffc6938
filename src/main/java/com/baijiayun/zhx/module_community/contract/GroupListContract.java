/*
 * Ties the all-groups screen together: AGroupListPresenter loads through IGroupListModel and
 * reports to IGroupListView, driving its list, its leave confirmation, its row updates and the
 * MultiStateView states.
 */
package com.baijiayun.zhx.module_community.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;
import com.nj.baijiayun.module_common.bean.BaseResult;

import java.util.List;

import io.reactivex.Observable;

/**
 * All groups, each with a join button; leaving a group asks first.
 */
public interface GroupListContract {

    interface IGroupListModel extends BaseModel {
        /**
         * The model answers plain lists, so the raw JSON of the group list responses is unpacked
         * in the model, not the presenter.
         */
        Observable<List<GroupInfoBean>> getGroupList();

        Observable<List<GroupInfoBean>> getMyGroupList();

        /**
         * is_join 1 joins the group and 0 leaves it, as in the joinGroup request.
         */
        Observable<BaseResult> joinGroup(int id, int is_join);
    }

    interface IGroupListView extends MultiStateView {
        void dataSuccess(List<GroupInfoBean> list);

        void showUnJoinConfirm(int position, GroupInfoBean groupInfo);

        void updateGroupItem(int position, GroupInfoBean groupInfo);
    }

    abstract class AGroupListPresenter extends BasePresenter<IGroupListView, IGroupListModel> {
        public abstract void getGroupList();

        /**
         * Entry point for a join button tap. join is what the view calls after the confirm
         * dialog's positive button.
         */
        public abstract void handleJoinGroup(int position, GroupInfoBean groupInfo);

        public abstract void join(int position, GroupInfoBean groupInfo);
    }
}
