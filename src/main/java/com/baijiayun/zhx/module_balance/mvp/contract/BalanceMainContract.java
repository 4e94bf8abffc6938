/*
 * Ties together the view, presenter and model of the main balance screen. The model supplies two
 * Observables, one for the user's account and one for the recharge options, and BalanceMainBean
 * has a slot for each that showContent receives. The presenter's handlers take a chosen option,
 * the protocol tap and the charge tap. The view can open a pay page from a URL or a protocol page
 * from an agreement and a title.
 */
package com.baijiayun.zhx.module_balance.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_balance.bean.BalanceMainBean;
import com.baijiayun.zhx.module_balance.bean.ChargeGearBean;
import com.baijiayun.zhx.module_balance.bean.ChargeInfoBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.UserAccountBean;

import io.reactivex.Observable;

/**
 * 充值
 */
public interface BalanceMainContract {
    interface IBalanceMainView extends MultiStateView {
        void startChargePayActivity(String url);

        void showContent(BalanceMainBean balanceMainBean);

        void startProtocolActivity(String agreement, String title);
    }

    abstract class ABalanceMainPresenter extends BasePresenter<IBalanceMainView, IBalanceMainModel> {
        abstract public void getBalanceInfo();

        abstract public void handleItemClick(ChargeInfoBean item);

        abstract public void handleProtocolClick();

        abstract public void handleChargeClick();
    }

    interface IBalanceMainModel extends BaseModel {
        Observable<BaseResult<UserAccountBean>> getAccountInfo();

        Observable<BaseResult<ChargeGearBean>> getChargeInfo();
    }
}
