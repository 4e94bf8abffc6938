/*
 * Pairs a view that runs JavaScript strings and hears page-change, page-size, maximum-page and
 * load events with a presenter that is bound to a PBRoom, started, destroyed and fed JavaScript
 * callbacks and page sizes.
 */
package com.baijiayun.playback.ppt.animppt;

import com.baijiayun.playback.PBRoom;

public interface LPAnimPPTContract {
    interface View {
        void callJS(String jsonStr);

        void onPageChangeFinish(LPAnimChangeModel model);

        void onPageChangeStart(boolean isStepChange);

        void onPageSize(int width, int height);

        void onMaxPageChanged(int maxPage, boolean isFirstPage, boolean isLastPage);

        void onLoadFinish();
    }

    interface Presenter {
        void setPBRoom(PBRoom pbRoom);

        void start();

        void destroy();

        void onJSCallBack(String jsonStr);

        void onPageSize(int width, int height);
    }
}
