/*
 * Relative request paths for the order module's endpoints, covering orders, comments, payment
 * returns, shop info, addresses and the coin balance. None has a leading slash, so each is
 * resolved against a base URL configured elsewhere.
 */
package com.baijiayun.zhx.module_order.config;

public interface OrderHttpUrlConfig {

    /** 我的订单列表 */
    String ORDERLIST                ="api/order";
    /** 取消订单 */
    String CANCEL_ORDER             ="api/order/cancelorder";
    /** 商城订单确认收货*/
    String RECEIVE                  ="api/order/receive";
    /** 订单详请*/
    String ORDERINFO                ="api/order/orderdetails";
    /** 提交订单评论*/
    String POSTCOMMENTORDER         ="api/app/storeComment";
    /** 微信支付成功返回*/
    String PAYWX                    ="api/order/wxpay";
    /** 支付宝支付成功返回*/
    String PAYZFB                   ="api/order/alipay";
    /** 获得店铺抬头*/
    String SHOP_INFO                ="api/order/shopinfo";
    /** 获得邮寄地址列表*/
    String ADDRESS                  ="api/app/address";
    /** 余额支付*/
    String BALANCE_PAY              = "api/coin/payOrder";
    /** 充值余额提交后台成功，生成支付订单 */
    String DOWNORDER                ="api/coin/downOrder";
    /** 余额充值与扣款记录 */
    String RECHARGE_BALANCE         ="api/coin/coinRecharge";

    /**
     * This path carries a {classify_id} placeholder that must be filled in before the request is
     * made.
     */
    String ORDER_COUPON_LSIT          =   "api/app/userCanCouponList/classify_id={classify_id}";


}
