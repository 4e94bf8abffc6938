/*
 * Fetches the newest notice and passes its message part to the view. A loading view is shown while
 * the request runs, and failures are reported as a toast.
 */
package com.baijiayun.zhx.module_public.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_public.bean.NewestNoticeBean;
import com.baijiayun.zhx.module_public.mvp.contract.NoticeContract;
import com.baijiayun.zhx.module_public.mvp.model.NoticeModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

/**
 * 公告通知
 */

public class NoticePresenter extends NoticeContract.NoticePresenter {

    public NoticePresenter(NoticeContract.INoticeView iNoticeView) {
        super();
        this.mView = iNoticeView;
        this.mModel = new NoticeModel();
    }

    @Override
    public void getNoticeInfo() {
        // The model is cast to the notice contract's model type to reach getNoticeInfo.
        HttpManager.getInstance().commonRequest(((NoticeContract.INoticeModel) this.mModel).getNoticeInfo(),
                new BJYNetObserver<BaseResult<NewestNoticeBean>>() {

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(BaseResult<NewestNoticeBean> data) {
                        // Only the Message inside NewestNoticeBean is passed to the view.
                        NewestNoticeBean.Message message = data.getData().getMessage();
                        mView.dataSuccess(message);

                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Loading is closed both here and in onComplete, so the view opened in
                        // onPreRequest is closed whichever of the two runs.
                        mView.showToastMsg(e.getMessage());
                        mView.closeLoadV();
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }
                });
    }
}
