/*
 * Lets a list view query its empty and loading state, get its load-more view, and trigger or wire
 * up a retry.
 */
package com.nj.baijiayun.module_common.callback;

import android.view.View;

import com.nj.baijiayun.refresh.smartrv.RefreshListener;

/**
 * 描述:列表状态提供回调
 */
public interface ListStateCallback {
    boolean isEmpty();
    boolean isLoading();
    RefreshListener getLoadMoreView();
    void onRetry();
    View.OnClickListener getRetryClickListener();
}
