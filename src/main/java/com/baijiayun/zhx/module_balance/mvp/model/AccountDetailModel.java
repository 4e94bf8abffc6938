/*
 * Supplies the balance change list. On each call it gets BalanceApiService from the shared
 * HttpManager instance and returns its Observable. With Retrofit's RxJava adapter, the request is
 * sent only when something subscribes.
 */
package com.baijiayun.zhx.module_balance.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_balance.api.BalanceApiService;
import com.baijiayun.zhx.module_balance.bean.ChangeItemBean;
import com.baijiayun.zhx.module_balance.mvp.contract.AccountDetailContract;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

/**
 * 账户明细请求类
 */
public class AccountDetailModel implements AccountDetailContract.IAccountDetailModel {
    @Override
    public Observable<ListResult<ChangeItemBean>> getAccountDetailInfo() {
        return HttpManager.getInstance().getService(BalanceApiService.class).getAccountDetailInfo();
    }
}
