/*
 * Requests payment data for an existing order number from one of three OrderApiService endpoints
 * (PayZfb, PayWx and payBalance) and returns the Observable without subscribing. Each method
 * builds the same two-entry parameter map, so a change to the shared parameters has to be made in
 * all three.
 */
package com.baijiayun.zhx.module_order.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_order.api.OrderApiService;
import com.baijiayun.zhx.module_order.bean.WxPayWrapper;
import com.baijiayun.zhx.module_order.bean.ZfbPayBean;
import com.baijiayun.zhx.module_order.mvp.contract.PayOrderContract;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class PayOrderModel implements PayOrderContract.PayOrderModel {

    @Override
    public Observable<BaseResult<ZfbPayBean>> payZfb(String order_number) {
        Map<String, String> params = new HashMap<>();
        params.put("order_number", order_number);
        // tag_type is the fixed value 2, the same tag_type the order presenter sends when it
        // creates the order.
        params.put("tag_type", "2");
        return HttpManager.getInstance().getService(OrderApiService.class).PayZfb(params);
    }

    @Override
    public Observable<BaseResult<WxPayWrapper>> payWx(String order_number) {
        Map<String, String> params = new HashMap<>();
        params.put("order_number", order_number);
        params.put("tag_type", "2");
        return HttpManager.getInstance().getService(OrderApiService.class).PayWx(params);
    }

    @Override
    public Observable<BaseResult> payBalance(String order_number) {
        Map<String, String> params = new HashMap<>();
        params.put("order_number", order_number);
        params.put("tag_type", "2");
        return HttpManager.getInstance().getService(OrderApiService.class).payBalance(params);
    }

}
