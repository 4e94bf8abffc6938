package com.baijiayun.zhx.module_balance.api;

import c.b.f;
import c.b.o;

import com.baijiayun.zhx.module_balance.bean.ChangeItemBean;
import com.baijiayun.zhx.module_balance.bean.ChargeGearBean;
import com.nj.baijiayun.module_common.bean.BalanceConfigBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.bean.UserAccountBean;

import io.a.k;

/**
 * 账户明细，充值
 */
public interface BalanceApiService {
    @o(a = "api/coin/balanceDetail")
    k<ListResult<ChangeItemBean>> getAccountDetailInfo();

    /**
     * Returns the coin details and the recharge options together in one ChargeGearBean.
     */
    @f(a = "api/coin/coinRank")
    k<BaseResult<ChargeGearBean>> getChargeInfo();

    /**
     * Current account of the user, as a UserAccountBean.
     */
    @o(a = "api/coin/balance")
    k<BaseResult<UserAccountBean>> getAccountInfo();

    /**
     * Returns the BalanceConfigBean type that BalanceMainBean also holds.
     */
    @o(a = "api/app/balance")
    k<BaseResult<BalanceConfigBean>> getBalanceConfig();

}
