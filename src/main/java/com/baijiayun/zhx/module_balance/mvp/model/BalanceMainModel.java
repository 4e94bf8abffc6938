/*
 * Supplies the user's account and the recharge options for the main balance screen. Each method
 * gets BalanceApiService from the shared HttpManager and returns its Observable. The two calls
 * share no state, so a caller may subscribe to them in any order or combine them.
 */
package com.baijiayun.zhx.module_balance.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_balance.api.BalanceApiService;
import com.baijiayun.zhx.module_balance.bean.ChargeGearBean;
import com.baijiayun.zhx.module_balance.mvp.contract.BalanceMainContract;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.UserAccountBean;

import io.reactivex.Observable;

/**
 *  请求
 */
public class BalanceMainModel implements BalanceMainContract.IBalanceMainModel {
    @Override
    public Observable<BaseResult<UserAccountBean>> getAccountInfo() {
        return HttpManager.getInstance().getService(BalanceApiService.class).getAccountInfo();
    }

    @Override
    public Observable<BaseResult<ChargeGearBean>> getChargeInfo() {
        return HttpManager.getInstance().getService(BalanceApiService.class).getChargeInfo();
    }
}
