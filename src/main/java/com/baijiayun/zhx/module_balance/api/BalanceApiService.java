/*
 * Declares the Retrofit endpoints for the balance screens: the balance change list, the recharge
 * options, the user's account and the balance config. Each method takes no parameters and returns
 * an RxJava Observable. The paths are relative to the base URL of the Retrofit instance that
 * creates the service.
 */
package com.baijiayun.zhx.module_balance.api;

import retrofit2.http.GET;
import retrofit2.http.POST;

import com.baijiayun.zhx.module_balance.bean.ChangeItemBean;
import com.baijiayun.zhx.module_balance.bean.ChargeGearBean;
import com.nj.baijiayun.module_common.bean.BalanceConfigBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.bean.UserAccountBean;

import io.reactivex.Observable;

/**
 * 账户明细，充值
 */
public interface BalanceApiService {
    @POST(value = "api/coin/balanceDetail")
    Observable<ListResult<ChangeItemBean>> getAccountDetailInfo();

    @GET(value = "api/coin/coinRank")
    Observable<BaseResult<ChargeGearBean>> getChargeInfo();

    @POST(value = "api/coin/balance")
    Observable<BaseResult<UserAccountBean>> getAccountInfo();

    @POST(value = "api/app/balance")
    Observable<BaseResult<BalanceConfigBean>> getBalanceConfig();

}
