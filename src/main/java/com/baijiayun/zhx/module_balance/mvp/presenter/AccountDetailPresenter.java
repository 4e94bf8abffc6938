/*
 * Loads the account change history and maps each stage of the request to a view state. The model
 * builds the request, HttpManager's commonRequest runs it with an anonymous BJYNetObserver, and
 * each callback drives the view. The view first shows loading. It then gets an empty state, the
 * list, or an error state plus a toast. The request's Disposable goes to addSubscribe, so the
 * presenter holds it next to its other subscriptions.
 */
package com.baijiayun.zhx.module_balance.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_balance.bean.ChangeItemBean;
import com.baijiayun.zhx.module_balance.mvp.contract.AccountDetailContract;
import com.baijiayun.zhx.module_balance.mvp.model.AccountDetailModel;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class AccountDetailPresenter extends AccountDetailContract.AAccountDetailPresenter {

    /**
     * Binds the presenter to the given view and creates its own model instance, both stored in
     * inherited fields.
     */
    public AccountDetailPresenter(AccountDetailContract.IAccountDetailView mView) {
        this.mView = mView;
        this.mModel = new AccountDetailModel();
    }

    @Override
    public void getAccountDetailInfo() {
        // mModel is cast to the contract's model interface to reach getAccountDetailInfo, whose
        // observable is what commonRequest subscribes to.
        HttpManager
                .getInstance()
                .commonRequest(
                        ((AccountDetailContract.IAccountDetailModel) mModel).getAccountDetailInfo(),
                        new BJYNetObserver() {
                            @Override
                            public void onPreRequest() {
                                mView.showLoadView();
                            }

                            @Override
                            public void onSuccess(Object result) {
                                handleListResult((ListResult<ChangeItemBean>) result);
                            }

                            private void handleListResult(ListResult<ChangeItemBean> result) {
                                // A null list and an empty list both count as no data, so
                                // dataSuccess is only called with at least one item.
                                if (result.getList() == null || result.getList().size() == 0) {
                                    mView.showNoData();
                                } else {
                                    mView.dataSuccess(result.getList());
                                }

                            }

                            @Override
                            public void onFail(ApiException e) {
                                // On failure the error state is shown first, then the exception's
                                // message is shown as a toast.
                                mView.showErrorData();
                                mView.showToastMsg(e.getMessage());
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // The Disposable goes to addSubscribe, the presenter's hook for
                                // keeping this request's subscription.
                                addSubscribe(d);
                            }

                            @Override
                            public void onComplete() {

                            }
                        }
                );
    }


}
