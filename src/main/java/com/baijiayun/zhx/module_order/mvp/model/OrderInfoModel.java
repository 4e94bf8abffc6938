/*
 * Builds requests against OrderApiService to read order details, post a comment, cancel an order
 * and confirm receipt, and returns them as Observables for a presenter to subscribe to. Two
 * methods pack their arguments into string maps, while cancelOrder and receiveOrder pass theirs
 * straight to the service.
 */
package com.baijiayun.zhx.module_order.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_order.api.OrderApiService;
import com.baijiayun.zhx.module_order.bean.OrderInfoBean;
import com.baijiayun.zhx.module_order.mvp.contract.OrderInfoContract;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class OrderInfoModel implements OrderInfoContract.OrderInfoModel {

    @Override
    public Observable<BaseResult<OrderInfoBean>> getOrderInfo(int id) {
        Map<String,String> params = new HashMap<>();
        // The service takes string values, so the numeric id is sent as decimal text under
        // order_id.
        params.put("order_id", String.valueOf(id));
        return HttpManager.getInstance().getService(OrderApiService.class).getOrderInfo(params);
    }

    @Override
    public Observable<BaseResult> postComment(String id, int type, String msg, String level, String files) {
        Map<String,String> params = new HashMap<>();
        // The caller's id goes out as course_id, with the text as content, the level as grade and
        // the numeric type as a string.
        params.put("course_id", id);
        params.put("content", msg);
        params.put("grade", level);
        params.put("type",String.valueOf(type));

        return HttpManager.getInstance().getService(OrderApiService.class).postOrderComment(params);
    }

    @Override
    public Observable<ListResult> cancelOrder(String orderId, String userId) {
        return HttpManager.getInstance().getService(OrderApiService.class).cancelOrder(orderId, userId);
    }

    @Override
    public Observable<BaseResult> receiveOrder(int receiveId, String orderId) {
        return HttpManager.getInstance().getService(OrderApiService.class).receiveOrder(receiveId, orderId);
    }
}
