/*
 * Loads one page of messages of a given type into the view. On the first page an empty or failed
 * result shows the no-data or error screen; on later pages it shows a toast instead. Each
 * non-empty response also tells the view whether more can be loaded, and every successful response
 * posts an RxBus message with code 3302.
 */
package com.baijiayun.zhx.module_public.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.zhx.module_public.R;
import com.baijiayun.zhx.module_public.bean.MessageBean;
import com.baijiayun.zhx.module_public.mvp.contract.MessageNotifyController;
import com.baijiayun.zhx.module_public.mvp.model.MessageNotifyModel;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;
import com.nj.baijiayun.module_common.taskbean.RxMessageBean;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MessageNotifyPresenter extends MessageNotifyController.MessageNotifyPresenter {
    public MessageNotifyPresenter(MessageNotifyController.MessageNotifyView mView) {
        this.mView = mView;
        this.mModel = new MessageNotifyModel();
    }

    @Override
    public void getMessage(final int type, final int page, final boolean showLoading) {
        HttpManager.getInstance().commonRequest(
                ((MessageNotifyController.MessageNotifyModel) mModel).getMessage(type, page),
                new BJYNetObserver<ListItemResult<MessageBean>>() {
                    @Override
                    public void onPreRequest() {
                        // The loading view is shown only when showLoading is true.
                        if (showLoading)
                            mView.showLoadView();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(ListItemResult<MessageBean> data) {
                        List<MessageBean> list = data.getData().getList();

                        // Posted before the list is checked, so it goes out even when the page is
                        // empty.
                        RxBus.getInstanceBus().post(new RxMessageBean(3302, null, null));

                        // For an empty or null list, page 1 shows the no-data view. Later pages
                        // show a last-data toast and turn off further loading.
                        if (list == null || list.size() == 0) {
                            if (page == 1)
                                mView.showNoData();
                            else {
                                mView.showToastMsg("已是最后数据！");
                                mView.isLoadData(false);
                            }
                        } else {
                            mView.setdata(list);
                            // A full page is 10 items. For example, 7 items turns off loading
                            // more, while 10 items keeps it on.
                            if (list.size() < 10)
                                mView.isLoadData(false);
                            else
                                mView.isLoadData(true);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // On failure, page 1 shows the error view and later pages show only the
                        // network-error string from resources as a toast.
                        if (page == 1)
                            mView.showErrorData();
                        else
                            mView.showToastMsg(AppUtils.getContext().getResources().getString(R.string.basic_network_error));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
