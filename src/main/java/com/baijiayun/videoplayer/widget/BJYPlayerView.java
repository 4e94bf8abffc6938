/*
 * Hosts a SurfaceView and a watermark TextView over a black background, and hands the surface to
 * the player only while it is valid. bindRender runs when a player is set and when the surface is
 * created, and surfaceDestroyed takes the surface away from the player again. A video size report
 * or a view resize each posts fit, which sizes the surface to the largest rectangle with the
 * video's shape that fits in the view, centred by its gravity.
 */
package com.baijiayun.videoplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.videoplayer.player.IPlayer;

/**
 * Shows the player's picture on a surface fitted to the video's aspect ratio, with the watermark
 * text in a corner.
 */
public class BJYPlayerView extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private final TextView waterMark;
    private IPlayer player;
    /**
     * videoWidth is the display width after the sample aspect ratio is applied, so it can differ
     * from the decoded width.
     */
    private int videoWidth, videoHeight;

    public BJYPlayerView(Context context) {
        this(context, null);
    }

    public BJYPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        waterMark = new TextView(context);
        // White at half opacity (alpha 0x80).
        waterMark.setTextColor(0x80FFFFFF);
        waterMark.setVisibility(View.GONE);
        addView(waterMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setVideoPlayer(IPlayer player) {
        this.player = player;
        // If the surface is not valid yet, surfaceCreated binds the player later.
        bindRender();
    }

    public void bindRender() {
        // A surface that is missing or not yet valid is not handed over; surfaceCreated calls this
        // again once it is.
        if (player != null && surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid())
            player.setDisplay(surfaceView.getHolder());
    }

    /**
     * Only the surface render (type 0) is offered; this binds it to the current player again.
     */
    public void setRenderType(int renderType, boolean force) {
        bindRender();
    }

    public void showWaterMark(String text) {
        waterMark.setText(text);
        // Null or empty text hides the watermark instead of showing an empty view.
        waterMark.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void onVideoSizeChange(int width, int height, int sarNum, int sarDen) {
        // Example: 720x576 with SAR 16:15 gives 720*16/15 = 768 by 576; a missing or non-positive
        // ratio keeps the raw width.
        videoWidth = sarNum > 0 && sarDen > 0 ? width * sarNum / sarDen : width;
        videoHeight = height;
        // post runs fit on the view's UI thread on a later pass.
        post(this::fit);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resized view needs the surface refitted to the new size.
        post(this::fit);
    }

    private void fit() {
        // Nothing is resized until both the view size and the video size are known.
        if (getWidth() == 0 || getHeight() == 0 || videoWidth == 0 || videoHeight == 0) return;
        // Example: view 1080x1920 and video 1280x720 give scales 0.84375 and about 2.67; the
        // smaller wins, so the surface is 1080x607.
        float scale = Math.min(getWidth() / (float) videoWidth, getHeight() / (float) videoHeight);
        LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
        lp.width = (int) (videoWidth * scale);
        lp.height = (int) (videoHeight * scale);
        surfaceView.setLayoutParams(lp);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        bindRender();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player drops the surface as it goes away; surfaceCreated hands over the new one.
        if (player != null) player.setDisplay(null);
    }
}
