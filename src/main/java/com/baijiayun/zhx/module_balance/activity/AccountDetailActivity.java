/*
 * Lists the account change records. When processLogic runs, the presenter fetches the records and
 * moves the status view through the loading, no-network, empty and error callbacks. dataSuccess
 * shows the list content and hands the records to the adapter.
 */
package com.baijiayun.zhx.module_balance.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_balance.R;
import com.baijiayun.zhx.module_balance.adapter.AccountDetailAdapter;
import com.baijiayun.zhx.module_balance.bean.ChangeItemBean;
import com.baijiayun.zhx.module_balance.mvp.contract.AccountDetailContract;
import com.baijiayun.zhx.module_balance.mvp.presenter.AccountDetailPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;

import java.util.List;

public class AccountDetailActivity extends BjyMvpActivity<AccountDetailContract.AAccountDetailPresenter> implements AccountDetailContract.IAccountDetailView{
    private TopBarView topBarView;
    private MultipleStatusView multipleStatusView;
    private RecyclerView recyclerView;
    private AccountDetailAdapter adapter;

    @Override
    protected AccountDetailContract.AAccountDetailPresenter onCreatePresenter() {
        return new AccountDetailPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.balance_activity_account_detail);
        topBarView = (TopBarView) getViewById(R.id.top_bar_view);
        multipleStatusView = (MultipleStatusView) getViewById(R.id.multiplestatusview);
        // The status view gets its content layout before the RecyclerView is looked up and given a
        // vertical list layout and an adapter.
        multipleStatusView.setContentViewResId(R.layout.basic_recycler_layout);
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new AccountDetailAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void registerListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Starts the screen's only data request; the screen's state changes arrive through the
        // view callbacks below.
        mPresenter.getAccountDetailInfo();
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
    public void dataSuccess(List<ChangeItemBean> datas) {
        // Switches from whatever status was showing to the list, then passes the records to the
        // adapter's addAll.
        multipleStatusView.showContent();
        adapter.addAll(datas);
    }
}
