/*
 * Drives the screen listing the groups the user has joined. getGroupList fills the view or shows
 * the empty or error state. Leaving a group goes through the view's confirmation first, then
 * cancelJoin sends the leave request under a loading dialog. On a 200 status the group is marked
 * as no longer joined, its row is updated and a community message is posted on the RxBus for other
 * subscribers.
 */
package com.baijiayun.zhx.module_community.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.zhx.module_community.bean.CommunityMessageBean;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;
import com.baijiayun.zhx.module_community.contract.MyGroupListContract;
import com.baijiayun.zhx.module_community.model.GroupListModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class MyGroupListPresenter extends MyGroupListContract.AMyGroupListPresenter {

    public MyGroupListPresenter(MyGroupListContract.IMyGroupListView view) {
        mView = view;
        mModel = new GroupListModel();
    }

    @Override
    public void getGroupList() {
        HttpManager.getInstance().commonRequest(mModel.getMyGroupList(), new BJYNetObserver<List<GroupInfoBean>>() {
            @Override
            public void onPreRequest() {
                mView.showLoadView();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(List<GroupInfoBean> list) {
                // An empty list shows the no-data state instead of calling dataSuccess.
                if (list.size() == 0) {
                    mView.showNoData();
                } else {
                    mView.dataSuccess(list);
                }
            }

            @Override
            public void onFail(ApiException e) {
                mView.showErrorData();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void handleUnJoinGroup(int position, GroupInfoBean groupInfo) {
        // Makes no request; leaving happens only through cancelJoin.
        mView.showUnJoinConfirm(position, groupInfo);
    }

    @Override
    public void cancelJoin(int position, final GroupInfoBean groupInfo) {
        // is_join 0 leaves the group.
        HttpManager.getInstance().commonRequest(mModel.joinGroup(groupInfo.getId(), 0), new BJYNetObserver<BaseResult>() {
            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(BaseResult result) {
                // The dialog closes on every outcome, including a non-200 status, which changes
                // nothing else.
                mView.closeLoadV();
                if (result.getStatus() == 200) {
                    // The bean passed in is changed in place, so anything holding this same object
                    // now reads is_group 0.
                    groupInfo.setIs_group(0);
                    mView.updateGroupItem(groupInfo);
                    // Posted only after a 200 status, so bus subscribers hear of the leave only
                    // once the server accepted it.
                    RxBus.getInstanceBus().post(new CommunityMessageBean(2, null));
                }
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
