/*
 * Receives refresh and load-more starts, each with the controller to finish them.
 */
package com.nj.baijiayun.refresh.smartrv;

public interface RefreshListener {
    void onRefresh(RefreshController controller);

    void onLoadMore(RefreshController controller);
}
