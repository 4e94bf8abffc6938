/*
 * Fetches one page of the current user's orders, filtered by payment state, as an Observable from
 * OrderApiService.
 */
package com.baijiayun.zhx.module_order.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_order.api.OrderApiService;
import com.baijiayun.zhx.module_order.bean.OrderData;
import com.baijiayun.zhx.module_order.mvp.contract.OrderContract;
import com.nj.baijiayun.module_common.bean.DataListResult;
import com.nj.baijiayun.module_common.helper.UserManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class OrderModel implements OrderContract.OrderModel{
    @Override
    public Observable<DataListResult<OrderData>> getOrderList(int order_state, int page) {
        Map<String,String> params = new HashMap<>();
        params.put("pay_states", String.valueOf(order_state));
        params.put("page", String.valueOf(page));
        // The user id is read from UserManager's current user at call time, so a user must be
        // signed in before the list is requested.
        params.put("user_id", UserManager.getInstance().getCurrentUser().getUid());
        return HttpManager.getInstance().getService(OrderApiService.class).getOrderListData(params);
    }
}
