/*
 * Adapts RefreshController calls onto a SmartRefreshLayout and turns its refresh and load-more
 * events into RefreshListener callbacks that receive the controller given at construction. Each
 * method acts on the layout at once and returns this delegate.
 */
package com.nj.baijiayun.refresh.smartrv.defaults;

import android.view.View;

import androidx.annotation.NonNull;

import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.api.RefreshLayout;
import com.nj.baijiayun.refresh.listener.RefreshLoadListener;
import com.nj.baijiayun.refresh.smartrv.RefreshController;
import com.nj.baijiayun.refresh.smartrv.RefreshLayoutDelegate;
import com.nj.baijiayun.refresh.smartrv.RefreshListener;

/**
 * <p>
 * SmartRefreshLayout实现
 */
public class SmartRefreshDelegate implements RefreshLayoutDelegate {
    private SmartRefreshLayout layout;
    private RefreshController controller;

    /**
     * The view must be a SmartRefreshLayout or the cast throws ClassCastException;
     * RefreshLayoutHolder passes the owning view as controller, so listeners get that view and can
     * call finishRefresh or finishLoadMore on it.
     */
    public SmartRefreshDelegate(RefreshController controller, View layout) {
        this.controller = controller;
        this.layout = (SmartRefreshLayout) layout;
    }

    @Override
    public RefreshController enableRefresh(boolean enable) {
        layout.setEnableRefresh(enable);
        return this;
    }

    @Override
    public RefreshController enableLoadMore(boolean enable) {
        layout.setEnableLoadMore(enable);
        return this;
    }

    @Override
    public RefreshController setRefreshListener(final RefreshListener listener) {
        // The stored owner is passed to both callbacks. listener is only dereferenced when a
        // callback fires, so a null shows up only then.
        layout.setOnRefreshLoadListener(new RefreshLoadListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                listener.onLoadMore(controller);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                listener.onRefresh(controller);
            }
        });
        return this;
    }

    @Override
    public RefreshController finishRefresh() {
        // Ends the layout's refresh state; NxRefreshView also reaches this on detach.
        layout.finishRefresh();
        return this;
    }

    @Override
    public RefreshController finishLoadMore() {
        layout.finishLoadMore();
        return this;
    }
}
