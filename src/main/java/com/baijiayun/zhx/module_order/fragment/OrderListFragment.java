/*
 * Lists the user's orders in a refreshable page and turns row taps and action buttons into
 * presenter calls. It then shows the screens and dialogs the presenter asks for through the
 * OrderView callbacks. Two RxBus subscriptions reload the list through initData when certain codes
 * arrive. The comment flow runs from showCommentDialog to postComment in the presenter, then to
 * refreshItemCommented, which closes the dialog, updates the row and opens the detail page.
 */
package com.baijiayun.zhx.module_order.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.zhx.module_order.R;
import com.baijiayun.zhx.module_order.activity.OrderInfoActivity;
import com.baijiayun.zhx.module_order.activity.PayOrderActivity;
import com.baijiayun.zhx.module_order.adapter.OrderItemAdapter;
import com.baijiayun.zhx.module_order.bean.OrderData;
import com.baijiayun.zhx.module_order.mvp.contract.OrderContract;
import com.baijiayun.zhx.module_order.mvp.presenter.OrderPresenter;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.helper.ShareHelper;
import com.nj.baijiayun.module_common.taskbean.RxMessageBean;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;
import com.nj.baijiayun.module_common.template.multirefresh.BaseRefreshFragment;
import com.nj.baijiayun.module_common.widget.CommentDialog;
import com.nj.baijiayun.module_common.widget.DialogFactory;
import com.nj.baijiayun.module_common.widget.dialog.MessageDialog;

import io.reactivex.functions.Consumer;

public class OrderListFragment extends BaseRefreshFragment<OrderData, OrderPresenter> implements OrderContract.OrderView {
    /**
     * Holds the dialog from the latest showCommentDialog call so refreshItemCommented can close
     * it; each call replaces it.
     */
    private CommentDialog commentDialog;

    @Override
    protected void initRecyclerViewStyle(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // This gives 10dp padding at the top and bottom, with 5dp dividers between rows.
        recyclerView.setPadding(0, DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10));
        recyclerView.addItemDecoration(new CommonLineDividerDecoration(mActivity, LinearLayoutManager.VERTICAL).setLineWidthDp(5));
    }

    @Override
    protected void registerListener() {
        // The cast of mAdapter below holds only because getRecyclerAdapter returns an
        // OrderItemAdapter; any other adapter would throw ClassCastException.
        super.registerListener();

        ((OrderItemAdapter) mAdapter).setActionListener(new OrderItemAdapter.OnActionListener() {
            @Override
            public void onActionClick(int position, OrderData entity, int actionType) {
                // Passes the button's action type together with the row data and index, so the
                // presenter picks the handling and can call back with that index.
                mPresenter.handleOrderAction(actionType, entity, position);
            }
        });

        //收到对应消息时重新加载订单列表
        RxBus.getInstanceBus().registerRxBus(this, RxMessageBean.class, new Consumer<RxMessageBean>() {
            @Override
            public void accept(RxMessageBean rxMessageBean) throws Exception {
                reloadOnMessage(rxMessageBean);
            }

            public void reloadOnMessage(RxMessageBean rxMessageBean) throws Exception {
                // Only message type 3401 reloads the list; every other type is ignored.
                switch (rxMessageBean.getMessageType()) {
                    case 3401:
                        initData();
                        break;
                }
            }
        });


        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer<RxOrderMessage>() {
            @Override
            public void accept(RxOrderMessage rxMessageBean) throws Exception {
                reloadOnOrderMessage(rxMessageBean);
            }

            public void reloadOnOrderMessage(RxOrderMessage rxMessageBean) throws Exception {

                // Action types 333 and 444 both reload the list and other types are ignored. Both
                // subscriptions are registered with this fragment as their owner.
                switch (rxMessageBean.getActionType()) {
                    case 333:
                    case 444:
                        initData();
                        break;
                }
            }
        });

    }

    /**
     * 跳转到订单详情界面
     */
    @Override
    protected void onPageItemClick(int position, OrderData orderData) {
        jumpToDetail(orderData);
    }

    @Override
    public CommonRecyclerAdapter getRecyclerAdapter() {
        return new OrderItemAdapter(mActivity);
    }

    /**
     * Used by row taps and also after a comment has been posted.
     */
    private void jumpToDetail(OrderData orderData) {
        Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
        intent.putExtra("orderId", orderData.getOrder_id());
        intent.putExtra("courseImag", orderData.getCourse_cover());
        startActivity(intent);
    }

    /**
     * Called back by the presenter; it forwards its arguments as extras to PayOrderActivity and
     * starts it without checking them.
     */
    @Override
    public void payOrder(int payType, int order_id, String downTime, int money, int shopType) {
        //跳转到订单支付界面
        Intent intent = new Intent(mActivity, PayOrderActivity.class);
        intent.putExtra("orderNum", downTime);
        intent.putExtra("orderPrice", payType);
        intent.putExtra("PayType", money);
        intent.putExtra("shopId", order_id);
        intent.putExtra("shopType", shopType);
        startActivity(intent);
    }

    @Override
    public void showCommentDialog(int order_id, int position, int commentStar, String comment) {
        commentDialog = DialogFactory.createCommentDialog(mActivity)
                .setCommentListener(new CommentDialog.OnCommentSubmitListener() {
                    @Override
                    public void onCommentSubmit(String msg, int rating) {
                        // An empty message shows a toast and returns without posting, which leaves
                        // the dialog open. commentStar and comment are passed through to the
                        // presenter unchanged.
                        if (StringUtils.isEmpty(msg)) {
                            showToastMsg("请输入评价内容！");
                            return;
                        }
                        mPresenter.postComment(msg, rating, order_id, position, commentStar, comment);
                    }
                });
        commentDialog.show();
    }

    @Override
    public void refreshItemCommented(int itemPosition) {
        // The dialog may be null or already closed, so it is dismissed only while it is still
        // showing.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }
        // Opens the detail page using the row data that notifyCommented returns for itemPosition.
        OrderData orderData = ((OrderItemAdapter) mAdapter).notifyCommented(itemPosition);
        jumpToDetail(orderData);
    }


    /**
     * 选择是否确认收货
     */
    @Override
    public void showReceiveOrder(int orderId, int orderIndex) {
        MessageDialog dialog = DialogFactory.createSelectDialog(mActivity);
        dialog.setTitleRes(R.string.common_tip)
                .setContentRes(R.string.order_receive_tip)
                .setPositiveRes(R.string.common_confirm)
                .setNegativeRes(R.string.common_cancel)
                .setPositiveListener(new MessageDialog.PositiveListener() {
                    @Override
                    public void onPositive() {
                        // Confirming passes the order id and row index to the presenter before
                        // closing the dialog; no negative listener is set here.
                        mPresenter.receiveOrder(orderId, orderIndex);
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void share(ShareInfo shareInfo) {
        // A null ShareInfo returns before ShareHelper is reached.
        if (shareInfo == null) {
            return;
        }
        ShareHelper.ShareCallback callback = new ShareHelper.ShareCallback(this);
        ShareHelper.getInstance().share(mActivity, shareInfo, callback);
    }

    @Override
    protected OrderPresenter onCreatePresenter() {
        // Binds the presenter to this fragment as its OrderView.
        return new OrderPresenter(this);
    }

    @Override
    public boolean isLazyFragment() {
        // Returns true to the base class's lazy-loading check.
        return true;
    }
}
