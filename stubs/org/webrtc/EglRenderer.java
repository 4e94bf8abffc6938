// Stand-in for WebRTC's Android API (org.webrtc), a plain device: EglRenderer: only its frame listener type (FrameListener, told onFrame(bitmap) of a captured frame).
package org.webrtc;

public class EglRenderer {
    public interface FrameListener {
        void onFrame(android.graphics.Bitmap bitmap);
    }
}
