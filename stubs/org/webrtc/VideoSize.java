// Stand-in for WebRTC's Android API (org.webrtc), a plain device: a width and height.
package org.webrtc;

public class VideoSize {
    public int width, height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
