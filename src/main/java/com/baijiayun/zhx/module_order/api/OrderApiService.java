/*
 * Declares the order module's HTTP calls as a Retrofit interface, and Retrofit builds the
 * implementation from the annotations. Each method returns an RxJava Observable that sends its
 * request when subscribed and emits the response parsed into the named wrapper, such as
 * BaseResult, ListResult or OrderDataResult. The form-encoded POST calls send either a
 * caller-built map of fields or named fields such as order_id and user_id. The coupon and
 * default-address lookups are GET requests. The paths have no leading slash, so they resolve
 * against the base URL of the Retrofit instance that creates the service.
 */
package com.baijiayun.zhx.module_order.api;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.baijiayun.zhx.module_order.bean.CouponInfoBean;
import com.baijiayun.zhx.module_order.bean.DownOrderBean;
import com.baijiayun.zhx.module_order.bean.OrderData;
import com.baijiayun.zhx.module_order.bean.OrderDataResult;
import com.baijiayun.zhx.module_order.bean.OrderInfoBean;
import com.baijiayun.zhx.module_order.bean.OrderNumBean;
import com.baijiayun.zhx.module_order.bean.ShopInfoBean;
import com.baijiayun.zhx.module_order.bean.WxPayWrapper;
import com.baijiayun.zhx.module_order.bean.ZfbPayBean;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.DataListResult;
import com.nj.baijiayun.module_common.bean.InfoResult;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.Map;

/**
 * For the FieldMap calls the caller chooses the parameter keys, and Retrofit sends each map entry
 * as one form field. In getCouponList the classify_id placeholder sits inside the path text
 * itself, so type 3 with dis_type 1 gives the request path
 * api/app/userCanCouponList/classify_id=3?dis_type=1. receiveOrder takes the order id as an int
 * and cancelOrder takes it as a String, but both send it as order_id form text.
 */
public interface OrderApiService {

    /**
     * 获取订单列表
     */
    @POST(value = "api/order")
    @FormUrlEncoded
    Observable<DataListResult<OrderData>> getOrderListData(@FieldMap Map<String, String> params);

    /**
     * 获取订单详情
     */
    @POST(value = "api/order/orderdetails")
    @FormUrlEncoded
    Observable<BaseResult<OrderInfoBean>> getOrderInfo(@FieldMap Map<String, String> params);

    /**
     * 订单取消
     *
     * @param orderId 订单ID
     */
    @POST(value = "api/order/cancelorder")
    @FormUrlEncoded
    Observable<ListResult> cancelOrder(@Field(value = "order_id") String orderId,
                              @Field(value = "user_id") String userId);

    /**
     * 确认收货
     */
    @POST(value = "api/order/receive")
    @FormUrlEncoded
    Observable<BaseResult> receiveOrder(@Field(value = "order_id") int orderId,
                               @Field(value = "user_id") String user_id);

    /**
     * 订单评价
     */
    @POST(value = "api/app/storeComment")
    @FormUrlEncoded
    Observable<BaseResult> postOrderComment(@FieldMap Map<String, String> params);

    /**
     * 获取优惠券列表
     */
    @GET(value = "api/app/userCanCouponList/classify_id={classify_id}")
    Observable<BaseResult<CouponInfoBean>> getCouponList(@Path(value = "classify_id") int type,
                                                @Query(value = "dis_type") int dis_type);

    /**
     * 获取默认地址
     */
    @GET(value = "api/app/address")
    Observable<ListResult<AddressBean>> getDefaultAddress();

    /**
     * 获取支付宝支付串
     */
    @POST(value = "api/order/alipay")
    @FormUrlEncoded
    Observable<BaseResult<ZfbPayBean>> PayZfb(@FieldMap Map<String, String> params);

    /**
     * 获取微信支付信息
     */
    @POST(value = "api/order/wxpay")
    @FormUrlEncoded
    Observable<BaseResult<WxPayWrapper>> PayWx(@FieldMap Map<String, String> params);

    /**
     * 获取商品详情
     */
    @POST(value = "api/order/shopinfo")
    @FormUrlEncoded
    Observable<InfoResult<ShopInfoBean>> getShopInfo(@FieldMap Map<String, String> params);


    /**
     * 下单
     */
    @POST(value = "api/coin/downOrder")
    @FormUrlEncoded
    Observable<OrderDataResult<DownOrderBean>> downOrder(@FieldMap Map<String, String> params);


    /**
     * 下单充值余额
     */
    @POST(value = "api/coin/coinRecharge")
    @FormUrlEncoded
    Observable<BaseResult<OrderNumBean>> downRechargeBalanceOrder(@FieldMap Map<String, String> params);

    /**
     * 余额支付
     */
    @POST(value = "api/coin/payOrder")
    @FormUrlEncoded
    Observable<BaseResult> payBalance(@FieldMap Map<String, String> params);
}
