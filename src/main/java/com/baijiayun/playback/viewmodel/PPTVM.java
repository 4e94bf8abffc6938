/*
 * Start, stop and destroy for the model that drives a document view.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.viewmodel.model.DocPages;

import java.util.List;

/**
 * Feeds a document view the room's pages and the page being shown.
 */
public interface PPTVM {
    void start();

    void stop();

    void destroy();

    /**
     * What the document view offers: it takes the page list, maximum page, show mode and each page
     * change, with a flag for playing its animation.
     */
    interface LPPPTFragmentInterface {
        void start();

        void initDocList(List<DocPages.DocPage> docPages);

        void setMaxPage(int maxPage);

        void setPPTShowWay(PBConstants.LPPPTShowWay pptShowWay);

        void updatePage(LPAnimChangeModel model, boolean playAnimation);
    }
}
