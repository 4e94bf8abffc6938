package com.nj.baijiayun.refresh.smartrv;

/**
 * What a list with pull-to-refresh and load-more offers its owner.
 */
public interface RefreshController {
    RefreshController enableRefresh(boolean enable);

    RefreshController enableLoadMore(boolean enable);

    RefreshController setRefreshListener(RefreshListener listener);

    RefreshController finishRefresh();

    RefreshController finishLoadMore();
}
