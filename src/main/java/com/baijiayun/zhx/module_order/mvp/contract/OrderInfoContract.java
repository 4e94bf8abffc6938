/*
 * Contract for the detail screen of a single order. getOrderInfo loads the order by its id, and
 * the view receives the result through SuccessOrderData. The other presenter actions, such as
 * cancel, comment, pay, shop click and group-buy update, take no order id.
 */
package com.baijiayun.zhx.module_order.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_order.bean.OrderInfoBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.bean.ShareInfo;

import io.reactivex.Observable;

public interface OrderInfoContract {

  abstract class OrderInfoPresenter extends BasePresenter<OrderInfoView, OrderInfoModel> {
    public abstract void getOrderInfo(int order_id);

    public abstract void cancelOrder();

    public abstract void postComment(String content, int needAddress);

    public abstract void showBalancePay();

    public abstract void handleShopClick();

    public abstract void handlePayClick();

    public abstract void updateGroupBuy();
  }

  interface OrderInfoModel extends BaseModel {
    /**
     * Cancellation takes remark and type strings and no order id.
     */
    Observable<ListResult> cancelOrder(String remark, String type);

    Observable<BaseResult<OrderInfoBean>> getOrderInfo(int order_id);

    /**
     * The comment request sends the pictures as one string, alongside the rating, the text and two
     * order numbers.
     */
    Observable<BaseResult> postComment(String parentNo, int rating, String comments, String pictures, String orderNo);

    /**
     * Receiving an order needs both the numeric id and the order number.
     */
    Observable<BaseResult> receiveOrder(int id, String orderNo);
  }

  interface OrderInfoView extends MultiStateView {
    void payOrder(int orderId, String orderNo, int shopType, int couponId, int payType);

    void userComment();

    void share(ShareInfo shareInfo);

    void jumpToBooks(int shopId);

    void jumpToLibrary(int shopId);

    void jumpToCourse(int shopId);

    void showBalancePayView(String price);

    void updateGroupDesc(long countDownTime, long groupPayEndTime, int shopStatus);

    void SuccessOrderData(OrderInfoBean orderInfoBean);

    void successPostComment();

    void showReceiveDialog();

  }
}
