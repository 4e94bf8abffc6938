/*
 * Events from the slides page: loading done or failed with a code and message, a page change begun
 * or finished, the page size and a new maximum page.
 */
package com.baijiayun.playback.ppt.animppt;

/**
 * What the slides page reports.
 */
public interface LPAnimPPTRouterCallbackListener {
    void onLoadFinish();

    void onAnimPageChangeStart(boolean keepShowAll);

    void onAnimPageChangeFinish(LPAnimChangeModel model);

    void onAnimPageSize(int width, int height);

    void onAnimPageLoadError(int errorCode, String errorMsg);

    void onAnimMaxPageChanged(int page, boolean playAnimation, boolean showAllShape);
}
