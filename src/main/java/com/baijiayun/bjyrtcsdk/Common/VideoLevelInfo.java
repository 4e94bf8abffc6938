/*
 * Immutable value holding one video quality preset: capture width and height, minimum, maximum and
 * starting bitrates, and a frame rate cap.
 */
package com.baijiayun.bjyrtcsdk.Common;

/**
 * A video level: capture size, and bitrates in kbps.
 */
public class VideoLevelInfo {
    public final int width, height, minBitrate, maxBitrate, startBitrate, maxFramerate;

    public VideoLevelInfo(int width, int height, int minBitrate, int maxBitrate, int startBitrate, int maxFramerate) {
        this.width = width;
        this.height = height;
        this.minBitrate = minBitrate;
        this.maxBitrate = maxBitrate;
        this.startBitrate = startBitrate;
        this.maxFramerate = maxFramerate;
    }
}
