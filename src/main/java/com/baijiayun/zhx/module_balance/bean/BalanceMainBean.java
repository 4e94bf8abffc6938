/*
 * Holds the user's account, the balance config and the list of recharge options together, so the
 * main balance screen can receive all three in one object through IBalanceMainView.showContent.
 */
package com.baijiayun.zhx.module_balance.bean;

import com.nj.baijiayun.module_common.bean.BalanceConfigBean;
import com.nj.baijiayun.module_common.bean.UserAccountBean;

import java.util.List;

public class BalanceMainBean {

    private UserAccountBean userAccount;
    private BalanceConfigBean config;
    /**
     * The same ChargeInfoBean type that BalanceRechargeAdapter binds as rows.
     */
    private List<ChargeInfoBean> chargeInfo;

    public BalanceConfigBean getConfig() {
        return config;
    }

    public void setConfig(BalanceConfigBean config) {
        this.config = config;
    }

    public UserAccountBean getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(UserAccountBean userAccount) {
        this.userAccount = userAccount;
    }

    public List<ChargeInfoBean> getChargeInfo() {
        return chargeInfo;
    }

    public void setChargeInfo(List<ChargeInfoBean> chargeInfo) {
        this.chargeInfo = chargeInfo;
    }
}
