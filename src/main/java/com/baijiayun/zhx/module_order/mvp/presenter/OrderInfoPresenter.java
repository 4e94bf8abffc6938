/*
 * Drives an order-detail screen. getOrderInfo fetches one order, stores the whole response in
 * mData and its info part in mInfo, and hands it to the view. Pay, cancel, comment, receive,
 * share, group and shop actions all read those two fields, so a fetch must have succeeded before
 * any of them runs. Each request goes through HttpManager with an observer that shows a loading
 * view, registers its disposable through addSubscribe and turns failures into a toast. A
 * successful cancel or receive reloads the order without the full loading view and posts an RxBus
 * message.
 */
package com.baijiayun.zhx.module_order.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.zhx.module_order.bean.OrderGroupInfo;
import com.baijiayun.zhx.module_order.bean.OrderInfoBean;
import com.baijiayun.zhx.module_order.bean.OrderInfoData;
import com.baijiayun.zhx.module_order.mvp.contract.OrderInfoContract;
import com.baijiayun.zhx.module_order.mvp.model.OrderInfoModel;
import com.nj.baijiayun.module_common.api.ShareRepository;
import com.nj.baijiayun.module_common.bean.BalanceConfigBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.BalanceManager;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;
import com.nj.baijiayun.module_common.taskbean.RxMessageBean;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class OrderInfoPresenter extends OrderInfoContract.OrderInfoPresenter {
    /**
     * Info part of the last fetched response; stays null until a fetch succeeds, and is set to
     * null when a response carries no info.
     */
    private OrderInfoData mInfo;
    /**
     * Whole last fetched response; the group data used by handlePayClick and updateGroupBuy comes
     * from here, not from mInfo.
     */
    private OrderInfoBean mData;
    /**
     * Used only for the group share-info request.
     */
    private ShareRepository mCommonModel;

    public OrderInfoPresenter(OrderInfoContract.OrderInfoView mView) {
        this.mView = mView;
        this.mModel = new OrderInfoModel();
        mCommonModel = new ShareRepository();
    }

    @Override
    public void getOrderInfo(int order_id) {
        // The public entry always shows the full loading view; the refreshes after cancel and
        // receive call the private overload with false instead.
        getOrderInfo(order_id, true);
    }

    @Override
    public void postComment(String content, int score) {
        // Shop id, shop type and order number all come from the cached mInfo, and the score is
        // sent as a string.
        HttpManager.getInstance().commonRequest(((OrderInfoContract.OrderInfoModel) mModel).postComment(String.valueOf(mInfo.getShop_id()), mInfo.getShop_type(), content, String.valueOf(score),
                mInfo.getOrder_number()), new BJYNetObserver() {

            @Override
            public void onSuccess(Object result) {
                handleCommentResult((BaseResult) result);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            public void handleCommentResult(BaseResult result) {
                // The loading view is closed here because onComplete is empty for this request.
                mView.closeLoadV();
                // Status 200 counts as success; any other status shows the server's message.
                if (result.getStatus() == 200) {
                    mView.successPostComment();
                } else {
                    mView.showToastMsg(result.getMsg());
                }
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void cancelOrder() {
        UserLoginBean user = UserManager.getInstance().getCurrentUser();
        // The current user is read directly for its uid, so a user must be available when this
        // runs.
        HttpManager.getInstance().commonRequest(((OrderInfoContract.OrderInfoModel) mModel).cancelOrder(String.valueOf(mInfo.getOrder_id()), user.getUid()), new BJYNetObserver() {
            @Override
            public void onSuccess(Object result) {
                handleCancelResult((ListResult) result);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }


            public void handleCancelResult(ListResult result) {
                // The cancel result is checked with getCode, unlike the other requests, which use
                // getStatus. On success the order is reloaded quietly and an RxMessageBean with
                // code 3401 is posted.
                if (result.getCode() == 200) {
                    getOrderInfo(mInfo.getOrder_id(), false);
                    RxBus.getInstanceBus().post(new RxMessageBean(3401, null, null));
                } else {
                    mView.showToastMsg(result.getMsg());
                }
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onComplete() {
                // This is the only place the loading view closes on success, because
                // handleCancelResult does not close it.
                mView.closeLoadV();
            }
        });
    }

    @Override
    public void handlePayClick() {
        // Pay state 1 starts payment, 2 leads to receive or share, and 7 opens the comment flow;
        // any other state does nothing.
        switch (mInfo.getPay_states()) {
            case 1:
                mView.payOrder(mInfo.getOrder_price(), mInfo.getOrder_number(), mInfo.getPay_type(), mInfo.getShop_type(), mInfo.getShop_id());
                break;
            case 2:
                // A group order whose group status is 2 fetches share info instead of being
                // received. This reads mData.getGroup() without a null check.
                if (mInfo.isSpellOrder() && mData.getGroup().getStatus() == 2) {
                    getShareInfo();
                } else {

                    // The dialog is shown before the receive request is sent.
                    mView.showReceiveDialog();
                    receiveOrder();
                }
                break;
            case 7:
                mView.userComment();
                break;
        }
    }

    public void getShareInfo() {
        // The share type comes from getShareType; for example, shop type 4 is sent as share type
        // 2.
        HttpManager.getInstance().commonRequest(mCommonModel.fetchGroupShareInfo(mInfo.getShop_id(), getShareType(mInfo.getShop_type()), mInfo.getGroup_id()),
                new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleShareResult((BaseResult<ShareInfo>) result);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    public void handleShareResult(BaseResult<ShareInfo> result) {
                        // The share data goes to the view unchanged; the loading view closes in
                        // onComplete.
                        mView.share(result.getData());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                        mView.closeLoadV();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }
                });
    }

    @Override
    public void updateGroupBuy() {
        // This does nothing when the order has no group.
        OrderGroupInfo groupInfo = mData.getGroup();
        if (groupInfo != null) {
            long currentTime = System.currentTimeMillis();
            // The remaining slots are user_num minus the size of the user list; for example, a
            // group of 5 with 3 listed users gives 2. The current time is passed alongside the
            // group's end time.
            mView.updateGroupDesc(currentTime, groupInfo.getEnd_time(),
                    groupInfo.getUser_num() - groupInfo.getUserList().size());
        }
    }

    @Override
    public void handleShopClick() {
        switchShopPage(mInfo.getShop_type(), mInfo.getShop_id());
    }

    @Override
    public void showBalancePay() {
        // The balance-config subscription is registered through addSubscribe, like the network
        // calls.
        addSubscribe(BalanceManager.getConfigObservable().subscribe(new Consumer<BalanceConfigBean>() {
            @Override
            public void accept(BalanceConfigBean configBean) throws Exception {
                mView.showBalancePayView(configBean.getBalance_name());
            }
        }));
    }

    private void switchShopPage(int shop_type, int shop_id) {
        // Shop types 1, 6 and 7 open the course page, 3 opens books and 4 opens the library; any
        // other type does nothing.
        switch (shop_type) {
            case 1:
                mView.jumpToCourse(shop_id);
                break;
            case 6:
                mView.jumpToCourse(shop_id);
                break;
            case 3:
                mView.jumpToBooks(shop_id);
                break;
            case 7:
                mView.jumpToCourse(shop_id);
                break;
            case 4:
                mView.jumpToLibrary(shop_id);
                break;
        }
    }

    public void receiveOrder() {
        UserLoginBean user = UserManager.getInstance().getCurrentUser();
        // The request sends the cached order id and the current user's uid, so both must be
        // available.
        HttpManager.getInstance().commonRequest(((OrderInfoContract.OrderInfoModel) mModel).receiveOrder(mInfo.getOrder_id(), user.getUid()), new BJYNetObserver() {
            @Override
            public void onSuccess(Object result) {
                handleReceiveResult((BaseResult) result);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            public void handleReceiveResult(BaseResult result) {
                if (result.getStatus() == 200) {
                    getOrderInfo(mInfo.getOrder_id(), false);
                    // On success an RxOrderMessage with code 444 is posted, carrying this order's
                    // shop type and order id.
                    RxBus.getInstanceBus().post(new RxOrderMessage(444, mInfo.getShop_type(), mInfo.getOrder_id()));
                } else {
                    mView.showToastMsg(result.getMsg());
                }
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }
        });
    }

    /**
     * isShowLoadView only decides whether the full loading view appears when the request starts.
     */
    private void getOrderInfo(int order_id, boolean isShowLoadView) {
        HttpManager.getInstance().commonRequest(((OrderInfoContract.OrderInfoModel) mModel).getOrderInfo(order_id),
                new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleOrderInfoResult((BaseResult<OrderInfoBean>) result);
                    }

                    @Override
                    public void onPreRequest() {
                        if (isShowLoadView) {
                            mView.showLoadView();
                        }

                    }

                    public void handleOrderInfoResult(BaseResult<OrderInfoBean> result) {
                        // Both cached fields are overwritten on every successful response,
                        // including the quiet refreshes after cancel and receive.
                        mData = result.getData();
                        mInfo = mData.getInfo();
                        // A response without info shows the error view and leaves mInfo null.
                        if (mInfo == null) {
                            mView.showErrorData();
                        } else {
                            mView.SuccessOrderData(mData);
                        }

                    }

                    @Override
                    public void onFail(ApiException e) {
                        // On failure the error view is shown and the cached fields are left as
                        // they were.
                        mView.showErrorData();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // Maps a shop type to the share type expected by the share-info request
    private int getShareType(int shop_type) {
        // For example, shop type 3 stays 3, 4 becomes 2, and any other type, including 1, becomes
        // 1.
        switch (shop_type) {
            case 4:
                return 2;
            case 3:
                return 3;
            default:
                return 1;
        }
    }
}
