/*
 * A black FrameLayout that hosts one render view at a time, stretched to fill the frame.
 * setHolderView swaps in that view and replaces any earlier child. The two z-order setters act on
 * the SurfaceView that SurfaceViewUtils finds inside the holder. A preferred view type and an
 * aspect ratio are stored for other code to read. getViewType reports the stored preference until
 * a holder exists, and after that the kind of the actual holder.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.wrapper.surface.SurfaceViewUtils;

public class LPCameraView extends FrameLayout {

    private View holderView;
    /**
     * Only a preference. getPreferredViewType always returns it, while getViewType ignores it once
     * a holder view has been set.
     */
    private LPConstants.LPVideoViewType viewType = LPConstants.LPVideoViewType.SURFACE_VIEW;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Stored and returned as is; nothing in this class applies it to layout or measuring.
     */
    private LPConstants.LPAspectRatio aspectRatio = LPConstants.LPAspectRatio.Fill;

    public LPCameraView(@NonNull Context context) {
        this(context, null);
    }

    public LPCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LPCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LPCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        setBackgroundColor(Color.BLACK);
        // One params object is reused for every add of the holder, so the holder always matches
        // the parent in both directions.
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setViewType(LPConstants.LPVideoViewType viewType) {
        this.viewType = viewType;
    }

    public LPConstants.LPVideoViewType getViewType() {
        // Example: SURFACE_VIEW is preferred, but the holder is one SurfaceViewUtils does not
        // treat as a surface view. TEXTURE_VIEW is returned, not the preference.
        return holderView == null ? viewType : SurfaceViewUtils.isSurfaceView(holderView) ? LPConstants.LPVideoViewType.SURFACE_VIEW : LPConstants.LPVideoViewType.TEXTURE_VIEW;
    }
    /**
     * The holder is replaced, not stacked. Every existing child is removed first, even one that
     * was not added through this method.
     */
    void setHolderView(View holderView) {
        this.holderView = holderView;
        if (getChildCount() > 0) {
            removeAllViews();
        }
        addView(holderView, layoutParams);
    }

    View getHolderView() {
        return this.holderView;
    }

    LPConstants.LPVideoViewType getPreferredViewType() {
        return viewType;
    }

    public void setZOrderMediaOverlay(boolean onTop) {
        // Returns early when the holder is not a child of this layout, including before any holder
        // was set, so the call then does nothing.
        int index = indexOfChild(holderView);
        if (index == -1) {
            return;
        }
        // the holder is detached and re-added so the new z-order takes effect
        removeView(holderView);
        SurfaceView surfaceView = SurfaceViewUtils.getSurfaceView(holderView);
        if (surfaceView != null) {
            surfaceView.setZOrderMediaOverlay(onTop);
        }
        if (holderView != null && ViewCompat.isAttachedToWindow(holderView)) {
            holderView.invalidate();
        }
        // Re-added at its old index with the shared params, so sibling order and the fill-parent
        // layout are kept.
        addView(holderView, index, layoutParams);
    }

    public void setZOrderOnTop(boolean onTop) {
        // Unlike setZOrderMediaOverlay, the holder is not detached and re-added here. Only the
        // SurfaceView flag is set, and the holder is redrawn if it is attached.
        SurfaceView surfaceView = SurfaceViewUtils.getSurfaceView(holderView);
        if (surfaceView != null) {
            surfaceView.setZOrderOnTop(onTop);
        }
        if (holderView != null && ViewCompat.isAttachedToWindow(holderView)) {
            holderView.invalidate();
        }
    }

    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public LPConstants.LPAspectRatio getAspectRatio() {
        return aspectRatio;
    }
}
