/*
 * Builds the balance screen from three sources fetched together, then tracks which recharge tier
 * the user has picked. getBalanceInfo zips the balance config, the account info and the recharge
 * tiers into one BaseResult<BalanceMainBean>. The network observer passes that result to the view
 * and keeps it in balanceData. selectedCharge defaults to the first tier of each successful load
 * and is replaced by handleItemClick. handleChargeClick opens payment for it. handleProtocolClick
 * reads the config out of balanceData, so it relies on a completed getBalanceInfo.
 */
package com.baijiayun.zhx.module_balance.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_balance.bean.BalanceMainBean;
import com.baijiayun.zhx.module_balance.bean.ChargeGearBean;
import com.baijiayun.zhx.module_balance.bean.ChargeInfoBean;
import com.baijiayun.zhx.module_balance.mvp.contract.BalanceMainContract;
import com.baijiayun.zhx.module_balance.mvp.model.BalanceMainModel;
import com.nj.baijiayun.module_common.bean.BalanceConfigBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.UserAccountBean;
import com.nj.baijiayun.module_common.helper.BalanceManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;

import java.util.List;

public class BalanceMainPresenter extends BalanceMainContract.ABalanceMainPresenter {
    /**
     * Last merged result; null until the first successful load, replaced on each later one.
     */
    private BalanceMainBean balanceData;
    /**
     * Tier whose id is sent to payment; null until a load returns at least one tier or the user
     * clicks one.
     */
    private ChargeInfoBean selectedCharge;

    public BalanceMainPresenter(BalanceMainContract.IBalanceMainView mView) {
        this.mView = mView;
        this.mModel = new BalanceMainModel();
    }

    @Override
    public void getBalanceInfo() {
        // zip waits for one item from each of the three sources before calling apply, so the view
        // gets nothing until all three arrive. An error in any source ends the zipped stream with
        // that error.
        Observable observable = Observable
                .zip(
                        BalanceManager.getConfigObservable(),//余额配置
                        ((BalanceMainContract.IBalanceMainModel) mModel).getAccountInfo(),//账户余额
                        ((BalanceMainContract.IBalanceMainModel) mModel).getChargeInfo(),//充值档位
                        new Function3<BalanceConfigBean, BaseResult<UserAccountBean>, BaseResult<ChargeGearBean>, BaseResult<BalanceMainBean>>() {//合并数据
                            @Override
                            public BaseResult<BalanceMainBean> apply(BalanceConfigBean config, BaseResult<UserAccountBean> accountInfo, BaseResult<ChargeGearBean> chargeInfo) throws Exception {
                                BaseResult<BalanceMainBean> baseResult = new BaseResult<>();
                                BalanceMainBean mainBean=new BalanceMainBean();
                                // A missing tier payload becomes a null tier list instead of
                                // throwing; handleBalanceResult treats null the same as empty.
                                mainBean.setChargeInfo(chargeInfo.getData() == null ? null : chargeInfo.getData().getList());
                                mainBean.setConfig(config);
                                mainBean.setUserAccount(accountInfo.getData());
                                // Worked cases: account status 200 with tier status 500 reports
                                // 500 and the tier message. Account status 401 reports 401 and the
                                // account message, whatever the tier status is.
                                if (accountInfo.getStatus()==200){//余额信息请求成功时使用充值档位的状态
                                    baseResult.setStatus(chargeInfo.getStatus());
                                    baseResult.setMsg(chargeInfo.getMsg());
                                }else{//余额信息请求失败时使用余额信息的状态
                                    baseResult.setStatus(accountInfo.getStatus());
                                    baseResult.setMsg(accountInfo.getMsg());
                                }
                                // The merged bean is attached whichever status was chosen, so it
                                // carries config and account data even when the reported status is
                                // not 200.
                                baseResult.setData(mainBean);
                                return baseResult;
                            }
                        }
                );

        HttpManager.getInstance()
                .commonRequest(observable,
                        new BJYNetObserver() {
                            @Override
                            public void onPreRequest() {
                                mView.showLoadView();
                            }

                            @Override
                            public void onSuccess(Object result) {
                                handleBalanceResult((BaseResult<BalanceMainBean>) result);
                            }

                            private void handleBalanceResult(BaseResult<BalanceMainBean> result) {
                                // Stored before the tier check so that handleProtocolClick can
                                // read the config later.
                                balanceData = result.getData();
                                mView.showContent(balanceData);
                                List<ChargeInfoBean> chargeInfoList = balanceData.getChargeInfo();
                                // Each successful load resets the selection to the first tier. If
                                // the list is null or empty, the previous selection is kept
                                // unchanged.
                                if (chargeInfoList != null && chargeInfoList.size() > 0) {
                                    selectedCharge = chargeInfoList.get(0);
                                }
                            }

                            @Override
                            public void onFail(ApiException e) {
                                mView.showErrorData();
                                mView.showToastMsg(e.getMessage());
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                addSubscribe(d);
                            }

                            @Override
                            public void onComplete() {

                            }
                        }
                );
    }


    @Override
    public void handleItemClick(ChargeInfoBean selectedCharge) {
        // Replaces the default first tier. Passing null clears the selection, and
        // handleChargeClick then does nothing.
        this.selectedCharge = selectedCharge;
    }

    @Override
    public void handleChargeClick() {
        // With no tier selected the click is ignored; otherwise only the tier's id goes to the pay
        // screen.
        if (selectedCharge != null) {
            mView.startChargePayActivity(selectedCharge.getId());
        }
    }

    @Override
    public void handleProtocolClick() {
        // Both arguments come from the config stored by the last successful getBalanceInfo.
        mView.startProtocolActivity(balanceData.getConfig().getFirst_party(), balanceData.getConfig().getBalance_rules());
    }


}
