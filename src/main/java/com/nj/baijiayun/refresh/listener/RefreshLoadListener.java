package com.nj.baijiayun.refresh.listener;

/**
 * Refresh and load-more listener in one.
 */
public interface RefreshLoadListener extends OnRefreshListener, OnLoadMoreListener {
}
