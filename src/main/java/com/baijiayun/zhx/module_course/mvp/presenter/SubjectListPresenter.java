/*
 * Runs one request per getSubjectInfo call and maps each observer callback onto one state of the
 * view. Those states are loading before the request, the list or the empty state on success, the
 * no-network state, and the error state. The request's Disposable is added to the presenter so it
 * is tracked with the presenter's other subscriptions.
 */
package com.baijiayun.zhx.module_course.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_course.mvp.contract.SubjectListContract;
import com.baijiayun.zhx.module_course.mvp.model.SubjectListModule;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Loads the courses of one subject into the list, or the empty, error or no-network view.
 */
public class SubjectListPresenter extends SubjectListContract.SubjectListPresenter {

    public SubjectListPresenter(SubjectListContract.ISubjectListView mView) {
        this.mView = mView;
        this.mModel = new SubjectListModule();
    }

    @Override
    public void getSubjectInfo(String id) {
        HttpManager.getInstance().commonRequest(((SubjectListContract.ISubjectListModule) mModel).getSubjectInfo(id), new BJYNetObserver<ListItemResult<CommonCourseItemBean>>() {
            @Override
            public void onPreRequest() {
                mView.showLoadView();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(ListItemResult<CommonCourseItemBean> result) {
                List<CommonCourseItemBean> list = result.getList();
                // A null list and an empty one both lead to showNoData; only a list with at least
                // one course reaches dataSuccess.
                if (list != null && list.size() != 0) {
                    mView.dataSuccess(list);
                } else {
                    mView.showNoData();
                }
            }

            @Override
            public void onNoNetwork() {
                // Keeps the observer's own no-network handling before switching the view to its
                // no-network state.
                super.onNoNetwork();
                mView.showNoNetWork();
            }

            @Override
            public void onFail(ApiException e) {
                // The exception is not passed on, so every failure gives the same error view.
                mView.showErrorData();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
