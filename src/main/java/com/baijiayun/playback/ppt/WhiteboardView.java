/*
 * Shows one document page as a zoomable image and draws whiteboard shapes over it. attachPBRoom
 * must run first: it supplies the room, the backup image hosts and the page list, and starts a
 * ShapeVM whose ShapeDispatcher is built around this view. updatePage and loadCurrentPage load the
 * page image through Glide, moving on to backup hosts when a load fails. When the bitmap arrives,
 * the shapes are cleared, its size is recorded and the page's shapes are requested. The onShape
 * callbacks then keep three shared collections: finished shapes, in-progress strokes and their
 * fragments. onDraw paints them in that order.
 */
package com.baijiayun.playback.ppt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.baijiayun.log.BJFileLog;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.bean.models.LPShapeModel;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.ppt.shape.AppendShape;
import com.baijiayun.playback.ppt.shape.Shape;
import com.baijiayun.playback.ppt.photoview.OnScaleChangedListener;
import com.baijiayun.playback.ppt.photoview.PhotoView;
import com.baijiayun.playback.ppt.util.AliCloudImageUtil;
import com.baijiayun.playback.ppt.util.LPShapeConverter;
import com.baijiayun.playback.util.LPBJUrl;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.PPTVM;
import com.baijiayun.playback.viewmodel.ShapeVM;
import com.baijiayun.playback.viewmodel.model.DocPages;
import com.baijiayun.videoplayer.log.BJLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WhiteboardView extends PhotoView implements Whiteboard {
    private static final String TAG = WhiteboardView.class.getCanonicalName();


    private static final int DEFAULT_PPT_RECT_SIDE_LENGTH = PBConstants.STATIC_PPT_SIZE;
    /**
     * Side is 1.5 times STATIC_PPT_SIZE, capped at 4096. For example, a size of 2048 gives 3072,
     * while 3000 gives 4500 and so is capped at 4096.
     */
    private static final int LARGE_PPT_RECT_SIDE_LENGTH = PBConstants.STATIC_PPT_SIZE * 1.5 < 4096.0 ? (int) (PBConstants.STATIC_PPT_SIZE * 1.5) : 4096;

    /**
     * Finished shapes, drawn every frame in queue order. The iterators of ConcurrentLinkedQueue
     * are weakly consistent, so removing entries while iterating does not throw.
     */
    private ConcurrentLinkedQueue<Shape> shapeList = new ConcurrentLinkedQueue<>();
    /**
     * Models queued by setShapeModels that wait for an image size; resetDisplayRec converts them
     * and then empties the queue.
     */
    private ConcurrentLinkedQueue<LPShapeModel> shapeModelList = new ConcurrentLinkedQueue<>();
    /**
     * One merged AppendShape per stroke number, holding the points of every fragment received so
     * far. Insertion order is kept, and replacing an existing key does not move it, so strokes are
     * drawn in the order they first appeared.
     */
    private LinkedHashMap<String, AppendShape> appendingShapeMap = new LinkedHashMap<>();
    /**
     * Fragments of each in-progress stroke, keyed by number and kept sorted by fragment index.
     */
    private HashMap<String, ArrayList<AppendShape>> appendedShapeMap = new HashMap<>();
    /**
     * Append models waiting for an image size, like shapeModelList.
     */
    private ArrayList<LPShapeModel> appendedShapeModelList = new ArrayList<>();
    private Bitmap loadingImage;
    private int viewWidth;
    private int viewHeight;
    private int currentWidth;
    private int currentHeight;

    /**
     * Shared by all pages and reset only in destroy, so a new page is first requested from the
     * host that was last chosen for an earlier page.
     */
    public int backupPicHostIndex = -1;// 是否已被CDN替换成备份CDN地址，依次和备份host列表中的index进行匹配，-1为原始url
    private List<String> backupPicHost;
    private int pageId;
    private String docId;
    private int page;// 第几页

    /**
     * 重置配置，绑定房间时调用
     */
    public void attachPBRoom(PBRoom playbackPlayer) {
        // A null room is ignored, which leaves any earlier wiring in place.
        if (playbackPlayer == null) {
            return;
        }
        pbRoom = playbackPlayer;
        backupPicHost = pbRoom.getBackupPicHosts();
        defaultPicHost = pbRoom.getDefaultPicHost();
        docListVM = pbRoom.getDocListVM();
        // The page list now comes from the room's DocListVM; setDocList can replace it later.
        mDocList = docListVM.getDocList();
        // The dispatcher is handed this view, and the ShapeVM is created around it and started at
        // once.
        shapeDispatcher = new ShapeDispatcher(this);
        shapeVM = pbRoom.newShapeVM(shapeDispatcher);
        shapeVM.start();
    }

    /**
     * A page whose docId is "0" is requested by its pageId; any other page is requested by its
     * index. Out-of-range positions, null entries and a missing shapeVM are ignored.
     */
    void requestPageAllShapes(int pos) {
        if (pos < mDocList.size() && pos >= 0) {
            if (mDocList.get(pos) == null) {
                return;
            }
            if (shapeVM == null) return;
            if ("0".equals(mDocList.get(pos).docId)) {
                shapeVM.requestPageAllShape(mDocList.get(pos).docId, mDocList.get(pos).pageId);
            } else {
                shapeVM.requestPageAllShape(mDocList.get(pos).docId, mDocList.get(pos).index);
            }
        }
    }

    public void setMaxPage(int maxPage) {
    }

    /**
     * Sets the flag that makes onDraw paint the placeholder bitmap, then redraws.
     */
    public void drawLoading(boolean style) {
        if (style) {
            isLoading = true;
        } else {
            isLoading = false;
        }
        invalidate();
    }

    private void initParameters() {
        // Decoded once, at construction, and drawn by onDraw while isLoading is true.
        loadingImage = BitmapFactory.decodeResource(getContext().getResources(), com.baijiayun.videoplayer.core.R.drawable.pb_bg_ppt_place_holder);
    }

    public WhiteboardView(Context context) {
        this(context, null);
    }

    public WhiteboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(21)
    public WhiteboardView(Context context, AttributeSet attrs, int defStyle) {
        // Both shorter constructors chain to this one, so the placeholder is always decoded.
        super(context, attrs, defStyle);
        initParameters();
    }


    public void setOnScaleChangedListener(OnScaleChangedListener onScaleChangedListener) {
        super.setOnScaleChangeListener(onScaleChangedListener);
    }

    // Converts pending shape models into shapes for the given image size
    @Override
    public void resetDisplayRec(int realWidth, int realHeight) {
        // Converts the queued models using the real image size and the current offsets. Finished
        // models whose conversion gives null are dropped; the rest go into shapeList. Append
        // models are merged through handlerShapeAppend. The view is redrawn only when one of the
        // two queues was non-empty.
        boolean result = false;
        if (shapeModelList != null && !shapeModelList.isEmpty()) {
            List<Shape> shapes = new ArrayList<>();
            for (LPShapeModel shapeModel : shapeModelList) {
                Shape shape = LPShapeConverter.getShapeFromModel(shapeModel, realWidth, realHeight, getOffsetWidth(), getOffsetHeight());
                if (shape != null) {
                    shapes.add(shape);
                }
            }
            shapeList.addAll(shapes);
            shapeModelList.clear();
            result = true;
        }

        // Each converted append model is cast to AppendShape; a null result is rejected inside
        // handlerShapeAppend.
        if (!appendedShapeModelList.isEmpty()) {
            for (LPShapeModel shapeModel : appendedShapeModelList) {
                AppendShape appendShape = (AppendShape) LPShapeConverter.getShapeFromModel(shapeModel, realWidth, realHeight, getOffsetWidth(), getOffsetHeight());
                handlerShapeAppend(appendShape, shapeModel.smooth);
            }
            appendedShapeModelList.clear();
            result = true;
        }

        if (result) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The page image is painted first, then finished shapes, then in-progress strokes on top.
        super.onDraw(canvas);
        drawAllShapes(canvas);
        drawAppendingShape(canvas);
        if (isLoading) {
            // The placeholder is centred with integer division. For example, a 1080x720 canvas and
            // a 200x100 bitmap give (440, 310).
            canvas.drawBitmap(loadingImage, (canvas.getWidth() - loadingImage.getWidth()) / 2, (canvas.getHeight() - loadingImage.getHeight()) / 2, null);
        }
    }

    private void drawAllShapes(Canvas canvas) {
        if (shapeList == null) {
            return;
        }
        for (Shape shape : shapeList) {
            if (shape.isValid()) {
                // The image matrix carries the current zoom and pan, so the shapes follow the page
                // image.
                shape.draw(canvas, getImageMatrix());
            }
        }
    }

    private void drawAppendingShape(Canvas canvas) {
        if (appendingShapeMap == null || appendingShapeMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, AppendShape> entry : appendingShapeMap.entrySet()) {
            AppendShape shape = entry.getValue();
            if (shape.isValid()) {
                shape.draw(canvas, getImageMatrix());
            }
        }
    }

    @Override
    public void setShapeModels(List<LPShapeModel> list) {
        // Only queues the models; nothing is drawn until resetDisplayRec converts them.
        if (shapeModelList != null) {
            shapeModelList.addAll(list);
        }
    }

    @Override
    public void setShapeAppendModels(List<LPShapeModel> list) {
        appendedShapeModelList.addAll(list);
    }

    @Override
    public void onShapeClear() {
        // Queued models survive this call and are converted by the next resetDisplayRec.
        shapeList.clear();
        appendingShapeMap.clear();
        appendedShapeMap.clear();
        isLoading = false;
        // postInvalidate, unlike invalidate, may also be called from threads other than the UI
        // thread.
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left;
        int h = bottom - top;
        // Zero-size layout passes keep the last known size, which the offset setters use.
        if (w > 0 && h > 0) {
            viewHeight = h;
            viewWidth = w;
        }
    }

    @Override
    public String getDocId() {
        return docId;
    }

    @Override
    public int getPage() {
        return page;
    }

    public void setCurrentHeight(int currentHeight) {
        this.currentHeight = currentHeight;
        // Half the gap between the view and the bitmap. For example, viewHeight 1000 and a
        // 750-pixel-tall bitmap give 125. A bitmap taller than the view gives a negative value,
        // which getOffsetHeight turns into 0.
        offsetHeight = (viewHeight - this.currentHeight) / 2;// ppt可能是4:3，因此高度可能非viewHeight
    }

    public void setCurrentWidth(int currentWidth) {
        this.currentWidth = currentWidth;
        // Same as the height: viewWidth 1200 and a 1000-pixel-wide bitmap give 100.
        offsetWidth = (viewWidth - this.currentWidth) / 2;// ppt可能是4:3，因此宽度可能非viewWidth
    }

    @Override
    public int getCurrentWidth() {
        return currentWidth;
    }

    @Override
    public int getCurrentHeight() {
        return currentHeight;
    }

    private int offsetHeight = 0;
    private int offsetWidth = 0;

    private boolean isAnimPPT = false;
    private boolean isLoading = true;

    public void setAnimPPT(boolean animPPT) {
        isAnimPPT = animPPT;
    }

    @Override
    public int getOffsetWidth() {
        // Offsets apply only to animated PPT pages. Otherwise shapes are placed with no offset,
        // and negative offsets are clamped to 0.
        if (!isAnimPPT) {
            return 0;
        }
        if (offsetWidth < 0) {
            return 0;
        }
        return offsetWidth;
    }

    @Override
    public int getOffsetHeight() {
        if (!isAnimPPT) {
            return 0;
        }
        if (offsetHeight < 0) {
            return 0;
        }
        return offsetHeight;
    }

    private List<DocPages.DocPage> mDocList = new ArrayList<>();
    private PPTVM pptvm;
    private ShapeDispatcher shapeDispatcher;
    private PBConstants.LPPPTShowWay pptShowWay;
    private PBRoom pbRoom;
    private String defaultPicHost;
    private ShapeVM shapeVM;

    public void setDocList(List<DocPages.DocPage> docs) {
        mDocList = docs;
    }

    public void setPPTShowWay(PBConstants.LPPPTShowWay pptShowWay) {
        // Null and the current value are ignored. SHOW_COVERED stretches the image with FIT_XY,
        // SHOW_FULL_SCREEN keeps its aspect with FIT_CENTER, and any other value is stored without
        // changing the scale type.
        if (pptShowWay == null || this.pptShowWay == pptShowWay) {
            return;
        }
        this.pptShowWay = pptShowWay;
        if (this.pptShowWay == PBConstants.LPPPTShowWay.SHOW_COVERED) {
            getAttacher().setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (this.pptShowWay == PBConstants.LPPPTShowWay.SHOW_FULL_SCREEN) {
            getAttacher().setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }


    @Override
    public void onShapeAdd(List<Shape> shapes) {
        for (Shape shape : shapes) {
            // The contains check uses Shape.equals. Once a stroke becomes final, its fragments and
            // merged in-progress copy are dropped, so it is drawn once, as a finished shape.
            if (!shapeList.contains(shape)) {
                shapeList.add(shape);
                appendedShapeMap.remove(shape.number);
                appendingShapeMap.remove(shape.number);
            }
        }
        invalidate();
    }


    @Override
    public void onShapeAppend(List<Shape> shapes) {
        for (Shape shape : shapes) {
            // Every shape passed here must be an AppendShape, or the cast throws.
            AppendShape appendShape = (AppendShape) shape;
            handlerShapeAppend(appendShape, appendShape.smooth);
        }
        invalidate();
    }

    // update a shape
    @Override
    public void onShapeUpdate(List<Shape> shapes) {
        // An update is matched by number. The old shape is removed and the new one is appended, so
        // it is now drawn last, on top. Updates that match no finished shape are dropped.
        for (Shape shape : shapes) {
            Shape target = null;
            for (Shape shape1 : shapeList) {
                if (shape.number.equals(shape1.number)) {
                    target = shape1;
                    break;
                }
            }
            if (target != null) {
                shapeList.remove(target);
                shapeList.add(shape);
            }

        }
        invalidate();
    }

    // delete a shape
    @Override
    public void onShapeDelete(List<String> shapeIds) {
        // Deletion matches by id, not by number. For each id, at most one finished shape, one
        // fragment list and one in-progress stroke are removed, and empty ids are skipped.
        for (String shapeId : shapeIds) {
            if (TextUtils.isEmpty(shapeId)) {
                continue;
            }

            for (Shape shape : shapeList) {
                if (shapeId.equals(shape.id)) {
                    shapeList.remove(shape);
                    break;
                }
            }

            String delKey = "";
            for (Map.Entry<String, ArrayList<AppendShape>> entry : appendedShapeMap.entrySet()) {
                ArrayList<AppendShape> shapes = entry.getValue();
                if (shapes == null || shapes.isEmpty()) {
                    continue;
                }
                // A fragment list is matched through its first fragment's id and is removed under
                // that fragment's number.
                if (shapes.get(0).id.equals(shapeId)) {
                    delKey = shapes.get(0).number;
                    break;
                }
            }
            if (!TextUtils.isEmpty(delKey)) {
                appendedShapeMap.remove(delKey);
            }

            delKey = "";

            for (Map.Entry<String, AppendShape> entry : appendingShapeMap.entrySet()) {
                if (shapeId.equals(entry.getValue().id)) {
                    delKey = entry.getValue().number;
                    break;
                }
            }
            if (!TextUtils.isEmpty(delKey)) {
                appendingShapeMap.remove(delKey);
            }
        }

        invalidate();
    }

    private int mPageIndex = -1; //loadCurrentPage之前要判断一下，当index没有改变时，不重新加载白板

    public void updatePage(int position, boolean mediaPlay) {
        // Asking again for the page already shown does nothing, so the image is not reloaded.
        if (mPageIndex == position) {
            return;
        }
        // Only a page index of 0 is overwritten this early, and only for a position in range.
        if (mPageIndex == 0 && position < mDocList.size()) {
            mPageIndex = position;
        }
        // Positions past the end change nothing. A negative position clears the shapes and is
        // stored, but loadCurrentPage ignores it.
        if (position >= mDocList.size()) {
            return;
        }
        shapeList.clear();
        // 先加载当前view
        loadCurrentPage(position);
        mPageIndex = position;
        BJFileLog.d(WhiteboardView.class, "updatePage index=" + position);
    }

    public void setIdentity(int position) {
        if (position < 0) return;
        // Sets the identity without loading anything. Unlike loadCurrentPage, the page is always
        // the index, even when docId is "0". Negative positions are ignored, and positions past
        // the end make List.get throw.
        docId = mDocList.get(position).docId;
        page = mDocList.get(position).index;
    }

    private void loadCurrentPage(int pos) {
        if (pos < mDocList.size() && pos >= 0) {
            String realUrl;
            docId = mDocList.get(pos).docId;
            if ("0".equals(docId)) {
                // A page whose docId is "0" uses its pageId, with -1 mapped to 0.
                page = mDocList.get(pos).pageId == -1 ? 0 : mDocList.get(pos).pageId;
            } else {
                page = mDocList.get(pos).index;
            }
            // Clearing the previous target cancels its request so that a late result for the old
            // page cannot be shown; Glide then calls its onLoadCleared, which empties the image.
            Glide.with(getContext()).clear(target);
            String url = (getBackgroundUrl(pos));
            // Asks the image service for a version that fits within DEFAULT_PPT_RECT_SIDE_LENGTH
            // on both sides.
            realUrl = AliCloudImageUtil.getScaledUrl(url, "m_lfit", DEFAULT_PPT_RECT_SIDE_LENGTH, DEFAULT_PPT_RECT_SIDE_LENGTH);
            BJLog.d(TAG, "loadUrl " + realUrl);

            String url2 = realUrl;
            target = new SimpleTarget<Bitmap>() {
                // Counts retries for this one page load, since a new target is created for each
                // page.
                private int retryCount = 0;

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    showBitmap(resource, transition);
                }

                public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Old shapes are cleared and the bitmap size stored before the queued models
                    // are converted, so their coordinates and offsets use this page's size. The
                    // bitmap is set last.
                    onShapeClear();
                    setCurrentWidth(resource.getWidth());
                    setCurrentHeight(resource.getHeight());
                    requestPageAllShapes(pos);
                    resetDisplayRec(resource.getWidth(), resource.getHeight());
                    setImageBitmap(resource);
                    BJLog.d(TAG, "onResourceReady " + url2);
                    BJFileLog.d(WhiteboardView.class, "onResourceReady url=" + url2);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // Posted so the retry runs on the view's thread.
                    post(() -> {
                        BJLog.d(TAG, "onLoadFailed " + url2);
                        // When PBUtils.assertNotDestroyed returns true, no retry is made. The
                        // context is cast to Activity, so this path needs an Activity context.
                        if (PBUtils.assertNotDestroyed((Activity) getContext())) {
                            return;
                        }
                        // With no backup hosts there is no retry; otherwise each page load gets at
                        // most one retry per backup host.
                        if (backupPicHost == null || backupPicHost.size() == 0 || retryCount >= backupPicHost.size()) {
                            return;
                        }
                        retryCount++;
                        if (backupPicHost != null && backupPicHost.size() != 0) {
                            // Each failure moves to the next backup host and wraps around, never
                            // back to -1. With 3 hosts one page's failures move the index -1, 0, 1,
                            // 2, so after the first failure the original host is not tried again
                            // by this path.
                            backupPicHostIndex = ++backupPicHostIndex % backupPicHost.size();//循环替换CDN
                        }
                        // The host is always substituted in the first URL, url2, rather than in
                        // the previous retry URL.
                        String retryUrl = generateCDNUrl(url2, backupPicHostIndex);
                        if (PBUtils.isValidContextForGlide(getContext())) {
                            // Reusing the same target means a retry that also fails comes back
                            // here and advances the index again, until this page has been retried
                            // once per backup host.
                            Glide.with(getContext()).asBitmap().load(retryUrl).into(target);
                        }
                        BJFileLog.d(WhiteboardView.class, "onLoadFailed retryUrl=" + retryUrl);
                    });
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    super.onLoadCleared(placeholder);
                    BJLog.d(TAG, "onLoadCleared " + url2);
                    // Empties the image whenever this request is cleared, including when the next
                    // page's load begins.
                    setImageBitmap(null);
                }
            };
            if (PBUtils.isValidContextForGlide(getContext())) {
                // The first attempt uses whichever backup host index is current.
                Glide.with(getContext()).asBitmap().load(generateCDNUrl(url2, backupPicHostIndex)).into(target);
                // Neighbouring pages are preloaded only when online; offline pages are local
                // files.
                if (!pbRoom.isPlayBackOffline()) {
                    preload(pos);
                }
            }
        }
    }

    private Target<Bitmap> target;

    private void preload(int pos) {
        // RESOURCE caches only the transformed image on disk. Preloads always use the original
        // host, never a backup host.
        RequestOptions priorityOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        String url;

        //pos+1
        if (!TextUtils.isEmpty(getBackgroundUrl(pos + 1))) {
            url = getBackgroundUrl(pos + 1);
            url = AliCloudImageUtil.getScaledUrl(url, "m_lfit", DEFAULT_PPT_RECT_SIDE_LENGTH, DEFAULT_PPT_RECT_SIDE_LENGTH);
            Glide.with(getContext()).asBitmap().load(url).apply(priorityOptions).preload();
        }

        //pos-1
        if (!TextUtils.isEmpty(getBackgroundUrl(pos - 1))) {
            url = getBackgroundUrl(pos - 1);
            url = AliCloudImageUtil.getScaledUrl(url, "m_lfit", DEFAULT_PPT_RECT_SIDE_LENGTH, DEFAULT_PPT_RECT_SIDE_LENGTH);
            Glide.with(getContext()).asBitmap().load(url).apply(priorityOptions).preload();
        }
    }


    private String getBackgroundUrl(int pos) {
        if (pos >= mDocList.size() || pos < 0) {
            return "";
        }
        // Offline playback maps each page to a local file when one is available.
        return pbRoom.isPlayBackOffline() ? convertUrlToLocal(mDocList.get(pos)) : mDocList.get(pos).url;
    }

    @Override
    public void destroy() {
        // Releases the image, stops and drops the view models, resets the backup host index and
        // clears all shape state. mPageIndex is not reset, so calling updatePage again with the
        // last position returns early. attachPBRoom must run again before shapes can be requested.
        setImageResource(android.R.color.transparent);
        if (target != null) {
            Glide.with(getContext().getApplicationContext()).clear(target);
        }
        if (pptvm != null) {
            pptvm.stop();
            pptvm = null;
        }
        if (docListVM != null) {
            docListVM.destroy();
            docListVM = null;
        }
        if (shapeVM != null) {
            shapeVM.destroy();
            shapeVM = null;
        }
        shapeList.clear();
        shapeModelList.clear();
        backupPicHostIndex = -1;//配置重置 置为默认
        appendedShapeModelList.clear();
        appendingShapeMap.clear();
        appendedShapeMap.clear();
    }


    @Override
    public void setDoubleTapScaleEnable(boolean flag) {
        getAttacher().setDoubleTapScaleEnable(flag);
    }

    private DocListVM docListVM;

    private String generateCDNUrl(String originUrl, int host) {
        // Gives the original URL unless the index is a valid backup index and the URL's host
        // equals defaultPicHost. For example, index 1 swaps that host for backupPicHost.get(1).
        // replaceFirst treats the host as a regular expression.
        if (host == -1) {//-1 表示使用原始url
            return originUrl;
        }
        if (backupPicHost == null || backupPicHost.size() == 0) {
            return originUrl;
        }
        if (host >= backupPicHost.size()) {//超过最大备份值停止
            return originUrl;
        }
        LPBJUrl lpbjUrl = LPBJUrl.parse(originUrl);
        if (!TextUtils.isEmpty(defaultPicHost) && defaultPicHost.equals(lpbjUrl.getHost())) {//找到默认域名，则替换为对应index的备份host
            return originUrl.replaceFirst(lpbjUrl.getHost(), backupPicHost.get(host));
        }
        return originUrl;
    }

    // 如果之前有append line，需要先画上，再继续append new shape
    private boolean handlerShapeAppend(AppendShape shape, boolean smooth) {
        if (shape == null) {
            return false;
        }
        //已完成的形状不再追加
        for (Shape target : shapeList) {
            if (target.id.equals(shape.id) && target.number.equals(shape.number)) {
                return false;
            }
        }

        ArrayList<AppendShape> appendedShapeList = appendedShapeMap.get(shape.number);
        if (appendedShapeList != null && appendedShapeList.contains(shape)) {
            return false;
        }
        if (appendedShapeList == null) {
            appendedShapeList = new ArrayList<>();
        }
        appendedShapeList.add(shape);
        Collections.sort(appendedShapeList, (o1, o2) -> o1.index - o2.index);
        appendedShapeMap.put(shape.number, appendedShapeList);

        ArrayList<PointF> pointFList = new ArrayList<>();
        for (AppendShape appen : appendedShapeList) {
            pointFList.addAll(appen.getPoints());
        }
        AppendShape currentShape = appendingShapeMap.get(shape.number);
        if (currentShape == null) {
            currentShape = new AppendShape(null, null);
            currentShape.copyFrom(shape);
        }
        currentShape.setSmooth(smooth);
        currentShape.setPoints(pointFList);
        appendingShapeMap.put(shape.number, currentShape);

        return true;
    }


    /**
     * 转换使用本地文件
     */
    private String convertUrlToLocal(DocPages.DocPage image) {
        // The file name is the text after the last '/', cut at the last '@' when there is one. For
        // example, "a/b/page1.jpg@100w" gives "page1.jpg". A name with no local file keeps the
        // remote URL.
        String realUrl = image.url;
        String name;
        if (realUrl.contains("@")) {
            name = realUrl.substring(realUrl.lastIndexOf("/") + 1, realUrl.lastIndexOf("@"));
        } else {
            name = realUrl.substring(realUrl.lastIndexOf("/") + 1);
        }
        if (pbRoom.tryLocalPPTFile().containsKey(name)) {
            realUrl = "file://" + pbRoom.tryLocalPPTFile().get(name);
        }
        return realUrl;
    }

}
