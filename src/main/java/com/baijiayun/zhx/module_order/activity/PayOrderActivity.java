/*
 * Pays an existing order, identified by the orderNum and orderPrice extras, with one of three
 * types: "1" (Wx), "2" (AliPay) or "3" (balance), starting on balance. Option clicks only record
 * currentPayType and pass it to the presenter's handleChangePayType. The PayOrderView methods
 * below refresh the selected icon, the balance text and the submit area from what they are given.
 * Submitting calls payWx, payZfb or payBalance. Every success path posts RxOrderMessage(333,
 * shopType, shopId) and finishes: the RxBus 901 message, the AliPay callback and PaySuccess.
 * Topping up opens "/balance/main" for a result and feeds the returned remain back to the
 * presenter.
 */
package com.baijiayun.zhx.module_order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.widget.TopBarView;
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
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.BalanceInfo;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;
import com.nj.baijiayun.module_common.taskbean.RxPayMessage;
import com.nj.baijiayun.module_common.widget.DialogFactory;
import com.nj.baijiayun.module_common.widget.dialog.MessageDialog;

import io.reactivex.functions.Consumer;

/**
 * 描述：支付页面
 */
@Route(path = "/order/payorder")
public class PayOrderActivity extends BjyMvpActivity<PayOrderPresenter> implements PayOrderContract.PayOrderView {

    private TextView orderNumTv;
    private TextView postOrderTv;
    private TextView orderNameTv;
    private LinearLayout alpayLl;
    private LinearLayout wxpayLl;
    private TopBarView topBarView;

    private RelativeLayout balancePayRl;
    private ImageView balancePayIv;
    private RelativeLayout postOrderRl;
    private TextView orderNumberTv;
    private ImageView postOrderIv;

    private ImageView balanceIconIv;
    private TextView balanceRemainTv;
    private TextView balanceDescTv;


    private ImageView wxIv;
    private ImageView aliIv;

    /**
     * The initializer "2" is replaced with "3" in initView before use. Only "1", "2" and "3" are
     * ever assigned.
     */
    private String currentPayType = "2";
    /**
     * Request code that onActivityResult matches to recognise the return from the balance screen.
     */
    private static final int REQ_CHARGE = 22;
    /**
     * Integer price from the intent, default 0. It is formatted with PriceUtil.getCommonPrice and
     * compared directly with the balance remain, so both use the same units.
     */
    private int orderPrice;
    private String orderNum;
    private int mShopType;
    private int mShopId;
    /**
     * The submit button's original text, saved so showBalancePayView can restore it after showing
     * the top-up prompt.
     */
    private CharSequence postOrderText;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.order_pay_layout);
        orderNum = getIntent().getStringExtra("orderNum");
        orderPrice = getIntent().getIntExtra("orderPrice", 0);
        // Shop type and id default to -1 when absent and are passed unchanged in every
        // RxOrderMessage.
        mShopType = getIntent().getIntExtra("shopType", -1);
        mShopId = getIntent().getIntExtra("shopId", -1);
        //实际支付方式，这里默认是余额支付
        this.currentPayType = "3";

        orderNumTv = (TextView) getViewById(R.id.tv_order_num);
        orderNameTv = (TextView) getViewById(R.id.tv_order_name);
        postOrderTv = (TextView) getViewById(R.id.tv_post_order);
        // Read before any showBalancePayView call can replace the text.
        postOrderText = postOrderTv.getText();
        alpayLl = (LinearLayout) getViewById(R.id.ll_alpay);
        wxpayLl = (LinearLayout) getViewById(R.id.ll_wxpay);
        topBarView = (TopBarView) getViewById(R.id.top_bar_view);

        orderNumTv.setText(orderNum);
        orderNameTv.setText(getString(R.string.common_price_format, PriceUtil.getCommonPrice(orderPrice)));

        wxIv = (ImageView) getViewById(R.id.tv_wx);
        aliIv = (ImageView) getViewById(R.id.iv_ali);

        // Both external icons are cleared here; the showSelectedIv call at the end selects the one
        // matching currentPayType.
        wxIv.setSelected(false);
        aliIv.setSelected(false);

        balancePayRl = (RelativeLayout) getViewById(R.id.rl_balance_pay);

        balancePayIv = (ImageView) getViewById(R.id.iv_balance_pay);
        balanceIconIv = (ImageView) getViewById(R.id.iv_balance_icon);
        balanceRemainTv = (TextView) getViewById(R.id.tv_balance_remain);
        balanceDescTv = (TextView) getViewById(R.id.tv_balance_desc);
        postOrderRl = (RelativeLayout) getViewById(R.id.rl_post_order);
        orderNumberTv = (TextView) getViewById(R.id.tv_order_number);
        postOrderIv = (ImageView) getViewById(R.id.iv_post_order);

        // Must come after balancePayIv is looked up, since showSelectedIv uses it. With type "3",
        // only the balance icon ends selected.
        showSelectedIv(currentPayType);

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

        // "1" goes to payWx and "2" to payZfb. Anything else, including "3", goes to payBalance
        // with the order price.
        postOrderRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPayType.equals("1")) {
                    mPresenter.payWx(orderNum);
                } else if (currentPayType.equals("2")) {
                    mPresenter.payZfb(orderNum);
                } else {
                    mPresenter.payBalance(orderNum, orderPrice);
                }
            }
        });

        alpayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPayType = "2";
                // Option clicks leave the icons alone and delegate the refresh to the presenter.
                mPresenter.handleChangePayType(currentPayType);
            }
        });

        wxpayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPayType = "1";
                mPresenter.handleChangePayType(currentPayType);
            }
        });
        balancePayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPayType = "3";
                mPresenter.handleChangePayType(currentPayType);
            }
        });

        // State 901 posts the order message with this order's shop type and id, then closes. State
        // 902 shows a cancel toast, and other states are ignored.
        RxBus.getInstanceBus().registerRxBus(this, RxPayMessage.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handlePayMessage((RxPayMessage) o);
            }

            public void handlePayMessage(RxPayMessage message) throws Exception {
                if (message.getPayState() == 901) {
                    RxBus.getInstanceBus().post(new RxOrderMessage(333, mShopType, mShopId));
                    finish();
                } else if (message.getPayState() == 902) {
                    showToastMsg(R.string.order_pay_cancel);
                }
            }
        });

        topBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only top-bar action 2 closes the screen.
                if (action == 2)
                    finish();

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Kicks off the balance lookup whose data is shown by showBalanceView.
        mPresenter.getBalanceInfo();
    }

    @Override
    public void SuccessZfb(ZfbPayBean zfbPayBean) {
        // The AliPay callback acts only on setStatus true, sending the same order message as the
        // other success paths. A false status does nothing.
        AliPayConfig config = new AliPayConfig.Builder()
                .with(this)
                .setSignedOrder(zfbPayBean.getResponse())
                .setmCall(new AliPayStatusCall() {//回调支付结果状态
                    @Override
                    public void getPayAliPayStatus(String setMsg, boolean setStatus) {
                        if (setStatus) {
                            showToastMsg(setMsg);
                            RxBus.getInstanceBus().post(new RxOrderMessage(333, mShopType,mShopId));
                            finish();
                        }
                    }
                })
                .builder();
        // Registers the config for this activity's lifecycle events.
        getLifecycle().addObserver(config);
        AliPayManager.getInstance().sendPay(config);
    }

    @Override
    public void SuccessWx(WxPayBean wxPayBean) {
        // The Wx request has no local callback; its outcome arrives as an RxPayMessage.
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

    @Override
    public void showBalanceView(BalanceInfo balanceInfo) {
        // The balance row becomes visible only once balance data arrives. The current type is
        // re-sent afterwards, so the submit area reflects the newly known balance.
        balancePayRl.setVisibility(View.VISIBLE);
        int remain = balanceInfo.getRemain();
        balanceRemainTv.setText(getString(R.string.order_balance_number, balanceInfo.getConfig().getBalance_name(), PriceUtil.getCommonPrice(remain)));
        showBalanceDesc(remain, balanceInfo.getConfig().getBalance_name());
        mPresenter.handleChangePayType(currentPayType);
    }

    @Override
    public void startBalanceActivity() {
        // Opens the balance screen expecting a result under REQ_CHARGE, which onActivityResult
        // handles.
        ARouter.getInstance()
                .build("/balance/main")
                .navigation(this, REQ_CHARGE);
    }

    @Override
    public void PaySuccess() {
        // Uses the same message and finish as the RxBus 901 and AliPay success paths.
        RxBus.getInstanceBus().post(new RxOrderMessage(333, mShopType,mShopId));
        finish();
    }

    @Override
    public void showPayBalanceConfirmDialog(String orderNum) {
        // Only the positive button pays, calling the one-argument payBalance(orderNum) rather than
        // the two-argument form used by the submit click. Cancel just closes the dialog.
        DialogFactory.createSelectDialog(this)
                .setContentRes(R.string.order_pay_comfirm)
                .setPositiveRes(R.string.common_confirm)
                .setNegativeRes(R.string.common_cancel)
                .setPositiveListener(new MessageDialog.PositiveListener() {
                    @Override
                    public void onPositive() {
                        mPresenter.payBalance(orderNum);
                    }
                })
                .show();
    }

    @Override
    public void showBalanceDesc(int balance, String balanceName) {
        // Equal counts as enough. Example: with orderPrice 5000, a balance of 5000 shows the
        // enough text; a balance of 3000 shows the not-enough text with a shortfall of 2000,
        // formatted by PriceUtil.
        if (balance >= orderPrice) {
            balanceDescTv.setText(getString(R.string.order_balance_enough, balanceName));
        } else {
            balanceDescTv.setText(getString(R.string.order_balance_unenough, balanceName, PriceUtil.getCommonPrice(orderPrice - balance)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the balance screen is handled. The new remain, read from
        // "balance_remain" with default 0, is passed with the current type so the submit area can
        // be recomputed.
        if (requestCode == REQ_CHARGE && resultCode == RESULT_OK) {
            int remain = data.getIntExtra("balance_remain", 0);
            mPresenter.handleChangePayType(currentPayType, remain);
        }
    }

    @Override
    public void showSelectedIv(String type) {
        // Each of "1", "2" and "3" selects exactly one icon; any other value clears all three.
        wxIv.setSelected(type.equals("1"));
        balancePayIv.setSelected(type.equals("3"));
        aliIv.setSelected(type.equals("2"));
    }

    @Override
    public void showBalancePayView(int remain, String balanceName, String iconUrl) {
        // Uses the same test as showBalanceDesc. When the balance covers the price, it shows the
        // icon from iconUrl and the price, and restores the saved text. Otherwise it shows the
        // top-up prompt and hides the icon and price.
        if (remain >= orderPrice) {
            GlideManager.getInstance().setCommonPhoto(postOrderIv, this, iconUrl);
            orderNumberTv.setText(PriceUtil.getCommonPrice(orderPrice));
            postOrderTv.setText(postOrderText);
            postOrderIv.setVisibility(View.VISIBLE);
            orderNumberTv.setVisibility(View.VISIBLE);
        } else {
            postOrderTv.setText(getString(R.string.order_balance_charge, balanceName));
            postOrderIv.setVisibility(View.GONE);
            orderNumberTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAliPayView() {
        // Hides the icon and price beside the submit button, which only the balance option shows.
        postOrderIv.setVisibility(View.GONE);
        orderNumberTv.setVisibility(View.GONE);
    }

    @Override
    public void showWxPayView() {
        postOrderIv.setVisibility(View.GONE);
        orderNumberTv.setVisibility(View.GONE);
    }
}
