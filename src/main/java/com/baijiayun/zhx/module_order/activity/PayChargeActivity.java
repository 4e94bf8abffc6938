/*
 * Shows a bottom-anchored payment panel that closes on an outside touch and offers two pay types:
 * "1" (Wx) and "2" (AliPay). Tapping submit sends the chosen type and the shopId extra to
 * PayOrderPresenter.handleDownloadOrder, and the PayOrderView callbacks SuccessWx and SuccessZfb
 * pass the returned signing data to WxPayManager or AliPayManager. Completion is handled in two
 * places: the AliPay status callback, and an RxPayMessage with state 901 arriving on the RxBus.
 * Both post RxOrderMessage(333, 2, shopId) and finish. The balance-related view callbacks are left
 * empty on this screen.
 */
package com.baijiayun.zhx.module_order.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.lib_push.alipay.AliPayConfig;
import com.baijiayun.lib_push.alipay.AliPayManager;
import com.baijiayun.lib_push.alipay.call.AliPayStatusCall;
import com.baijiayun.lib_push.wxpay.WxPayConfig;
import com.baijiayun.lib_push.wxpay.WxPayManager;
import com.baijiayun.zhx.module_order.R;
import com.baijiayun.zhx.module_order.bean.WxPayBean;
import com.baijiayun.zhx.module_order.bean.ZfbPayBean;
import com.baijiayun.zhx.module_order.mvp.contract.PayOrderContract;
import com.baijiayun.zhx.module_order.mvp.presenter.PayOrderPresenter;
import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.BalanceInfo;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;
import com.nj.baijiayun.module_common.taskbean.RxPayMessage;

import io.reactivex.functions.Consumer;

@Route(path = "/order/charge")
public class PayChargeActivity extends BjyMvpActivity<PayOrderPresenter> implements PayOrderContract.PayOrderView {
    private TextView postOrderTv;
    private LinearLayout alpayLl;
    private LinearLayout wxpayLl;

    private ImageView wxIv;
    private ImageView aliIv;

    private ImageView closeIv;

    /**
     * The initializer "2" is replaced with "1" in initView before any click can read it, so the
     * panel starts on the Wx option.
     */
    private String currentPayType = "2";
    private int mShopId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, or Android throws when the
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//使用自定义标题栏,即去掉默认titlebar
        setContentView(R.layout.order_pay_charge_layout);
        setFinishOnTouchOutside(true);//点击Activity的外部区域时关闭
        // Bottom gravity plus MATCH_PARENT width and WRAP_CONTENT height make the window a
        // full-width panel sized to its content at the screen bottom.
        getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;//设置window的位置
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Defaults to -1 when the extra is missing; that value is sent unchanged to the presenter
        // and in RxOrderMessage.
        mShopId = getIntent().getIntExtra("shopId", -1);
        //实际支付方式，这里默认是微信支付
        this.currentPayType = "1";

        postOrderTv = (TextView) getViewById(R.id.tv_post_order);
        alpayLl = (LinearLayout) getViewById(R.id.ll_alpay);
        wxpayLl = (LinearLayout) getViewById(R.id.ll_wxpay);
        wxIv = (ImageView) getViewById(R.id.tv_wx);
        aliIv = (ImageView) getViewById(R.id.iv_ali);
        closeIv = (ImageView) getViewById(R.id.iv_close);

        wxIv.setSelected(true);
        aliIv.setSelected(false);

        // currentPayType is "1" at this point, so the else branch runs: the Wx icon ends selected
        // and the AliPay icon does not.
        if (currentPayType.equals("2")) {
            wxIv.setSelected(false);
            aliIv.setSelected(true);
        } else {
            wxIv.setSelected(true);
            aliIv.setSelected(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected PayOrderPresenter onCreatePresenter() {
        return new PayOrderPresenter(this);
    }

    @Override
    protected void registerListener() {

        postOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the current type and shop id. The outcome is handled through the
                // PayOrderView methods below.
                mPresenter.handleDownloadOrder(currentPayType, mShopId);
            }
        });

        alpayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option click sets the type and both icon states together, keeping the icons
                // in step with currentPayType.
                currentPayType = "2";
                wxIv.setSelected(false);
                aliIv.setSelected(true);
            }
        });

        wxpayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPayType = "1";
                wxIv.setSelected(true);
                aliIv.setSelected(false);
            }
        });

        // The subscription is tied to this activity, and every RxPayMessage posted on the bus is
        // routed to handlePayMessage.
        RxBus.getInstanceBus().registerRxBus(this, RxPayMessage.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handlePayMessage((RxPayMessage) o);
            }

            public void handlePayMessage(RxPayMessage message) throws Exception {
                // State 901 posts an order message with 333, the fixed value 2 and the shop id,
                // then closes. State 902 only shows a cancel toast, and any other state is
                // ignored.
                if (message.getPayState() == 901) {
                    RxBus.getInstanceBus().post(new RxOrderMessage(333, 2, mShopId));
                    finish();
                } else if (message.getPayState() == 902) {
                    showToastMsg(R.string.order_pay_cancel);
                }
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Balance info is requested, but showBalanceView is empty here, so the answer changes
        // nothing on screen.
        mPresenter.getBalanceInfo();
    }

    @Override
    public void SuccessZfb(ZfbPayBean zfbPayBean) {
        // The signed order string from the bean drives the AliPay request. The callback acts only
        // when setStatus is true: it shows the message, posts the same order message as the 901
        // path and finishes. A false result does nothing.
        AliPayConfig config = new AliPayConfig.Builder()
                .with(this)
                .setSignedOrder(zfbPayBean.getResponse())
                .setmCall(new AliPayStatusCall() {//回调支付结果状态
                    @Override
                    public void getPayAliPayStatus(String setMsg, boolean setStatus) {
                        if (setStatus) {
                            showToastMsg(setMsg);
                            RxBus.getInstanceBus().post(new RxOrderMessage(333, 2, mShopId));
                            finish();
                        }
                    }
                })
                .builder();
        // Registering the config as a lifecycle observer lets it receive this activity's lifecycle
        // events.
        getLifecycle().addObserver(config);
        AliPayManager.getInstance().sendPay(config);
    }

    @Override
    public void SuccessWx(WxPayBean wxPayBean) {
        // Logs the current time in milliseconds when a Wx payment starts.
        AppLogger.e("----->>微信支付" + "----" + System.currentTimeMillis());
        // Every signing field is copied from the bean into the config. There is no local result
        // callback, so completion is seen only through the RxPayMessage handler.
        WxPayConfig config = new WxPayConfig.Builder()
                .with(this)
                .setAppId(wxPayBean.getAppid())
                .setNoncestr(wxPayBean.getNoncestr())
                .setPackagex(wxPayBean.getPackageX())
                .setPartnerid(wxPayBean.getPartnerid())
                .setPrepayid(wxPayBean.getPrepayid())
                .setSign(wxPayBean.getSign())
                .setTimestamp(wxPayBean.getTimestamp())
                .builder();
        WxPayManager.getInstance().sendPay(config);
    }

    /**
     * This and the following PayOrderView callbacks do nothing, because this panel shows no
     * balance, confirm dialog or per-type submit view.
     */
    @Override
    public void showBalanceView(BalanceInfo balanceInfo) {

    }

    @Override
    public void startBalanceActivity() {

    }

    @Override
    public void PaySuccess() {

    }

    @Override
    public void showPayBalanceConfirmDialog(String orderNum) {

    }

    @Override
    public void showBalanceDesc(int balance, String balanceName) {

    }

    @Override
    public void showBalancePayView(int balance, String balanceName, String iconUrl) {

    }

    @Override
    public void showAliPayView() {

    }

    @Override
    public void showWxPayView() {

    }

    @Override
    public void showSelectedIv(String type) {

    }

    @Override
    public boolean useDefaultImmersive() {
        return false;
    }

}
