/*
 * Implements the coupon model by passing the caller's parameter map unchanged to the
 * HttpApiService getCoupon request, looked up from the HttpManager singleton on each call. The
 * returned Observable comes back with no threading or error handling added here.
 */
package com.baijiayun.zhx.module_user.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_user.bean.CouponBean;
import com.baijiayun.zhx.module_user.config.HttpApiService;
import com.baijiayun.zhx.module_user.mvp.contract.CouponContract;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

import java.util.Map;

public class CouponModel implements CouponContract.ICouponModel {

    @Override
    public Observable<ListItemResult<CouponBean>> getCoupon(Map<String, String> params) {
        return HttpManager.getInstance().getService(HttpApiService.class).getCoupon(params);
    }
}
