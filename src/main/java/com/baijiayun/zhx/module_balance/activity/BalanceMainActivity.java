/*
 * Serves the balance screen routed at /balance/main. The presenter loads the user's balance, its
 * display config and the recharge options; showContent renders them and returns the remaining
 * balance to the caller as an activity result. Taps on the protocol text, the charge button and
 * the recharge items go to the presenter, which calls back startProtocolActivity or
 * startChargePayActivity. An RxBus order message with action type 333 closes the screen.
 */
package com.baijiayun.zhx.module_balance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_balance.R;
import com.baijiayun.zhx.module_balance.adapter.BalanceRechargeAdapter;
import com.baijiayun.zhx.module_balance.bean.BalanceMainBean;
import com.baijiayun.zhx.module_balance.bean.ChargeInfoBean;
import com.baijiayun.zhx.module_balance.mvp.contract.BalanceMainContract;
import com.baijiayun.zhx.module_balance.mvp.presenter.BalanceMainPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;

import io.reactivex.functions.Consumer;

@Route(path = "/balance/main")
public class BalanceMainActivity extends BjyMvpActivity<BalanceMainContract.ABalanceMainPresenter> implements BalanceMainContract.IBalanceMainView {
    private TopBarView topBarView;
    private MultipleStatusView multipleStatusView;
    private RecyclerView recyclerView;
    private BalanceRechargeAdapter adapter;
    private TextView balanceAccountTv, protocolTv, chargeTv, chargeDescTv;
    private CheckBox protocolCb;

    @Override
    protected BalanceMainContract.ABalanceMainPresenter onCreatePresenter() {
        return new BalanceMainPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.balance_activity_balance_main);
        topBarView = (TopBarView) getViewById(R.id.top_bar_view);
        multipleStatusView = (MultipleStatusView) getViewById(R.id.multiplestatusview);
        multipleStatusView.setContentViewResId(R.layout.balance_layout_balance_main);
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        balanceAccountTv = (TextView) getViewById(R.id.tv_balance_account);
        protocolCb = (CheckBox) getViewById(R.id.cb_protocol);
        protocolTv = (TextView) getViewById(R.id.tv_protocol);
        chargeTv = (TextView) getViewById(R.id.tv_charge);
        chargeDescTv = (TextView) getViewById(R.id.tv_charge_desc);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BalanceRechargeAdapter(this);
        recyclerView.setAdapter(adapter);
        // Converts 15dp to pixels for padding on all four sides and adds a 15dp line decoration
        // between recharge items.
        int padding = DensityUtil.dp2px(15f);
        recyclerView.setPadding(padding,padding,padding,padding);
        recyclerView.addItemDecoration(new CommonLineDividerDecoration(this, LinearLayoutManager.VERTICAL,false).setLineWidthDp(15));
    }

    @Override
    protected void registerListener() {
        topBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Top bar action 2 goes back and action 3 opens the account change list; other
                // actions are ignored.
                if (action == 2) {
                    onBackPressed();
                } else if (action == 3) {
                    startActivity(new Intent(BalanceMainActivity.this, AccountDetailActivity.class));
                }
            }
        });
        protocolTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleProtocolClick();
            }
        });
        chargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击充值
                if (protocolCb.isChecked()){
                    mPresenter.handleChargeClick();
                }
            }
        });

        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<ChargeInfoBean>() {
            @Override
            public void onItemClick(int position, View view, ChargeInfoBean item) {
                //充值金额点击
                mPresenter.handleItemClick(item);
            }
        });
        // Registered with this activity as its owner. Only order messages whose action type is 333
        // finish the screen; all others are ignored.
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer<RxOrderMessage>() {
            @Override
            public void accept(RxOrderMessage orderMessage) throws Exception {
                if (orderMessage.getActionType() == 333){
                    finish();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter.getBalanceInfo();
    }

    @Override
    public void showLoadView() {
        multipleStatusView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        multipleStatusView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        multipleStatusView.showEmpty();
    }

    @Override
    public void showErrorData() {
        multipleStatusView.showError();
    }

    @Override
    public void showContent(BalanceMainBean balanceMainBean) {
        multipleStatusView.showContent();
        // The balance text is the formatted integral followed by the configured balance name, or
        // by nothing when the name is null. For example, an integral formatted as 12.50 with the
        // name "coins" shows "12.50coins".
        String balanceAccount = PriceUtil.getCommonPrice(balanceMainBean.getUserAccount().getIntegral())+(balanceMainBean.getConfig().getBalance_name()==null?"":balanceMainBean.getConfig().getBalance_name());
        balanceAccountTv.setText(balanceAccount);
        adapter.addAll(balanceMainBean.getChargeInfo(), true);
        adapter.setBalanceConfig(balanceMainBean.getConfig());
        // Each successful load overwrites the activity result with RESULT_OK and the integral
        // under balance_remain. A caller that started this screen for a result therefore gets the
        // latest remaining balance when the user leaves.
        Intent intent = new Intent();
        intent.putExtra("balance_remain",balanceMainBean.getUserAccount().getIntegral());
        setResult(RESULT_OK,intent);
    }

    @Override
    public void startChargePayActivity(String shopId) {
        // shopId arrives as a string and is parsed for the charge route, so a null or non-numeric
        // id makes Integer.parseInt throw NumberFormatException.
        ARouter.getInstance()
                .build("/order/charge")
                .withInt("shopId", Integer.parseInt(shopId))
                .navigation();
    }

    @Override
    public void startProtocolActivity(String firstPart, String content) {
        // Passes the first-party text and the protocol content as extras under the keys that
        // BalanceProtocolActivity reads in processLogic.
        Intent intent = new Intent(this, BalanceProtocolActivity.class);
        intent.putExtra(BalanceProtocolActivity.EXTRA_FIRST_PART, firstPart);
        intent.putExtra(BalanceProtocolActivity.EXTRA_CONTENT, content);
        startActivity(intent);
    }
}
