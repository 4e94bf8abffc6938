package com.baijiayun.bjyrtcsdk;

import android.content.Context;
import android.view.SurfaceView;

import org.webrtc.VideoSink;
import org.webrtc.z;

/**
 * The view a stream's video is drawn in.
 */
public class VideoPlayer extends SurfaceView implements VideoSink {
    private z.b_2 frameListener;

    public VideoPlayer(Context context) {
        super(context);
    }

    /**
     * The listener gets the next frame drawn, as a bitmap.
     */
    public void addFrameListener(z.b_2 listener, float scale) {
        frameListener = listener;
    }

    public void release() {
        frameListener = null;
    }
}
