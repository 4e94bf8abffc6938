/*
 * Redeems a learning card, adding a delivery address when the card needs one. The first attempt
 * sends no address id. If the server rejects it with code 210, the address chooser opens instead
 * of a toast. handleSelectAddress keeps the chosen address and shows it for confirmation, so the
 * next convertLearningCard sends its id. cancelConvert drops the address, so later attempts go
 * without one.
 */
package com.baijiayun.zhx.module_user.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_user.mvp.contract.LearningCardConvertContract;
import com.baijiayun.zhx.module_user.mvp.model.LearningCardConvertModel;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

/**
 * 兑换学习卡。含实物的卡需要收货地址：服务端以 NEED_ADDRESS 拒绝时先让用户选地址，
 * 确认后带着地址再兑换一次
 */
public class LearningCardConvertPresenter extends LearningCardConvertContract.ILearningCardConvertPresenter {
    private static final int NEED_ADDRESS = 210;
    private AddressBean mAddress;

    public LearningCardConvertPresenter(LearningCardConvertContract.ILearningCardConvertView view) {
        this.mView = view;
        this.mModel = new LearningCardConvertModel();
    }

    @Override
    public void convertLearningCard(String cardNum, String password) {
        // The id is null until an address is chosen; an address with id 7 is sent as "7".
        String addressId = mAddress == null ? null : String.valueOf(mAddress.getId());
        HttpManager.getInstance().commonRequest(mModel.convertLearningCard(cardNum, password, addressId), new BJYNetObserver<BaseResult>() {
            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(BaseResult result) {
                mView.convertSuccess();
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                // Only code 210 leads to the address chooser, and every other failure shows its
                // message.
                if (e.getErrorCode() == NEED_ADDRESS) {
                    mView.showSetAddressDialog();
                } else {
                    mView.showToastMsg(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }
        });
    }

    @Override
    public void handleSelectAddress(AddressBean bean) {
        // The address is kept until cancelConvert, so each later attempt reuses it.
        mAddress = bean;
        mView.showAddressDialog(bean);
    }

    @Override
    public void cancelConvert() {
        mAddress = null;
    }
}
