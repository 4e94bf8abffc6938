/*
 * Contract for the paged order list. The presenter extends RefreshPresenter, typed on OrderData
 * and DataListResult, so paging and refresh come from that template, while the model fetches one
 * page for each getOrderList call. Row actions carry the list position, so the view can update a
 * single item, as refreshItemCommented(pos) does after a comment.
 */
package com.baijiayun.zhx.module_order.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.zhx.module_order.bean.OrderData;
import com.nj.baijiayun.module_common.bean.DataListResult;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshPresenter;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshView;

import io.reactivex.Observable;

public interface OrderContract {

  abstract class OrderPresenter extends RefreshPresenter<OrderData, DataListResult<OrderData>, OrderView, OrderModel> {
    /**
     * The view is passed in when the presenter is built.
     */
    public OrderPresenter(OrderView view) {
      super(view);
    }

    public abstract void handleOrderAction(int actionType, OrderData data, int pos);

    public abstract void postComment(String orderNo, int orderId, int groupStatus, int score, int pos, String content);

    /**
     * Takes both the order id and the row position, which it passes on to the view's
     * showReceiveOrder.
     */
    public abstract void receiveOrder(int orderId, int pos);
  }

  interface OrderView extends RefreshView<OrderData> {
    void refreshItemCommented(int pos);

    void payOrder(int orderId, int shopType, String price, int couponId, int postTypeWx);

    void showCommentDialog(int orderId, int groupStatus, int pos, String orderNo);

    void share(ShareInfo data);

    void showReceiveOrder(int orderId, int pos);
  }

  interface OrderModel extends BaseModel {
    Observable<DataListResult<OrderData>> getOrderList(int pageIndex, int pageSize);
  }
}
