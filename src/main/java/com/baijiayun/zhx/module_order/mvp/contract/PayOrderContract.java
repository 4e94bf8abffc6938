/*
 * Contract for the payment screen, which pays an order number by Wx, Zfb or balance. The presenter
 * switches the pay type with handleChangePayType, fetches balance information and calls one model
 * method for each channel. The Wx and Zfb requests return parameter beans that reach the view
 * through SuccessWx and SuccessZfb. Balance payment returns a plain BaseResult.
 */
package com.baijiayun.zhx.module_order.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.zhx.module_order.bean.WxPayBean;
import com.baijiayun.zhx.module_order.bean.WxPayWrapper;
import com.baijiayun.zhx.module_order.bean.ZfbPayBean;
import com.nj.baijiayun.module_common.bean.BalanceInfo;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

public interface PayOrderContract {


  abstract class PayOrderPresenter extends BasePresenter<PayOrderView, PayOrderModel> {

    public abstract void getBalanceInfo();

    /**
     * The price is only a presenter argument; the model's payBalance sends just the order number.
     */
    public abstract void payBalance(String orderNo, int price);

    public abstract void handleDownloadOrder(String orderNo, int shopType);

    public abstract void payZfb(String orderNo);

    public abstract void payWx(String orderNo);

    public abstract void handleChangePayType(String type);

    public abstract void handleChangePayType(String type, int needActivated);

  }

  interface PayOrderModel extends BaseModel {
    Observable<BaseResult<WxPayWrapper>> payWx(String orderNo);

    Observable<BaseResult<ZfbPayBean>> payZfb(String orderNo);

    Observable<BaseResult> payBalance(String orderNo);

  }

  interface PayOrderView extends BaseView {

    /**
     * Interface fields are implicitly public static final. The pay types are the string codes "1"
     * to "3", and they match the String type parameters of handleChangePayType and showSelectedIv.
     */
    String WX_PAY = "1";
    String ALI_PAY = "2";
    String BALANCE_PAY = "3";

    /**
     * payType here is an int, unlike the string pay-type constants above.
     */
    void showBalancePayView(int payType, String price, String balance);

    void startBalanceActivity();

    void showAliPayView();

    void showWxPayView();

    void showSelectedIv(String payType);

    void SuccessZfb(ZfbPayBean zfbPayBean);

    void SuccessWx(WxPayBean wxPayBean);

    void showBalanceView(BalanceInfo balanceInfo);

    void PaySuccess();

    void showPayBalanceConfirmDialog(String msg);

    void showBalanceDesc(int type, String balanceDesc);

  }
}
