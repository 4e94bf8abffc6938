package com.baijiayun.bjyrtcsdk;

import android.content.Context;
import android.view.SurfaceView;

import org.webrtc.VideoSink;
import org.webrtc.EglRenderer;

/**
 * The view a stream's video is drawn in.
 */
public class VideoPlayer extends SurfaceView implements VideoSink {
    private EglRenderer.FrameListener frameListener;

    public VideoPlayer(Context context) {
        super(context);
    }

    /**
     * The listener gets the next frame drawn, as a bitmap.
     */
    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        frameListener = listener;
    }

    public void release() {
        frameListener = null;
    }
}
