/*
 * Declares what SmartRefreshLayout provides: it sets the header and footer, switches refresh,
 * load-more and auto load-more on or off, sets colours from resource ids, registers listeners, and
 * ends a running refresh or load. The setters return the layout for chaining, and isRefreshing and
 * isLoading report which job is running.
 */
package com.nj.baijiayun.refresh.api;

import com.nj.baijiayun.refresh.listener.OnLoadMoreListener;
import com.nj.baijiayun.refresh.listener.OnRefreshListener;
import com.nj.baijiayun.refresh.listener.RefreshLoadListener;

/**
 * A pull-to-refresh (pull down) and load-more (pull up) layout around one scrolling view.
 */
public interface RefreshLayout {
    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setPrimaryColorsId(int... colorIds);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadListener(RefreshLoadListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    boolean isRefreshing();

    boolean isLoading();
}
