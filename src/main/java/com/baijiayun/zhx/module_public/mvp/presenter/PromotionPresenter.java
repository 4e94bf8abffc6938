/*
 * Runs the promoter screen's network steps and keeps the promoter id they return. checkIsBecome
 * asks whether the user already is a promoter: a status 200 reply loads the promotion info, while
 * error code 210 opens the protocol dialog. becomePromoter registers the user and loads the info
 * as well. Both store the returned id in deneralizeId, which getShareInfo sends with each share
 * request, so a share made before either succeeds sends 0. Each call shows the loading view in
 * onPreRequest and registers its subscription through addSubscribe.
 */
package com.baijiayun.zhx.module_public.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.zhx.module_public.mvp.contract.PromotionContact;
import com.baijiayun.zhx.module_public.mvp.model.PromotionModel;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.api.ShareRepository;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class PromotionPresenter extends PromotionContact.APromotionPresenter {
    /**
     * Share data comes from this repository, not from mModel.
     */
    private ShareRepository mCommonModel;
    
    /**
     * Promoter id; stays 0 until a check or registration reply carries one.
     */
    private int deneralizeId;

    public PromotionPresenter(PromotionContact.IPromotionView mView) {
        this.mView = mView;
        mModel = new PromotionModel();
        mCommonModel = new ShareRepository();
    }


    @Override
    public void checkIsBecome() {
        HttpManager.getInstance().commonRequest(mModel.checkIsBecome(), new BJYNetObserver() {
            @Override
            public void onSuccess(Object baseResult) {
                handleBecomeCheckResult((BaseResult<JsonObject>) baseResult);
            }

            public void handleBecomeCheckResult(BaseResult<JsonObject> result) {
                // Only status 200 goes on; any other status that reaches onSuccess makes no view
                // call, so the loading view stays shown.
                if (result.getStatus() == 200) {
                    JsonObject data = result.getData();
                    // When the key is absent, the earlier id is kept.
                    if (data.has("deneralize_id")) {
                        deneralizeId = data.get("deneralize_id").getAsInt();
                    }
                    mView.loadPromotionInfo();
                    mView.closeLoadV();
                }
            }

            @Override
            public void onSubscribe(Disposable dispose) {
                addSubscribe(dispose);
            }

            @Override
            public void onFail(ApiException apiException) {
                // Code 210 is handled on its own: the protocol dialog opens in place of the error
                // toast and failLoad.
                if (apiException.getErrorCode() == 210) {
                    mView.showProtocolDialog();
                    mView.closeLoadV();
                    return;
                }
                mView.closeLoadV();
                mView.showToastMsg(apiException.getMessage());
                mView.failLoad();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }
        });
    }


    @Override
    public void becomePromoter() {

        HttpManager.getInstance().commonRequest(mModel.becomePromoter(), new BJYNetObserver() {
            @Override
            public void onSuccess(Object baseResult) {
                handlePromoterResult((BaseResult<JsonObject>) baseResult);
            }

            public void handlePromoterResult(BaseResult<JsonObject> result) {
                JsonObject data = result.getData();
                // The registration reply carries the id under "id", not "deneralize_id".
                if (data.has("id")) {
                    deneralizeId = data.get("id").getAsInt();
                }
                mView.closeLoadV();
                mView.loadPromotionInfo();
            }

            @Override
            public void onSubscribe(Disposable dispose) {
                addSubscribe(dispose);
            }

            @Override
            public void onFail(ApiException apiException) {
                // A failed registration only closes the loader and shows a toast; unlike
                // checkIsBecome, it does not call failLoad.
                mView.closeLoadV();
                mView.showToastMsg(apiException.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }
        });


    }


    @Override
    public void getShareInfo(int taskId, int type, int couseId) {
        // Sends the mapped share type and the current deneralizeId, so a share made before the id
        // is known sends 0.
        HttpManager.getInstance().commonRequest(mCommonModel.fetchGroupShareInfoWithCount(taskId, getShareType(type, couseId), -1, deneralizeId), new BJYNetObserver() {
            @Override
            public void onSuccess(Object baseResult) {
                handleShareInfoResult((BaseResult<ShareInfo>) baseResult);
            }

            public void handleShareInfoResult(BaseResult<ShareInfo> result) {
                mView.share(result.getData());
            }

            @Override
            public void onSubscribe(Disposable dispose) {
                addSubscribe(dispose);
            }

            @Override
            public void onFail(ApiException apiException) {
                mView.showToastMsg(apiException.getMessage());
                // The loader is closed in onFail and in onComplete, so it closes whichever way the
                // request ends.
                mView.closeLoadV();
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }
        });
    }


    private void getPromotionProtocol() {
        HttpManager.getInstance().commonRequest(mModel.getPromotionProtocol(), new BJYNetObserver() {
            @Override
            public void onSuccess(Object baseResult) {
                handleProtocolResult((String) baseResult);
            }

            public void handleProtocolResult(String protocol) {
                if (!StringUtils.isEmpty(protocol)) {
                    mView.showProtocolDialog();
                    mView.closeLoadV();
                }
            }

            @Override
            public void onSubscribe(Disposable dispose) {
                addSubscribe(dispose);
            }

            @Override
            public void onFail(ApiException apiException) {
                mView.closeLoadV();
                mView.showToastMsg(apiException.getMessage());
                mView.failLoad();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }
        });

    }

    // type 4 is shared as type 3
    private int getShareType(int type,int su){
        // Every other type, such as 1 or 2, is returned unchanged.
        if(type==4){
            type=3;
        }
        return type;
    }
}
