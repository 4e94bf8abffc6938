/*
 * Base presenter for a product detail screen that sends three requests through one ShareRepository
 * and passes the results to the view: the product's collect (star) state, its share info, and a
 * coupon collection. Subclasses supply the product id, the star type, and a type code for each
 * action. Every request gives its Disposable to addSubscribe and shows the loading view before it
 * is sent. The loading view is closed on completion or failure, and a failure shows its message as
 * a toast. The star and coupon replies are acted on only when their status is 200.
 */
package com.nj.baijiayun.module_common.template.shopdetail;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.api.ShareRepository;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CouponBean;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public abstract class ShopDetailPresenter<V extends ShopDetailView, M extends BaseModel> extends BasePresenter<V, M> {
    /**
     * Action codes passed to getShopType so a subclass can map each action to its own type value;
     * this class itself only ever passes ACTION_SHARE.
     */
    public static final int ACTION_SHARE = 1;
    public static final int ACTION_PAY = 2;

    protected abstract int getShopId();

    public abstract int getShopType(int type);//type ACTION_SHARE ACTION_PAY

    protected abstract int getStarType();

    public ShopDetailPresenter() {
    }

    /**
     * The one repository used by all three requests, built once per presenter.
     */
    private final ShareRepository mCommonModel = new ShareRepository();

    /**
     * Sends the product id and getStarType to fetchShareConfig. On a 200 reply it reads the
     * integer is_collect field, where 1 means starred and any other value means not starred,
     * updates the view and then calls postResult.
     */
    public void handleStar() {
        HttpManager.getInstance().commonRequest(mCommonModel.fetchShareConfig(getShopId(), getStarType()),
                new BJYNetObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The observer is untyped, so the result is cast here to the shape
                        // fetchShareConfig is expected to emit.
                        this.handleStarResult((BaseResult<JsonObject>) result);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.closeLoadV();
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }

                    public void handleStarResult(BaseResult<JsonObject> result) {
                        if (result.getStatus() == 200) {
                            JsonObject data = result.getData();
                            int isStar = data.get("is_collect").getAsInt();
                            mView.showStarResult(isStar == 1);
                            mView.postResult();
                        }
                    }
                });
    }

    /**
     * Pairs the product id with the subclass's type code for ACTION_SHARE. The reply's data goes
     * straight to view.share with no status check.
     */
    public void getShareInfo() {
        HttpManager.getInstance().commonRequest(mCommonModel.fetchShareInfo(getShopId(), getShopType(ACTION_SHARE)),
                new BJYNetObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        this.shareInfoResult((BaseResult<ShareInfo>) result);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                        mView.closeLoadV();
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }

                    public void shareInfoResult(BaseResult<ShareInfo> result) {
                        mView.share(result.getData());
                    }
                });

    }

    /**
     * The request is keyed only by the coupon id; action is not sent but captured, so the view
     * learns which action started the collection.
     */
    public void handleCouponCollect(final int action, CouponBean mCoupon) {
        HttpManager.getInstance().commonRequest(mCommonModel.fetchShareByKey(mCoupon.getId()),
                new BJYNetObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        this.handleCouponResult((BaseResult<JsonObject>) result);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                        mView.closeLoadV();
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }

                    public void handleCouponResult(BaseResult<JsonObject> result) {
                        if (result.getStatus() == 200) {
                            JsonObject data = result.getData();
                            // Defaults to 0 when the field is absent. For example, data
                            // {"is_continue_get":1} reaches the view as (action, 1), and data {}
                            // reaches it as (action, 0).
                            int is_continue_get = 0;
                            if (data.has("is_continue_get")) {
                                is_continue_get = data.get("is_continue_get").getAsInt();
                            }
                            mView.handleCouponCollect(action, is_continue_get);
                        }
                    }
                });
    }
}
