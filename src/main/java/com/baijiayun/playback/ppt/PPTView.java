/*
 * A layout that hosts one of two child views, an animated PPT view or a static whiteboard view,
 * and routes page, size, show-way and listener calls to it. attachRoom must run first: it keeps
 * the room used to build the child and starts the view model, whose callbacks drive initDocList
 * and updatePage. The first doc list fixes which child is built. On the animated path, page
 * changes are bracketed by onAnimPageChangeStart and onAnimPageChangeFinish. The finish callback
 * records the page and step and, for a page change, requests that page's shapes at the recorded
 * size.
 */
package com.baijiayun.playback.ppt;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.RelativeLayout;

import com.baijiayun.log.BJFileLog;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.mocklive.PlaybackRoom;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.ppt.animppt.LPAnimPPTRouterCallbackListener;
import com.baijiayun.playback.ppt.photoview.OnViewTapListener;
import com.baijiayun.playback.util.DisplayUtils;
import com.baijiayun.playback.viewmodel.PPTVM;
import com.baijiayun.playback.viewmodel.model.DocPages;
import com.baijiayun.videoplayer.log.BJLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PPTView extends RelativeLayout
        implements LPAnimPPTRouterCallbackListener, PPTVM.LPPPTFragmentInterface {
    private Context context;
    private AnimPPTView animPPT;
    private WhiteboardView staticPPT;
    private PPTVM pptvm;
    private PBRoom pbRoom;
    private static final String TAG = "PPTView";

    private List<DocPages.DocPage> mDocList = new ArrayList<>();
    /**
     * Page and step last reported by the animated view; -1 until the first finished change.
     */
    private int mPageIndex = -1;
    private int mStep = -1;

    /**
     * True between the start and finish of an animated page change; updatePage and onAnimPageSize
     * ignore calls while it is set.
     */
    public AtomicBoolean isAnimPPTPageChange = new AtomicBoolean(false);

    private OnViewTapListener onViewTapListener;
    private GestureDetector.OnDoubleTapListener onDoubleTapListener;

    private boolean isInit;
    private boolean isLiveOnline;
    /**
     * Until onLoadFinish sets this, animated updatePage calls only record the requested page.
     */
    private boolean isLoadFinish;

    public PPTView(Context context) {
        this(context, null);
    }

    public PPTView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void attachRoom(PBRoom room) {
        this.pbRoom = room;
        // Only a PlaybackRoom with a non-empty room token can later select the animated view.
        isLiveOnline = room instanceof PlaybackRoom && !TextUtils.isEmpty(room.getRoomToken());
        pptvm = room.newPPTVM(this);
        pptvm.start();
    }

    private void initStaticPPTView(PBRoom room) {
        staticPPT = new WhiteboardView(context);
        staticPPT.attachPBRoom(room);
        addView(staticPPT, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        staticPPT.setOnViewTapListener(onViewTapListener);
        staticPPT.setOnDoubleTapListener(onDoubleTapListener);
        staticPPT.setDoubleTapScaleEnable(isDoubleTapScaleEnable);
    }

    private void initAnimPPTView(PBRoom room) {
        animPPT = new AnimPPTView(this);
        animPPT.attachRoom(room);
        animPPT.setOnViewTapListener(onViewTapListener);
        animPPT.setOnDoubleTapListener(onDoubleTapListener);
    }

    /**
     * Evaluated against the current document list until a child view exists; after that it follows
     * the view chosen at first init.
     */
    private boolean isAnimPPT() {
        // Once a child exists the answer is fixed, so a later doc list without PPT URLs still
        // reports animated if the animated view was built.
        if (animPPT != null || staticPPT != null) return animPPT != null;
        if (!isLiveOnline) return false;

        if (PBConstants.IS_STATICPPT_MODE) return false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return false;

        if (mDocList == null || mDocList.isEmpty()) {
            return false;
        }
        // A single page with a non-empty pptUrl is enough to select the animated view.
        for (DocPages.DocPage page : mDocList) {
            if (!TextUtils.isEmpty(page.pptUrl)) {
                return true;
            }
        }

        return false;
    }

    public void sizeChange() {
        if (isAnimPPT()) {
            animPPT.sizeChange();
        }
    }

    @Override
    public void onLoadFinish() {
        isLoadFinish = true;
    }

    /**
     * Children are destroyed but not cleared, so this view should not be reused after this call.
     */
    public void destroy() {
        if (pptvm != null) {
            pptvm.destroy();
            pptvm = null;
        }
        if (staticPPT != null) {
            staticPPT.destroy();
        }
        if (animPPT != null) {
            animPPT.destroy();
        }
    }

    @Override
    public void initDocList(List<DocPages.DocPage> docPages) {
        BJLog.d(TAG, "initDocList:" + docPages.size());
        int size = docPages.size();
        BJFileLog.d(PPTView.class, "initDocList " + size);

        // The list is stored before isAnimPPT runs, so the first choice of child view is based on
        // this list.
        mDocList = docPages;
        if (!isInit) {
            isInit = true;
            if (isAnimPPT()) {
                initAnimPPTView(pbRoom);
            } else {
                initStaticPPTView(pbRoom);
            }
        }
        if (isAnimPPT()) {
            animPPT.setDocList(docPages);
        } else {
            staticPPT.setDocList(docPages);
        }
        // Replays the last recorded page onto the new list, so a page requested before the list
        // arrived is shown now.
        updatePage(lpAnimChangeModel, false);
    }

    @Override
    public void setMaxPage(int maxPage) {

    }

    @Override
    public void setPPTShowWay(PBConstants.LPPPTShowWay pptShowWay) {
        if (isAnimPPT()) {
            animPPT.getWhiteboard().setPPTShowWay(pptShowWay);
        } else {
            staticPPT.setPPTShowWay(pptShowWay);
        }
    }

    @Override
    public void updatePage(LPAnimChangeModel model, boolean playAnimation) {
        // The page is recorded before any early return, so initDocList can replay it once loading
        // finishes or the list arrives.
        lpAnimChangeModel.page = model.page;
        if (!isLoadFinish && isAnimPPT()) return;
        // A page of -1 is treated as the first page; with three documents, -1 becomes 0 and passes
        // the bounds check, while 3 or more is ignored.
        int page = model.page == -1 ? 0 : model.page;
        if (mPageIndex == -1) {
            mPageIndex = 0;
        }
        if (page >= mDocList.size()) {
            return;
        }
        if (isAnimPPT()) {
            if (isAnimPPTPageChange.get()) return;
            // Example: on page 2 at step 1, a request for page 2 step 1 is skipped, page 2 step 3
            // is forwarded, and page 4 is forwarded with the step cleared.
            if (mPageIndex == page) {
                if (mStep == model.step) {
                    return;
                } else {
                    animPPT.updatePage(page, model.step);
                }
            } else {
                animPPT.updatePage(page, model.step);
                // Clearing the step means any step on the new page counts as a change until the
                // finish callback sets the real step.
                mStep = -1;
            }
        } else {
            staticPPT.updatePage(page, playAnimation);
        }
    }

    @Override
    public void onAnimMaxPageChanged(int page, boolean playAnimation, boolean showAllShape) {

    }

    private void clearShape() {
        animPPT.getWhiteboard().onShapeClear();
    }

    /**
     * Last page model: updatePage sets its page, onAnimPageSize sets its size, and
     * onAnimPageChangeFinish replaces it whole.
     */
    private LPAnimChangeModel lpAnimChangeModel = new LPAnimChangeModel();

    /**
     * Model width and height are in dp and are converted to pixels before the whiteboard is sized,
     * keyed to the page and asked for that page's shapes. This requires the animated view to
     * exist.
     */
    private void requestAllShapes(LPAnimChangeModel model) {
        int currentWidth = DisplayUtils.dip2px(context, model.width);
        int currentHeight = DisplayUtils.dip2px(context, model.height);
        animPPT.getWhiteboard().setCurrentWidth(currentWidth);
        animPPT.getWhiteboard().setCurrentHeight(currentHeight);
        animPPT.getWhiteboard().setIdentity(model.page);
        animPPT.getWhiteboard().requestPageAllShapes(model.page);
        animPPT.getWhiteboard().resetDisplayRec(currentWidth, currentHeight);
    }

    @Override
    public void start() {
        isAnimPPTPageChange.set(false);
    }

    @Override
    public void onAnimPageChangeStart(boolean keepShowAll) {
        // A second start before a finish is ignored; only the finish callback or start() clears
        // the flag.
        if (isAnimPPTPageChange.get()) return;
        isAnimPPTPageChange.set(true);
        if (!keepShowAll) {
            clearShape();
        }
    }

    @Override
    public void onAnimPageChangeFinish(LPAnimChangeModel model) {
        if (!isAnimPPT()) return;
        isAnimPPTPageChange.set(false);
        lpAnimChangeModel = model;
        mPageIndex = lpAnimChangeModel.page;
        mStep = lpAnimChangeModel.step;
        // A step-only change keeps the shapes already drawn; only a page change reloads them.
        if (!model.isStepChange) {
            requestAllShapes(lpAnimChangeModel);
        }
    }

    @Override
    public void onAnimPageSize(int width, int height) {
        if (!isAnimPPT()) return;
        if (isAnimPPTPageChange.get()) return;
        // Zero or negative sizes are ignored; a valid size clears the shapes and reloads them at
        // the new dimensions.
        if (width > 0 && height > 0) {
            lpAnimChangeModel.width = width;
            lpAnimChangeModel.height = height;
            clearShape();
            requestAllShapes(lpAnimChangeModel);
        }
    }

    @Override
    public void onAnimPageLoadError(int errorCode, String errorMsg) {
        BJLog.w(TAG, "onError:" + errorMsg + "   errorCode:" + errorCode);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        // Stored so that a child view built later receives it; before init neither child exists,
        // so only the field is set.
        onViewTapListener = listener;
        if (isAnimPPT()) {
            if (animPPT != null) {
                animPPT.setOnViewTapListener(onViewTapListener);
            }
        } else {
            if (staticPPT != null) {
                staticPPT.setOnViewTapListener(onViewTapListener);
            }
        }
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        onDoubleTapListener = listener;
        if (isAnimPPT()) {
            if (animPPT != null) {
                animPPT.setOnDoubleTapListener(onDoubleTapListener);
            }
        } else {
            if (staticPPT != null) {
                staticPPT.setOnDoubleTapListener(onDoubleTapListener);
            }
        }
    }

    private boolean isDoubleTapScaleEnable = true;

    public void setDoubleTapScaleEnable(boolean enable){
        // Only the static view takes this setting; the stored value is applied when that view is
        // built later.
        isDoubleTapScaleEnable = enable;
        if (staticPPT !=null){
            staticPPT.setDoubleTapScaleEnable(enable);
        }
    }

}
