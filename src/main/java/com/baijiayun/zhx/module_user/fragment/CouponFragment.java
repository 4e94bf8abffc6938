/*
 * Shows one type of coupon in a refreshable list inside a multi-state view. The type is passed as
 * an argument to the factory method, and the presenter loads coupons for it as soon as the view is
 * built. The presenter reports back through the view callbacks: loading, no network, empty and
 * error switch the status view, and dataSuccess and loadFinish fill the list and end refresh
 * animations. A bus message of type 1002 reloads the list until the view is destroyed. Tapping any
 * coupon opens the main layout route.
 */
package com.baijiayun.zhx.module_user.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.adapter.CouponAdapter;
import com.baijiayun.zhx.module_user.bean.CouponBean;
import com.baijiayun.zhx.module_user.mvp.contract.CouponContract;
import com.baijiayun.zhx.module_user.mvp.presenter.CouponPresenter;
import com.nj.baijiayun.module_common.fragment.MvpLazyFragment;
import com.nj.baijiayun.module_common.helper.RefreshHelper;
import com.nj.baijiayun.module_common.taskbean.RxMessageBean;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.api.RefreshLayout;
import com.nj.baijiayun.refresh.listener.RefreshLoadListener;
import com.nj.baijiayun.refresh.util.DensityUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

public class CouponFragment extends MvpLazyFragment<CouponContract.ICouponPresenter> implements CouponContract.ICouponView  {
   private MultipleStatusView multipleStatusView;
    private RecyclerView mRecyclerView;
    private CouponAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Callers should create the fragment through this method, because initData reads "type" from
     * getArguments() and would fail on a fragment created without arguments.
     */
    public  static Fragment newInstance(int type){
        Fragment fragment=new CouponFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return  fragment;
    }
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The order matters: the layout must be set before initView looks up views,
        // registerListener needs the refresh layout and adapter made in initView, and initData
        // runs last.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.basic_multi_status_layout);
        initView();
        registerListener();
        initData();
    }

    /**
     * Also called again for every 1002 bus message, so each reload reuses the same type argument.
     */
    private void initData() {
        int type = getArguments().getInt("type");
        mPresenter.getCouponList(type);
    }

    @Override
    public void initView() {
        super.initView();
        multipleStatusView = getViewById(R.id.multiplestatusview);
        // The refresh layout and recycler view exist only after this content layout is set, which
        // is why they are looked up through multipleStatusView.
        multipleStatusView.setContentViewResId(R.layout.basic_refresh_layout);
        mRefreshLayout = multipleStatusView.findViewById(R.id.refreshLayout);
        RefreshHelper.getInstance().setupRefreshLayout(getActivity(),mRefreshLayout);
        // Pull-to-refresh and load-more start disabled and are only enabled in dataSuccess once a
        // refresh-mode result arrives.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRecyclerView=multipleStatusView.findViewById(R.id.recyclerView);
        mAdapter=new CouponAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new CommonLineDividerDecoration(mActivity,1)
                .setLineWidthPx(DensityUtil.dp2px(10)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false));
        // Adds 10dp of padding on every side, in addition to the 10dp gap between items from the
        // divider above.
        mRecyclerView.setPadding(DensityUtil.dp2px(10),DensityUtil.dp2px(10),DensityUtil.dp2px(10),DensityUtil.dp2px(10));
    }

    @Override
    protected void registerListener() {
        mRefreshLayout.setOnRefreshLoadListener(new RefreshLoadListener(){

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A false first argument asks the presenter for the next page, while onRefresh
                // passes true to reload from the start.
                mPresenter.getCouponList(false,false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getCouponList(true,false);
            }
        });
        // Registered with this fragment as the key, so unSubscribe(this) in unregisterListener
        // removes it.
        RxBus.getInstanceBus().registerRxBus(this, RxMessageBean.class, new Consumer<RxMessageBean>() {
            @Override
            public void accept(RxMessageBean message) throws Exception {
                handleRxMessage(message);
            }

            // 1002: 优惠券有变动时重新加载
            private void handleRxMessage(RxMessageBean bean) throws Exception {
                if (bean.getMessageType()==1002){
                    initData();
                }
            }
        });
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<CouponBean>() {
            @Override
            public void onItemClick(int position, View view, CouponBean item) {
                openMainTab(position, view, item);
            }

            // 打开主页面并切换到第 2 个 tab
            private void openMainTab(int position, View view, CouponBean item) {
                // The tapped position and coupon are not sent along, so every item opens the same
                // page with tabPosition 1.
                ARouter.getInstance().build("/main/mainlayout")
                        .withInt("tabPosition",1)
                        .navigation();

            }
        });
    }

    @Override
    protected CouponContract.ICouponPresenter onCreatePresenter() {
        return new CouponPresenter(this);
    }


    @Override
    public boolean isLazyFragment() {
        return false;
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
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Unsubscribing here stops 1002 messages from reloading into a view that is already gone.
        unregisterListener();
    }
     private  void unregisterListener(){
        RxBus.getInstanceBus().unSubscribe(this);
    }


    @Override
    public void dataSuccess(List<CouponBean> list, boolean isRefresh) {
        // Only a refresh-mode result turns on pulling, so an empty first load leaves both gestures
        // disabled.
        if (isRefresh) {
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setEnableRefresh(true);
        }
        multipleStatusView.showContent();
        // isRefresh is passed through to the adapter along with the new items.
        mAdapter.addAll(list, isRefresh);
    }

    @Override
    public void loadFinish(boolean success) {
        // Forwards the success flag so the helper can end the refresh or load-more state of the
        // layout.
        RefreshHelper.getInstance().finishRefresh(success, mRefreshLayout);
    }
}
