/*
 * Loads the user's coupons page by page for one state filter. getCouponList(states) stores the
 * filter and starts a refresh with the loading view shown. Later calls to getCouponList(isRefresh,
 * isShowDialog) reuse mStates, which is 0 until the first call sets it. Each request sends states,
 * page and limit through the model and hands its Disposable to addSubscribe. On success it updates
 * mPage and tells the view whether another page may exist.
 */
package com.baijiayun.zhx.module_user.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_user.bean.CouponBean;
import com.baijiayun.zhx.module_user.mvp.contract.CouponContract;
import com.baijiayun.zhx.module_user.mvp.model.CouponModel;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠券，按状态分页。状态 -1 为全部，0 可用，1 已使用，2 已过期
 */
public class CouponPresenter extends CouponContract.ICouponPresenter {
    private static final int PAGE_SIZE = 10;
    private int mStates;
    /**
     * 已加载的页数。加载更多请求 mPage + 1，刷新请求第 1 页；
     * 只在返回非空页时更新，刷新为空时归 0
     */
    private int mPage;

    public CouponPresenter(CouponContract.ICouponView view) {
        this.mView = view;
        this.mModel = new CouponModel();
    }

    @Override
    public void getCouponList(int states) {
        mStates = states;
        getCouponList(true, true);
    }

    @Override
    public void getCouponList(final boolean isRefresh, final boolean isShowDialog) {
        // Example: after two pages load, mPage is 2, so load-more asks for page 3; a refresh
        // always asks for page 1.
        final int page = isRefresh ? 1 : mPage + 1;
        Map<String, String> params = new HashMap<>();
        params.put("states", String.valueOf(mStates));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(PAGE_SIZE));
        HttpManager.getInstance().commonRequest(mModel.getCoupon(params), new BJYNetObserver<ListItemResult<CouponBean>>() {
            @Override
            public void onPreRequest() {
                if (isShowDialog) {
                    mView.showLoadView();
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(ListItemResult<CouponBean> result) {
                List<CouponBean> list = result.getList();
                // A null list counts as empty. A refresh that comes back empty shows the no-data
                // view; an empty load-more only stops further loading.
                if (list == null || list.isEmpty()) {
                    if (isRefresh) {
                        mView.showNoData();
                        mPage = 0;
                    }
                    mView.loadFinish(false);
                } else {
                    // mPage advances only on a non-empty success, so after a failed or empty
                    // load-more the next attempt asks for the same page again.
                    mPage = page;
                    mView.dataSuccess(list, isRefresh);
                    // A full page of 10 means more may follow; 7 items mean none. If the last page
                    // holds exactly 10, one more request returns empty and then sends
                    // loadFinish(false).
                    mView.loadFinish(list.size() >= PAGE_SIZE);
                }
            }

            @Override
            public void onFail(ApiException e) {
                mView.loadFinish(false);
                // Requests that showed the loading view replace it with the error view; requests
                // without it only show the error message as a toast.
                if (isShowDialog) {
                    mView.showErrorData();
                } else {
                    mView.showToastMsg(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
