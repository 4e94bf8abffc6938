/*
 * Implements the member store model. downOrder hands the order parameter map, unchanged, to
 * HttpApiService.downOrder through the HttpManager singleton. It returns the resulting Observable
 * of a ListResult of DownOrderData, leaving the map's contents to the caller.
 */
package com.baijiayun.zhx.module_user.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_user.config.HttpApiService;
import com.baijiayun.zhx.module_user.mvp.contract.MemberStoreContract;
import com.nj.baijiayun.module_common.bean.DownOrderData;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.Map;

public class MemberStoreModel implements MemberStoreContract.IMemberStoreModel {
    @Override
    public Observable<ListResult<DownOrderData>> downOrder(Map<String, String> params) {
        return HttpManager.getInstance().getService(HttpApiService.class).downOrder(params);
    }
}
