/*
 * Runs the all-groups screen. getGroupList loads the groups and shows either the list or a no-data
 * state. handleJoinGroup routes a tap either to a leave confirmation, for members, or straight to
 * join. join sends the inverted membership flag and, on status 200, flips the item's is_group in
 * place and asks the view to redraw that position. For join, the loader opened in onPreRequest is
 * closed on both success and failure.
 */
package com.baijiayun.zhx.module_community.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;
import com.baijiayun.zhx.module_community.contract.GroupListContract;
import com.baijiayun.zhx.module_community.model.GroupListModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class GroupListPresenter extends GroupListContract.AGroupListPresenter {

    public GroupListPresenter(GroupListContract.IGroupListView mView) {
        this.mView = mView;
        mModel = new GroupListModel();
    }

    /**
     * Set to the most recently loaded list on each successful load.
     */
    private List<GroupInfoBean> allGroup;

    @Override
    public void getGroupList() {
        HttpManager.getInstance().commonRequest(((GroupListContract.IGroupListModel) mModel).getGroupList(), new BJYNetObserver<List<GroupInfoBean>>() {

            @Override
            public void onPreRequest() {
                mView.showLoadView();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(List<GroupInfoBean> data) {
                showGroupList(data);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showErrorData();
            }

            @Override
            public void onComplete() {

            }

            void showGroupList(List<GroupInfoBean> lists) {
                allGroup = lists;
                // An empty list shows the no-data state. Because the model returns an empty list
                // when group_list or list is missing, those responses end here too.
                if (lists.size() == 0) {
                    mView.showNoData();
                } else {
                    mView.dataSuccess(lists);
                }
            }
        });
    }

    @Override
    public void handleJoinGroup(int pos, GroupInfoBean item) {
        // Members only get a confirmation prompt here, because this branch does not call join, so
        // no request is sent.
        if (item.getIs_group() == 1) {
            mView.showUnJoinConfirm(pos, item);
        } else {
            join(pos, item);
        }
    }

    @Override
    public void join(final int position, final GroupInfoBean groupInfo) {
        // 1 - is_group inverts membership: 0 becomes 1 and 1 becomes 0.
        HttpManager.getInstance().commonRequest(((GroupListContract.IGroupListModel) mModel).joinGroup(groupInfo.getId(), 1 - groupInfo.getIs_group()), new BJYNetObserver<BaseResult>() {

            @Override
            public void onPreRequest() {
                mView.showLoadV();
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
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            void handleJoinResult(BaseResult result) {
                // Only status 200 changes local state. Any other status leaves the item as it was
                // and still closes the loader, without showing a message.
                if (result.getStatus() == 200) {
                    // The same GroupInfoBean the view holds is flipped in place, and then only
                    // that position is redrawn.
                    groupInfo.setIs_group(1 - groupInfo.getIs_group());
                    mView.updateGroupItem(position, groupInfo);
                }
                mView.closeLoadV();
            }
        });
    }
}
