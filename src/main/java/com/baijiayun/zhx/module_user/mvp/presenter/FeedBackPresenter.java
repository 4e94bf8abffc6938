/*
 * Sends the user's feedback form and reports back to the view. A loading view shows from the start
 * of the request until it completes or fails. A failure shows its message as a toast, and a
 * success hands the whole result to the view. Each request's disposable goes to the presenter
 * through addSubscribe.
 */
package com.baijiayun.zhx.module_user.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_user.bean.FeedbackBean;
import com.baijiayun.zhx.module_user.mvp.contract.FeedBackContract;
import com.baijiayun.zhx.module_user.mvp.model.FeedBackModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 提交意见反馈
 */
public class FeedBackPresenter extends FeedBackContract.FeedBackPresenter {

    public FeedBackPresenter(FeedBackContract.FeedBackView view) {
        this.mView = view;
        this.mModel = new FeedBackModel();
    }

    @Override
    public void setOpinion(Map<String, String> params) {
        // The params map goes to the model as given; the presenter adds or checks no fields.
        HttpManager.getInstance().commonRequest(mModel.setOpinion(params), new BJYNetObserver<BaseResult<FeedbackBean>>() {
            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(BaseResult<FeedbackBean> result) {
                // Success leaves the loading view on, and onComplete closes it afterwards.
                mView.setData(result);
            }

            @Override
            public void onFail(ApiException e) {
                // A failure closes the loading view here, so a failed request does not leave it
                // showing.
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }
        });
    }
}
