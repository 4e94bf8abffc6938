/*
 * Builds an animated-slides web view and a whiteboard, adds both full size to the parent PPTView,
 * and routes room, tap and size calls to the one that handles them. setDocList hands all docs to
 * the whiteboard and loads the first non-empty slide URL into the web view. updatePage moves only
 * the web view to a page and step.
 */
package com.baijiayun.playback.ppt;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.widget.RelativeLayout;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.ppt.animppt.LPAnimPPTView;
import com.baijiayun.playback.ppt.photoview.OnViewTapListener;
import com.baijiayun.playback.viewmodel.model.DocPages;

import java.util.List;

/**
 * Animated documents in a PPTView: the slides page in a web view, with a whiteboard over it for
 * the shapes.
 */
class AnimPPTView {
    private final LPAnimPPTView webView;
    private final WhiteboardView whiteboard;
    private String loadedUrl;

    AnimPPTView(PPTView parent) {
        webView = new LPAnimPPTView(parent.getContext());
        webView.setRouterListener(parent);
        whiteboard = new WhiteboardView(parent.getContext());
        whiteboard.setAnimPPT(true);
        parent.addView(webView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added after the web view, so it draws above it and takes the touches.
        parent.addView(whiteboard, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    void attachRoom(PBRoom room) {
        webView.setPBRoom(room);
        whiteboard.attachPBRoom(room);
    }

    void setOnViewTapListener(OnViewTapListener listener) {
        whiteboard.setOnViewTapListener(listener);
    }

    void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        whiteboard.setOnDoubleTapListener(listener);
    }

    void sizeChange() {
        webView.sizeChange();
    }

    void setDocList(List<DocPages.DocPage> docs) {
        whiteboard.setDocList(docs);
        for (DocPages.DocPage page : docs) {
            if (!TextUtils.isEmpty(page.pptUrl)) {
                // Reloads only when the URL changed; with no URL in the list the web view keeps
                // its page.
                if (!page.pptUrl.equals(loadedUrl)) webView.loadUrl(loadedUrl = page.pptUrl);
                return;
            }
        }
    }

    WhiteboardView getWhiteboard() {
        return whiteboard;
    }

    void updatePage(int page, int step) {
        webView.gotoPage(page, step);
    }

    void destroy() {
        webView.destroy();
        whiteboard.destroy();
    }
}
