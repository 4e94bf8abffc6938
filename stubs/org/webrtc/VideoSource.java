// Stand-in for WebRTC's Android API (org.webrtc), a plain device: a video source fed by a capturer.
package org.webrtc;

public class VideoSource implements CapturerObserver {
    private boolean disposed;

    public CapturerObserver getCapturerObserver() {
        return this;
    }

    public void dispose() {
        disposed = true;
    }
}
