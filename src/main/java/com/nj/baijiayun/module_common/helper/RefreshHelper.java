/*
 * Applies one shared pull-to-refresh setup and ends the refresh and load-more states after a page
 * request. The single instance is created on the first getInstance call and holds no state, so its
 * methods depend only on their arguments.
 */
package com.nj.baijiayun.module_common.helper;

import android.content.Context;

import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.constant.SpinnerStyle;
import com.nj.baijiayun.refresh.footer.BallPulseFooter;
import com.nj.baijiayun.refresh.header.WaterDropHeader;
import com.nj.baijiayun.refresh.smartrv.NxRefreshView;

public class RefreshHelper {
    private static RefreshHelper instance;

    public static RefreshHelper getInstance() {
        if (instance == null) {
            instance = new RefreshHelper();
        }
        return instance;
    }

    /**
     * Gives the layout a water-drop header, a scaling ball-pulse footer, over-scroll bounce,
     * automatic load-more and the main_bg and white primary colors.
     */
    public void setupRefreshLayout(Context context, SmartRefreshLayout refreshLayout) {
        refreshLayout.setRefreshHeader(new WaterDropHeader(context));
        refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setPrimaryColorsId(R.color.main_bg, android.R.color.white);
    }

    /**
     * Called after each page request; load-more stays enabled only while haveMoreData.
     */
    public void finishRefresh(boolean haveMoreData, SmartRefreshLayout srl) {
        // Both finish calls run every time, so the caller need not know whether a refresh or a
        // load-more started the request.
        srl.finishRefresh();
        srl.finishLoadMore();
        srl.setEnableLoadMore(haveMoreData);
    }

    /**
     * The flag here is the inverse of finishRefresh's: true marks the list as exhausted.
     */
    public void finishRefreshView(boolean noMoreData, NxRefreshView refreshView) {
        refreshView.finishRefresh();
        refreshView.finishLoadMore();
        refreshView.setNoMore(noMoreData);
    }
}
