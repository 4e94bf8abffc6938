/*
 * Drives an order list. getListObservable supplies pages of orders from OrderModel, and
 * handleOrderAction turns an action code tapped on one item into pay, comment, receive or share.
 * Comment and receive requests go through an OrderInfoModel and report back by list position,
 * while share info comes from ShareRepository. Each request shows a loading view, registers its
 * disposable through addSubscribe and turns failures into a toast. No order is cached here: every
 * method works only from the arguments it is given.
 */
package com.baijiayun.zhx.module_order.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.zhx.module_order.bean.OrderData;
import com.baijiayun.zhx.module_order.bean.OrderSpellInfo;
import com.baijiayun.zhx.module_order.mvp.contract.OrderContract;
import com.baijiayun.zhx.module_order.mvp.model.OrderInfoModel;
import com.baijiayun.zhx.module_order.mvp.model.OrderModel;
import com.nj.baijiayun.module_common.api.ShareRepository;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshList;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class OrderPresenter extends OrderContract.OrderPresenter {
    /**
     * Used only for group share-info requests.
     */
    private final ShareRepository mCommonModel;
    /**
     * Supplies the comment and receive requests, which share their endpoints with the detail
     * screen's model.
     */
    private final OrderInfoModel mOrderInfoModel;

    public OrderPresenter(OrderContract.OrderView view) {
        super(view);
        this.mModel = new OrderModel();
        mCommonModel = new ShareRepository();
        mOrderInfoModel = new OrderInfoModel();
    }


    @Override
    public Observable<RefreshList<OrderData>> getListObservable(int page, int type) {
        // page and type are passed to getOrderList in the order (type, page). The model's
        // observable is cast through a raw Observable to give it the list type.
        return (Observable<RefreshList<OrderData>>) (Observable) ((OrderContract.OrderModel) mModel).getOrderList(type, page);
    }

    @Override
    public void handleOrderAction(int actionCode, OrderData mData, int position) {
        // Code 1 pays, 7 comments only when the order is not yet evaluated, and 2 receives. Any
        // other code, or 7 on an already evaluated order, does nothing.
        if (actionCode == 1) {
            mView.payOrder(mData.getOrder_price(), mData.getShop_id(), mData.getOrder_number(), mData.getPay_type(), mData.getShop_type());
        } else if (actionCode == 7 && !mData.isEvaluate()) {
            //评价
            mView.showCommentDialog(mData.getShop_id(),mData.getShop_type() ,position, mData.getOrder_number());
        } else if (actionCode == 2) {
            //收货
            if (mData.getSpell_id() > 0) {
                // An order with a positive spell id whose spell info has status 2 goes to sharing
                // and returns early. If the spell info is null, the order falls through to
                // receiving.
                OrderSpellInfo spellInfo = mData.getSpell_info();
                if (spellInfo != null && spellInfo.getStatus() == 2) {
                    getShareInfo(mData);
                    return;
                }
            }
            // Only the view is called here; the receive request itself is sent later by
            // receiveOrder with the same order id and position.
            mView.showReceiveOrder(mData.getOrder_id(), position);

        }
    }

    public void getShareInfo(OrderData data) {
        // The share type comes from getShareType; for example, shop type 3 is sent as share type
        // 3.
        HttpManager.getInstance().commonRequest(mCommonModel.fetchGroupShareInfo(data.getShop_id(), getShareType(data.getShop_type()), data.getGroup_id()),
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
    public void postComment(String content, int score, int shop_id, int shop_type, int position, String order_number) {
        HttpManager.getInstance().commonRequest(mOrderInfoModel.postComment(String.valueOf(shop_id), shop_type, content, String.valueOf(score),
                order_number), new BJYNetObserver() {

            @Override
            public void onSuccess(Object result) {
                handleCommentResult((BaseResult) result);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            public void handleCommentResult(BaseResult result) {
                // The loading view is closed here because onComplete is empty. On success, only
                // the item at position is refreshed as commented.
                mView.closeLoadV();
                if (result.getStatus() == 200) {
                    mView.refreshItemCommented(position);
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
    public void receiveOrder(int order_id, int position) {
        UserLoginBean user = UserManager.getInstance().getCurrentUser();
        // The current user is read directly for its uid, so a user must be available when this
        // runs.
        HttpManager.getInstance().commonRequest(mOrderInfoModel.receiveOrder(order_id, user.getUid()), new BJYNetObserver() {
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
                    // The RxOrderMessage with code 444 carries 0 for both shop type and order id,
                    // unlike the detail screen's message. The list itself is not refreshed here.
                    RxBus.getInstanceBus().post(new RxOrderMessage(444,
                            0, 0));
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
                // handleReceiveResult does not close it.
                mView.closeLoadV();
            }
        });
    }

    // Maps a shop type to the share type expected by the share-info request
    private int getShareType(int shopType) {
        // This is the same mapping as on the detail screen: 4 becomes 2, 3 stays 3, and any other
        // type becomes 1.
        switch (shopType) {
            case 4:
                return 2;
            case 3:
                return 3;
            default:
                return 1;
        }
    }

}
