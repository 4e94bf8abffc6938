/*
 * Fetches the home page data on each getHomePageData call and hands its content to the view
 * through SuccessIndexData. The loading view is closed in onFail after a failure and in onComplete
 * after a good reply. No loading view is opened here, because onPreRequest is empty. When there is
 * no network, the base handling runs first and the view's no-network state is shown after it.
 */
package com.baijiayun.zhx.module_main.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_main.bean.IndexBean;
import com.baijiayun.zhx.module_main.mvp.contract.MainItemContact;
import com.baijiayun.zhx.module_main.mvp.module.MainItemModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class MainItemPresenter extends MainItemContact.IMainItemPresenter {

    public MainItemPresenter(MainItemContact.IMainItemView view) {
        mView = view;
        mModel = new MainItemModel();
    }

    @Override
    public void getHomePageData() {

        HttpManager.getInstance().commonRequest(((MainItemContact.IMainItemModel) mModel).getHomePageData(), new BJYNetObserver<BaseResult<IndexBean>>() {
            @Override
            public void onSuccess(BaseResult<IndexBean> indexBeanBaseResult) {
                handleIndexResult(indexBeanBaseResult);
            }

            // Kept inside the observer, so only this request's callbacks use it. It passes the
            // payload on without any checks.
            public void handleIndexResult(BaseResult<IndexBean> indexBeanBaseResult) {
                ((MainItemContact.IMainItemView) mView).SuccessIndexData(indexBeanBaseResult.getData());
            }

            // Shows the error state and also closes the loading view on this path.
            @Override
            public void onFail(ApiException e) {
                ((MainItemContact.IMainItemView) mView).showErrorData();
                ((MainItemContact.IMainItemView) mView).closeLoadV();
            }

            @Override
            public void onComplete() {
                ((MainItemContact.IMainItemView) mView).closeLoadV();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onPreRequest() {
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                ((MainItemContact.IMainItemView) mView).showNoNetWork();
            }
        });
    }

}
