// Stand-in for WebRTC's Android API (org.webrtc), a plain device: EglRenderer: only its frame listener type (b_2, told a(bitmap) of a captured frame).
package org.webrtc;

public class z {
    public interface b_2 {
        void a(android.graphics.Bitmap bitmap);
    }
}
