/*
 * Chooses the refresh layout from SmartRvConfig's type and keeps a delegate that drives it,
 * forwarding each RefreshController call while tolerating a missing delegate. Only type 1 is
 * handled, building a SmartRefreshLayout and a SmartRefreshDelegate that reports to the owning
 * view.
 */
package com.nj.baijiayun.refresh.smartrv;

import android.content.Context;
import android.view.View;

import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.smartrv.defaults.SmartRefreshDelegate;

public class RefreshLayoutHolder implements RefreshLayoutDelegate {
    private RefreshController controller;
    private View layout;

    View getLayout() {
        return layout;
    }

    /**
     * The delegate receives the owner, not this holder, so listener callbacks get the owning view;
     * for any type other than 1 both fields stay null.
     */
    RefreshLayoutHolder(Context context, RefreshController owner) throws Exception {
        if (controller == null) {
            int type = SmartRvConfig.getInstance().getType();
            // 1: SmartRefreshLayout
            if (type == 1) {
                SmartRefreshLayout layout = new SmartRefreshLayout(context);
                this.controller = new SmartRefreshDelegate(owner, layout);
                this.layout = layout;
            }
        }
    }


    @Override
    public RefreshController enableRefresh(boolean enable) {
        if (controller != null) {
            controller.enableRefresh(enable);
        }
        // Each method returns this holder, ignoring the delegate's own return value, and skips the
        // call when no delegate was built.
        return this;
    }

    @Override
    public RefreshController enableLoadMore(boolean enable) {
        if (controller != null) {
            controller.enableLoadMore(enable);
        }
        return this;
    }

    @Override
    public RefreshController setRefreshListener(RefreshListener listener) {
        if (controller != null) {
            controller.setRefreshListener(listener);
        }
        return this;
    }

    @Override
    public RefreshController finishRefresh() {
        if (controller != null) {
            controller.finishRefresh();
        }
        return this;
    }

    @Override
    public RefreshController finishLoadMore() {
        if (controller != null) {
            controller.finishLoadMore();
        }
        return this;
    }
}
