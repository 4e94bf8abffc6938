/*
 * Runs the order payment screen's actions. Each network action passes a model request to
 * HttpManager.commonRequest with an observer: the observer shows a loading view before the
 * request, then closes it and reports to the view on success or failure, and hands its Disposable
 * to addSubscribe. getBalanceInfo caches the fetched BalanceInfo, and payBalance(String,int) and
 * both handleChangePayType methods read that cache, so it must have been filled first. Alipay and
 * WeChat payments end in SuccessZfb or SuccessWx. handleDownloadOrder creates a recharge order and
 * sends its response to one of those same two callbacks, chosen by pay type.
 */
package com.baijiayun.zhx.module_order.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.utils.GsonUtils;
import com.baijiayun.zhx.module_order.bean.OrderNumBean;
import com.baijiayun.zhx.module_order.bean.WxPayBean;
import com.baijiayun.zhx.module_order.bean.WxPayWrapper;
import com.baijiayun.zhx.module_order.bean.ZfbPayBean;
import com.baijiayun.zhx.module_order.mvp.contract.PayOrderContract;
import com.baijiayun.zhx.module_order.mvp.model.AgainOrderModel;
import com.baijiayun.zhx.module_order.mvp.model.PayOrderModel;
import com.nj.baijiayun.module_common.bean.BalanceInfo;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.helper.BalanceManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class PayOrderPresenter extends PayOrderContract.PayOrderPresenter {
    /**
     * Set only by a successful getBalanceInfo response; handleChangePayType(String,int) later
     * overwrites its remain.
     */
    private BalanceInfo balanceInfo;

    /**
     * The casts to PayOrderContract.PayOrderModel in the pay methods depend on this model type.
     */
    public PayOrderPresenter(PayOrderContract.PayOrderView mView) {
        this.mView = mView;
        mModel = new PayOrderModel();
    }

    @Override
    public void payZfb(String orderNumber) {
        HttpManager.getInstance().commonRequest(((PayOrderContract.PayOrderModel) mModel).payZfb(orderNumber), new BJYNetObserver() {
            @Override
            public void onPreRequest() {
                mView.showLoadV("下单中...");
            }

            @Override
            public void onSuccess(Object baseResult) {
                // The observer delivers a raw Object, so this cast assumes the payZfb request
                // yields BaseResult<ZfbPayBean>.
                onZfbOrderResult((BaseResult<ZfbPayBean>) baseResult);
            }

            public void onZfbOrderResult(BaseResult<ZfbPayBean> zfbPayBeanBaseResult) {
                mView.closeLoadV();
                mView.SuccessZfb(zfbPayBeanBaseResult.getData());
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                // Each request's Disposable goes to the inherited addSubscribe so the presenter
                // keeps track of it.
                addSubscribe(d);
            }
        });
    }

    @Override
    public void payWx(String orderNumber) {
        HttpManager.getInstance().commonRequest(((PayOrderContract.PayOrderModel) mModel).payWx(orderNumber), new BJYNetObserver() {
            @Override
            public void onPreRequest() {
                mView.showLoadV("下单中...");
            }

            @Override
            public void onSuccess(Object baseResult) {
                onWxOrderResult((BaseResult<WxPayWrapper>) baseResult);
            }

            public void onWxOrderResult(BaseResult<WxPayWrapper> wxPayWrapperBaseResult) {
                mView.closeLoadV();
                // The WeChat payload sits one level deeper: the wrapper's response, not the
                // wrapper itself, goes to the view.
                mView.SuccessWx(wxPayWrapperBaseResult.getData().getResponse());
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }

    @Override
    public void getBalanceInfo() {
        // The request comes from BalanceManager rather than from mModel.
        HttpManager.getInstance().commonRequest(BalanceManager.getBalanceInfo(), new BJYNetObserver() {
            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSuccess(Object baseResult) {
                onBalanceInfoResult((BalanceInfo) baseResult);
            }

            public void onBalanceInfoResult(BalanceInfo info) {
                // The result is cached before the views update, so later balance checks and
                // pay-type switches can read remain.
                balanceInfo = info;
                mView.showBalanceView(info);
                mView.closeLoadV();
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }

    @Override
    public void handleDownloadOrder(String payType, int coinRankId) {
        // Builds the order options, with tag_type always "2". For example, payType "1" and
        // coinRankId 5 give {coin_rank_id="5", tag_type="2", pay_type="1"}.
        Map<String, String> options = new HashMap<>();
        options.put("coin_rank_id", String.valueOf(coinRankId));
        options.put("tag_type", "2");
        options.put("pay_type", payType);
        // A fresh AgainOrderModel supplies this request instead of mModel.
        HttpManager.getInstance().commonRequest(new AgainOrderModel().downRechargeBalanceOrder(options), new BJYNetObserver() {
            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSuccess(Object baseResult) {
                onDownloadOrderResult((BaseResult<OrderNumBean>) baseResult);
            }

            public void onDownloadOrderResult(BaseResult<OrderNumBean> result) {
                mView.closeLoadV();
                if (result != null) {
                    // Only "2" takes the Alipay path, matching case "2" in handleChangePayType.
                    // Every other pay type, "1" included, is handled as WeChat.
                    if ("2".equals(payType)) {
                        ZfbPayBean payBean = new ZfbPayBean();
                        // The nested response object becomes the Alipay bean's response string
                        // through toString.
                        payBean.setResponse(result.getData().getData().getResponse().toString());
                        mView.SuccessZfb(payBean);
                    } else {
                        // The untyped response is serialized to JSON and parsed back, which turns
                        // it into a typed WxPayBean.
                        WxPayBean wxPayBean = GsonUtils.newInstance().getBean(GsonUtils.newInstance().GsonToString(result.getData().getData().getResponse()), WxPayBean.class);
                        mView.SuccessWx(wxPayBean);
                    }
                }
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }

    @Override
    public void payBalance(String orderNumber, int price) {
        // Compares against the cached remain; an equal price still counts as enough. With remain
        // 100, price 100 opens the confirm dialog and price 101 opens the balance screen.
        if (price <= balanceInfo.getRemain()) {
            mView.showPayBalanceConfirmDialog(orderNumber);
        } else {
            mView.startBalanceActivity();
        }
    }

    /**
     * Not part of the contract. It sends the actual balance payment, and on success the view gets
     * only PaySuccess, since the response body is ignored.
     */
    public void payBalance(String orderNumber) {
        HttpManager.getInstance().commonRequest(((PayOrderContract.PayOrderModel) mModel).payBalance(orderNumber), new BJYNetObserver() {
            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSuccess(Object baseResult) {
                onPayBalanceResult((BaseResult) baseResult);
            }

            public void onPayBalanceResult(BaseResult baseResult) {
                mView.closeLoadV();
                mView.PaySuccess();
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }

    @Override
    public void handleChangePayType(String type) {
        // The selected marker updates for any type, even one that matches no case below.
        mView.showSelectedIv(type);
        switch (type) {
            case "1":
                mView.showWxPayView();
                break;
            case "2":
                mView.showAliPayView();
                break;
            // With no break here, control falls into default, which only breaks, so the result is
            // the same as breaking here.
            case "3":
                mView.showBalancePayView(balanceInfo.getRemain(), balanceInfo.getConfig().getBalance_name(), balanceInfo.getConfig().getBalance_img());
            default:
                break;
        }
    }

    @Override
    public void handleChangePayType(String type, int remain) {
        // Replaces the cached remain before refreshing, so the balance view and description both
        // show the new amount under the configured balance name.
        balanceInfo.setRemain(remain);
        mView.showBalancePayView(balanceInfo.getRemain(), balanceInfo.getConfig().getBalance_name(), balanceInfo.getConfig().getBalance_img());
        mView.showBalanceDesc(remain, balanceInfo.getConfig().getBalance_name());
    }
}
