/*
 * Go to a given page and step, move one page or one step either way, or report a size change.
 */
package com.baijiayun.playback.ppt.animppt;

/**
 * Commands to the slides page.
 */
public interface LPAnimPPTRouterListener {
    void gotoPage(int page, int step);

    void nextPage();

    void prevPage();

    void nextStep();

    void prevStep();

    void sizeChange();
}
