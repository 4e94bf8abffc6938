// Stand-in for WebRTC's Android API (org.webrtc), a plain device: the capture texture thread.
package org.webrtc;

public class SurfaceTextureHelper {
    public static SurfaceTextureHelper create(String threadName, Object eglContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
