/*
 * Runs the address list screen: loading the list, deleting an entry and marking one as default.
 * Each action sends the model's Observable through commonRequest. Its observer shows the loader
 * before the request, registers the subscription with addSubscribe, and closes the loader on
 * completion or failure. Position arguments are only echoed back to the view after a status 200
 * reply, so it can update that row.
 */
package com.baijiayun.zhx.module_public.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_public.mvp.contract.AddressContact;
import com.baijiayun.zhx.module_public.mvp.model.AddressModel;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The view and model fields come from the base presenter. The constructor sets both, binding this
 * presenter to AddressModel.
 */
public class AddressPresenter extends AddressContact.IAddressPresenter {
    public AddressPresenter(AddressContact.IAddressView mView) {
        this.mView = mView;
        mModel = new AddressModel();
    }

    @Override
    public void getAddressList() {
        HttpManager.getInstance().commonRequest(((AddressContact.IAddressModel) mModel).getAddressList(), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                // The observer receives Object, so the result is cast to the list type that
                // getAddressList declares.
                handleListResult((ListResult<AddressBean>) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
                mView.showErrorData();
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            private void handleListResult(ListResult<AddressBean> o) {
                List<AddressBean> arrayList = o.getData();
                // A null or empty list shows the empty state instead of passing an empty list to
                // dataSuccess.
                if (arrayList == null || arrayList.size() == 0) {
                    mView.showNoData();
                } else {
                    mView.dataSuccess(arrayList);
                }
            }
        });
    }

    @Override
    public void handleDelete(final int position, int addressId) {
        HttpManager.getInstance().commonRequest(((AddressContact.IAddressModel) mModel).deleteAddress(addressId), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                handleDeleteResult((BaseResult) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            // Failures here close the loader and show the message as a toast. No error view
            // appears, unlike the list request.
            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            private void handleDeleteResult(BaseResult o) {
                // On a non-200 status only the server message is toasted and the row stays. onFail
                // is not called here, unlike in handleSetDefaultResult.
                if (o.getStatus() == 200) {
                    mView.deleteAddress(position);
                } else {
                    mView.showToastMsg(o.getMsg());
                }
            }
        });
    }


    @Override
    public void handleSetDefault(final int position, int addressId) {
        HttpManager.getInstance().commonRequest(((AddressContact.IAddressModel) mModel).setDefault(addressId), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                handleSetDefaultResult((BaseResult) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            private void handleSetDefaultResult(BaseResult o) {
                if (o.getStatus() == 200) {
                    mView.setAddressDefault(position);
                } else {
                    // A non-200 status goes through onFail, which closes the loader and toasts the
                    // server message.
                    onFail(new ApiException(o.getStatus(), o.getMsg()));
                }
            }
        });
    }
}
