/*
 * Shows the details of one order: the id comes from the launching intent, the presenter loads it,
 * and SuccessOrderData fills the views according to pay state, shop type and group-buy data.
 * Button clicks go back to the presenter (pay, share, confirm receipt, comment, cancel, open the
 * product), and RxBus order messages of type 333 trigger a reload. orderInfoData and
 * orderGroupInfo hold the last loaded result, and the click listeners and isShowShareGroup read
 * them, so they depend on a load having succeeded. For group-buy orders with an end time, a
 * GroupCountDownHandler asks the presenter to refresh the group every 5 seconds until onDestroy
 * clears its queue.
 */
package com.baijiayun.zhx.module_order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.RoundImageView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_order.R;
import com.baijiayun.zhx.module_order.bean.DeliveryInfo;
import com.baijiayun.zhx.module_order.bean.OrderAddress;
import com.baijiayun.zhx.module_order.bean.OrderGroupInfo;
import com.baijiayun.zhx.module_order.bean.OrderInfoBean;
import com.baijiayun.zhx.module_order.bean.OrderInfoData;
import com.baijiayun.zhx.module_order.bean.OrderRefundInfo;
import com.baijiayun.zhx.module_order.helper.OrderStatusHelper;
import com.baijiayun.zhx.module_order.mvp.contract.OrderInfoContract;
import com.baijiayun.zhx.module_order.mvp.presenter.OrderInfoPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.groupbuy.widget.GroupUserLayout;
import com.nj.baijiayun.module_common.helper.ShareHelper;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;
import com.nj.baijiayun.module_common.widget.CommentDialog;
import com.nj.baijiayun.module_common.widget.DialogFactory;
import com.nj.baijiayun.module_common.widget.dialog.MessageDialog;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * desction:订单详情
 */
public class OrderInfoActivity extends BjyMvpActivity<OrderInfoPresenter> implements OrderInfoContract.OrderInfoView {
    /**
     * Read once from the intent and reused for every reload. It is 0 when the "orderId" extra is
     * missing.
     */
    private int orderId;
    private TextView mOrderStatusTv;
    private TextView orderNumTv;
    private TextView mLogisName;
    private TextView mLogisNum;
    private TextView mSalesNameTv;
    private TextView mVipPriceTv;
    private TextView mCouponPriceTv;
    private TextView mPayPriceTv;
    private TextView phoneTv;
    private TextView nameTv;
    private TextView addressDetailTv;
    private TextView mCancelOrderTv;
    private TextView orderCreateTv;
    private TextView orderTitleTv;
    private TextView orderPriceTv;
    private TextView productPriceTv;
    private TextView actionTv;
    private TopBarView topBarView;
    private RoundImageView courseIv;
    private TextView orderDescTv;
    private RelativeLayout group_layout;
    private View group_divider;
    private TextView groupStatusTv;
    private TextView payStyleTv;
    private RelativeLayout addressLayout;
    private GroupUserLayout groupUserLayout;
    private TextView groupDescTv;
    private CommentDialog commentDialog;
    /**
     * Last loaded order. It stays null until the first SuccessOrderData, and the status-row click
     * and isShowShareGroup dereference it.
     */
    private OrderInfoData orderInfoData;
    /**
     * Group part of the last result. It may be null, and showGroupLayout and isShowShareGroup both
     * check for that.
     */
    private OrderGroupInfo orderGroupInfo;
    /**
     * Non-null once polling has started. showGroupLayout checks it so a reload does not start a
     * second polling loop.
     */
    private GroupCountDownHandler countDownHandler;
    private LinearLayout statusLayout;
    private TextView mRefundCountTv;
    private TextView mRefundReasonTv;
    private TextView mRefundCountPrefixTv;
    //多状态
    private MultipleStatusView multipleStatusView;
    /**
     * Built on the first cancel click and reused for later clicks.
     */
    private MessageDialog cancelDialog;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.order_orderinfo_layout);
        orderId = getIntent().getIntExtra("orderId", 0);
        multipleStatusView = getViewById(R.id.multiplestatusview);
        // Content layout the status view switches to when SuccessOrderData calls showContent.
        multipleStatusView.setContentViewResId(R.layout.order_orderinfo_view);
        mRefundCountTv = getViewById(R.id.tv_order_refund_count);
        mRefundCountPrefixTv = getViewById(R.id.tv_refund_count_prefix);
        mRefundReasonTv = getViewById(R.id.tv_order_refund_reason);
        courseIv = getViewById(R.id.iv_course);
        orderDescTv = getViewById(R.id.tv_order_desc);
        payStyleTv = (TextView) getViewById(R.id.tv_pay_style);
        orderTitleTv = (TextView) getViewById(R.id.tv_order_title);
        orderPriceTv = (TextView) getViewById(R.id.tv_order_price);
        topBarView = getViewById(R.id.order_tb);
        mOrderStatusTv = (TextView) getViewById(R.id.tv_order_status);
        orderNumTv = (TextView) getViewById(R.id.tv_order_num);
        mLogisName = (TextView) getViewById(R.id.tv_logistics_name);
        mLogisNum = (TextView) getViewById(R.id.tv_logistics_num);
        orderCreateTv = (TextView) getViewById(R.id.tv_order_create);
        productPriceTv = (TextView) getViewById(R.id.tv_product_price);
        actionTv = (TextView) getViewById(R.id.tv_action);
        mVipPriceTv = (TextView) getViewById(R.id.vip_price_txt);
        mSalesNameTv = getViewById(R.id.tv_sales_name);
        mCouponPriceTv = (TextView) getViewById(R.id.tv_coupon_price);
        mPayPriceTv = (TextView) getViewById(R.id.tv_pay_price);
        group_layout = getViewById(R.id.group_layout);
        group_divider = getViewById(R.id.divider);
        groupStatusTv = getViewById(R.id.tv_group_status);
        groupDescTv = getViewById(R.id.tv_group_desc);
        groupUserLayout = getViewById(R.id.group_user_layout);
        addressLayout = getViewById(R.id.rl_address);
        nameTv = getViewById(R.id.tv_name);
        phoneTv = getViewById(R.id.tv_phone);
        addressDetailTv = getViewById(R.id.tv_address_detail);
        statusLayout = getViewById(R.id.ll_status);
        // Starts the load. The presenter answers through SuccessOrderData or through one of the
        // show* state methods below.
        mPresenter.getOrderInfo(orderId);
        mCancelOrderTv = getViewById(R.id.tv_cancel);

        // Subscription is tied to this activity. Each matching message re-requests the same
        // orderId.
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer<RxOrderMessage>() {
            @Override
            public void accept(RxOrderMessage rxOrderMessage) throws Exception {
                handleOrderMessage(rxOrderMessage);
            }

            public void handleOrderMessage(RxOrderMessage rxOrderMessage) {
                // 333 marks an order status change. Any other action type is ignored.
                if (rxOrderMessage.getActionType() == 333) {//订单状态改变
                    mPresenter.getOrderInfo(orderId);
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops the handler from rescheduling itself once the
        // activity is gone.
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler = null;
        }
    }

    @Override
    public void SuccessOrderData(OrderInfoBean bean) {
        OrderInfoData data = bean.getInfo();
        orderGroupInfo = bean.getGroup();
        orderInfoData = data;
        if (data.isSpellOrder()) {
            showGroupLayout(orderGroupInfo);
        }
        getTypeDifferentView(data.getShop_type(), data);
        switch (data.getPay_states()) {
            // Unpaid: offers pay-now and cancel, with the status and description text in red.
            case 1:
                mOrderStatusTv.setTextColor(getResources().getColor(R.color.main_text_color_red_accent));
                actionTv.setVisibility(View.VISIBLE);
                actionTv.setText(R.string.order_pay_now);
                mCancelOrderTv.setVisibility(View.VISIBLE);
                orderDescTv.setTextColor(getResources().getColor(R.color.main_text_color_red_accent));
                break;
            // Paid: the cancel button is hidden, and the single action button is chosen below.
            case 2:
                mOrderStatusTv.setTextColor(getResources().getColor(R.color.main_text_color_content));
                mCancelOrderTv.setVisibility(View.GONE);
                orderDescTv.setVisibility(View.VISIBLE);

                // Sharing the group takes precedence over confirming receipt. If neither applies,
                // no action button is shown.
                if (isShowShareGroup()) {
                    actionTv.setVisibility(View.VISIBLE);
                    actionTv.setText(R.string.order_group_share);
                } else if (OrderStatusHelper.isShowConfirmShip(data.getShip_status())) {
                    actionTv.setVisibility(View.VISIBLE);
                    actionTv.setText(R.string.order_confirm_ship);
                } else {
                    actionTv.setVisibility(View.GONE);
                }
                break;
            // Refund states show the refund amount and reason and hide the action button.
            case 5:
            case 6:
                setRefundText(bean.getRefund_info());
                setRefundText(bean.getRefund_info());
                break;
            // State 7 offers a comment button only while the order has not been evaluated.
            case 7:
                mOrderStatusTv.setTextColor(getResources().getColor(R.color.main_text_color_title));
                mCancelOrderTv.setVisibility(View.GONE);
                if (!data.isEvaluate()) {
                    actionTv.setVisibility(View.VISIBLE);
                    actionTv.setText(R.string.order_comment_now);
                } else {
                    actionTv.setVisibility(View.GONE);
                }
                break;
            // Every other state hides both buttons and uses the content color.
            default:
                mOrderStatusTv.setTextColor(getResources().getColor(R.color.main_text_color_content));
                mCancelOrderTv.setVisibility(View.GONE);
                actionTv.setVisibility(View.GONE);
                break;
        }
        // Runs after the switch, so the title color it gives orderDescTv for orders with an
        // address replaces the red set for state 1.
        showCommonInfo(bean, data);
        multipleStatusView.showContent();
    }

    /**
     * Hides the action button and reveals the three refund views. The amount goes through
     * PriceUtil and the remark is put into the reason format string. Requires a non-null refund
     * info.
     */
    private void setRefundText(OrderRefundInfo info) {
        actionTv.setVisibility(View.GONE);
        mRefundCountTv.setVisibility(View.VISIBLE);
        mRefundCountPrefixTv.setVisibility(View.VISIBLE);
        mRefundReasonTv.setVisibility(View.VISIBLE);
        mRefundCountTv.setText(PriceUtil.getCommonPrice(info.getRefund_price()));
        mRefundReasonTv.setText(getResources().getString(R.string.order_refund_reason, info.getRemark()));
    }

    private void showCommonInfo(OrderInfoBean bean, OrderInfoData data) {
        // created_at is passed to TimeUtils with a full date-time pattern and wrapped in the
        // order-time format string.
        orderCreateTv.setText(getString(R.string.order_down_order_format, TimeUtils.getDateToString(data.getCreated_at(), "yyyy-MM-dd HH:mm:ss")));
        orderTitleTv.setText(data.getShop_name());
        orderPriceTv.setText(getString(R.string.common_price_format, PriceUtil.getCommonPrice((data.getPrice()))));
        orderNumTv.setText(getString(R.string.order_order_number_format, data.getOrder_number()));
        productPriceTv.setText(getString(R.string.common_price_format, PriceUtil.getCommonPrice(data.getPrice())));
        // Spell orders show other_account under the spell-price label. All others show vip_price
        // under the VIP label.
        if (data.isSpellOrder()) {
            mSalesNameTv.setText(R.string.order_spell_price_pre);
            mVipPriceTv.setText(getString(R.string.common_price_format, PriceUtil.getCommonPrice(data.getOther_account())));
        } else {
            mSalesNameTv.setText(R.string.order_vip_price_pre);
            mVipPriceTv.setText(getString(R.string.common_price_format, PriceUtil.getCommonPrice(data.getVip_price())));
        }
        mCouponPriceTv.setText(getString(R.string.common_price_format, PriceUtil.getCommonPrice(data.getCoupon_account())));
        mPayPriceTv.setText(getString(R.string.common_price_format, PriceUtil.getCommonPrice(data.getOrder_price())));
        // The pay method is named only for states 2 and 7; all other states get the generic label.
        // Type 3 is handed to the presenter, and showBalancePayView is the view callback that
        // writes a balance label with a supplied name.
        if (data.getPay_states() == 2 || data.getPay_states() == 7) {
            if (data.getPay_type() == 1) {//微信支付
                payStyleTv.setText(R.string.order_wx_pay);
            } else if (data.getPay_type() == 2) {//支付宝支付
                payStyleTv.setText(R.string.order_ali_pay);
            } else if (data.getPay_type() == 3) {
                mPresenter.showBalancePay();
            }
        } else {
            payStyleTv.setText(R.string.order_other_pay);
        }
        // Logistics rows appear only when both the carrier name and the tracking number are
        // non-null and non-empty.
        if (data.getLogistics_name() != null && data.getDelivery_number() != null &&
                !"".equals(data.getDelivery_number()) && !"".equals(data.getLogistics_name())) {
            mLogisName.setVisibility(View.VISIBLE);
            mLogisNum.setVisibility(View.VISIBLE);
            mLogisName.setText("物流名称：" + data.getLogistics_name());
            mLogisNum.setText("物流单号：" + data.getDelivery_number());
        } else {
            mLogisName.setVisibility(View.GONE);
            mLogisNum.setVisibility(View.GONE);
        }
        // The address block is shown only when an address exists. In that case the description
        // takes the first delivery entry's action, or a fixed text when ship_status is 1.
        // Otherwise the description is left as it was.
        OrderAddress actulAddress = data.getActulAddress();
        if (actulAddress != null) {
            addressLayout.setVisibility(View.VISIBLE);
            addressDetailTv.setText(actulAddress.getDetailed_address());
            nameTv.setText(actulAddress.getName());
            phoneTv.setText(StringUtils.getEncryptPhoneNum(actulAddress.getMobile()));
            List<DeliveryInfo> deliverys = data.getDeliverys();
            orderDescTv.setTextColor(ContextCompat.getColor(this, R.color.main_text_color_title));
            if (deliverys != null && deliverys.size() > 0) {
                orderDescTv.setText(deliverys.get(0).getOrder_action());
            } else if (data.getShip_status() == 1) {
                orderDescTv.setText("订单已确认，待收货");
            }
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        // Status name is derived from pay_states by OrderStatusHelper.
        mOrderStatusTv.setText(OrderStatusHelper.getStatusName(this, data.getPay_states()));
        GlideManager.getInstance().setCommonPhoto(courseIv, this, bean.getInfo().getImg());
    }

    private boolean isShowShareGroup() {
        // True only for a loaded spell order whose group info exists with status 2. It decides
        // both the share button and whether the countdown text is shown.
        return orderInfoData.isSpellOrder() && orderGroupInfo != null && orderGroupInfo.getStatus() == 2;
    }

    /**
     * Picks the image aspect scale from dimen resources by shop type. Types 4 and 5 hide the
     * description, type 5 also rounds the corners by 3dp, and types 3 and default show it.
     */
    private void getTypeDifferentView(int type, OrderInfoData data) {
        TypedValue typedValue = new TypedValue();
        switch (type) {
            case 5://VIP
                orderDescTv.setVisibility(View.GONE);
                courseIv.setRoundRadiusDP(3);
                // Passing false reads the raw resource value without resolving references.
                // getFloat then reads it as a float-typed value.
                getResources().getValue(R.dimen.basic_vip_scale, typedValue, false);
                courseIv.setAdapterScale(typedValue.getFloat());
                break;
            case 4:
                orderDescTv.setVisibility(View.GONE);
                getResources().getValue(R.dimen.basic_book_height_scale, typedValue, false);
                courseIv.setAdapterScale(typedValue.getFloat());
                break;
            case 3:
                getResources().getValue(R.dimen.basic_book_height_scale, typedValue, false);
                courseIv.setAdapterScale(typedValue.getFloat());
                orderDescTv.setVisibility(View.VISIBLE);
                break;
            default:
                getResources().getValue(R.dimen.basic_course_height_scale, typedValue, false);
                courseIv.setAdapterScale(typedValue.getFloat());
                orderDescTv.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void showGroupLayout(OrderGroupInfo groupInfo) {
        // A missing group or status 0 leaves the group views untouched and starts no polling.
        if (groupInfo == null || groupInfo.getStatus() == 0) {
            return;
        }
        group_layout.setVisibility(View.VISIBLE);
        group_divider.setVisibility(View.VISIBLE);
        groupUserLayout.setUsers(groupInfo.getUserList(), groupInfo.getUser_num());
        // Text depends on both the group status and the order's pay state.
        groupStatusTv.setText(OrderStatusHelper.getGroupStatusTxt(groupInfo.getStatus(), orderInfoData.getPay_states()));
        // Status 3 uses the neutral content color. Any other status uses pink.
        if (groupInfo.getStatus() != 3) {
            groupStatusTv.setTextColor(ContextCompat.getColor(this, R.color.main_color_pink_bg));
        } else {
            groupStatusTv.setTextColor(ContextCompat.getColor(this, R.color.main_text_color_content));
        }
        // Polling starts only once and only with a positive end_time, after an immediate first
        // update. The remaining count is user_num minus current users, e.g. 3 − 1 = 2. On a reload
        // while the handler already exists, this branch clears the text instead.
        if (countDownHandler == null && groupInfo.getEnd_time() > 0) {
            updateGroupDesc(System.currentTimeMillis(), groupInfo.getEnd_time(), groupInfo.getUser_num() - groupInfo.getUserList().size());
            countDownHandler = new GroupCountDownHandler(this);
            countDownHandler.sendEmptyMessage(GroupCountDownHandler.COUNT_DOWN);
        } else {
            groupDescTv.setText("");
        }
    }

    @Override
    public void updateGroupDesc(long newTime, long endTime, int remainNum) {
        if (endTime > 0) {
            long remainTime = endTime - newTime / 1000;
            if (remainTime < 0) {
                remainTime = 0;
            }
            int mHour = (int) (remainTime / 3600);
            int mMinute = (int) (remainTime % 3600 / 60);
            if (isShowShareGroup()) {
                groupDescTv.setText(getString(R.string.order_group_remain_format, remainNum, mHour, mMinute));
            } else {
                groupDescTv.setText("");
            }
        }
    }

    @Override
    public void share(ShareInfo shareInfo) {
        if (shareInfo == null) {
            return;
        }
        final ShareHelper.ShareCallback callback = new ShareHelper.ShareCallback(this);
        ShareHelper.getInstance().share(this, shareInfo, callback);
    }

    @Override
    public void jumpToBooks(int shopId) {
        // Book detail takes the shop id as an int "extra_id".
        ARouter.getInstance().build("/books/detail")
                .withInt("extra_id", shopId).navigation();
    }

    @Override
    public void jumpToLibrary(int shopId) {
        // Library detail takes the shop id as an int "extra_library_id".
        ARouter.getInstance().build("/library/detail")
                .withInt("extra_library_id", shopId).navigation();
    }

    @Override
    public void jumpToCourse(int shopId) {
        // Course info expects the id as a String under "course_id".
        ARouter.getInstance().build("/course/info")
                .withString("course_id", String.valueOf(shopId)).navigation();
    }

    @Override
    public void showBalancePayView(String name) {
        // Fills the pay-style label with the balance method's name.
        payStyleTv.setText(getString(R.string.order_pay_type_format, name));
    }

    private void updateGroupBuy() {
        // Called by GroupCountDownHandler on each tick to refresh group state through the
        // presenter.
        mPresenter.updateGroupBuy();
    }

    @Override
    public void successPostComment() {
        try {
            mPresenter.getOrderInfo(orderId);
            commentDialog.dismiss();
        } catch (Exception e) {
            if (commentDialog == null) {
                return;
            }
            commentDialog.dismiss();
        }
    }

    @Override
    protected void registerListener() {
        // One button serves pay, share, confirm and comment. The presenter decides which from the
        // current order.
        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handlePayClick();
            }
        });
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the delivery history only for shop_type 3 and only when pay_states is
                // neither 1 nor 3. It passes the delivery list and the order number.
                int status = orderInfoData.getPay_states();
                if (orderInfoData.getShop_type() == 3 && status != 3 && status != 1) {
                    Intent intent = new Intent(OrderInfoActivity.this, OrderDeliverActivity.class);
                    intent.putParcelableArrayListExtra("deliver_info", (ArrayList) orderInfoData.getDeliverys());
                    intent.putExtra("order_number", orderInfoData.getOrder_number());
                    startActivity(intent);
                }
            }
        });
        mCancelOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First click builds the confirmation dialog, and later clicks reuse it.
                if (cancelDialog == null) {
                    cancelDialog = DialogFactory.createSelectDialog(OrderInfoActivity.this)
                            .setTitleRes(R.string.common_tip)
                            .setContentRes(R.string.order_cancel_tip)
                            .setPositiveRes(R.string.common_confirm)
                            .setNegativeRes(R.string.common_cancel)
                            .setPositiveListener(new MessageDialog.PositiveListener() {
                                @Override
                                public void onPositive() {
                                    // Cancels through the presenter, then closes the dialog.
                                    mPresenter.cancelOrder();
                                    cancelDialog.dismiss();
                                }
                            });
                }
                cancelDialog.show();
            }
        });
        topBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Top-bar action 2 closes the screen. Other actions are ignored.
                if (action == 2) {
                    finish();
                }
            }
        });

        // Reloads the order when an order-status message of type 333 arrives.
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer<RxOrderMessage>() {
            @Override
            public void accept(RxOrderMessage rxOrderMessage) throws Exception {
                handleOrderMessage(rxOrderMessage);
            }

            public void handleOrderMessage(RxOrderMessage rxOrderMessage) throws Exception {
                if (rxOrderMessage.getActionType() == 333) {//订单状态改变
                    mPresenter.getOrderInfo(orderId);
                }
            }
        });
        courseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter decides which detail screen, if any, to open for the product.
                mPresenter.handleShopClick();
            }
        });
    }

    @Override
    public void showLoadView() {
        // The status view swaps its content for the loading state.
        multipleStatusView.showLoading();

    }

    @Override
    public void showNoNetWork() {
        // The status view swaps its content for the no-network state.
        multipleStatusView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        // The status view swaps its content for the empty state.
        multipleStatusView.showEmpty();

    }

    @Override
    public void showErrorData() {
        // The status view swaps its content for the error state.
        multipleStatusView.showError();

    }

    @Override
    public void showToastMsg(String msg) {
        // Shows the presenter's message as a long toast.
        showLongToast(msg);
    }

    @Override
    public void showLoadV(String msg) {
        // Shows a blocking loading dialog with the given text.
        showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadV() {
        // Hides the loading dialog shown by showLoadV.
        hidLoadDiaLog();
    }

    @Override
    protected OrderInfoPresenter onCreatePresenter() {
        // The presenter receives this activity as its view.
        return new OrderInfoPresenter(this);
    }

    @Override
    public void userComment() {
        if (commentDialog == null) {
            commentDialog = DialogFactory.createCommentDialog(this)
                    .setCommentListener(new CommentDialog.OnCommentSubmitListener() {
                        @Override
                        public void onCommentSubmit(String content, int rateNum) {
                            if (StringUtils.isEmpty(content)) {
                                showToastMsg("请输入评价内容！");
                                return;
                            }
                            mPresenter.postComment(content, rateNum);
                        }
                    });
        }
        commentDialog.show();
    }

    /**
     * @param price     价格
     * @param orderNum  订单号
     * @param PayType   付款方式；1微信；2支付宝
     * @param shop_type 商品类型
     * @param shopId    商品ID
     */
    @Override
    public void payOrder(int price, String orderNum, int PayType, int shop_type, int shopId) {
        // PayOrderActivity reads these exact extra keys. PayType 1 is WeChat and 2 is Alipay.
        Intent intent = new Intent(this, PayOrderActivity.class);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("orderPrice", price);
        intent.putExtra("PayType", PayType);//1  微信支付；2支付宝支付
        intent.putExtra("shopType", shop_type);
        intent.putExtra("shopId", shopId);
        startActivity(intent);
    }

    @Override
    public void showReceiveDialog() {

        // Builds a confirm dialog whose positive button asks the presenter to mark the order
        // received and then dismisses it.
        final MessageDialog dialog = DialogFactory.createSelectDialog(this);
        dialog.setTitleRes(R.string.common_tip).
                setContentRes(R.string.order_receive_tip).
                setPositiveRes(R.string.common_confirm).
                setNegativeRes(R.string.common_cancel).
                setPositiveListener(new MessageDialog.PositiveListener() {
                    @Override
                    public void onPositive() {
                        mPresenter.receiveOrder();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }


    /**
     * Holds the activity only weakly, so queued messages do not keep it reachable. Each COUNT_DOWN
     * message refreshes the group and queues the next one 5 seconds later. The loop ends when the
     * activity is collected or onDestroy removes the messages.
     */
    public static class GroupCountDownHandler extends Handler {
        public static final int COUNT_DOWN = 22;

        /**
         * Cleared by the garbage collector once the activity is no longer strongly held, which
         * stops the rescheduling.
         */
        private WeakReference<OrderInfoActivity> refActivity;

        public GroupCountDownHandler(OrderInfoActivity orderInfoActivity) {
            refActivity = new WeakReference<>(orderInfoActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only COUNT_DOWN messages are handled. Any other what value is ignored.
            if (msg.what == COUNT_DOWN) {
                OrderInfoActivity orderInfoActivity = refActivity.get();
                if (orderInfoActivity != null) {
                    orderInfoActivity.updateGroupBuy();
                    // refresh the group buy state every 5 seconds
                    sendEmptyMessageDelayed(COUNT_DOWN, 5000);
                }

            }
        }
    }

}
