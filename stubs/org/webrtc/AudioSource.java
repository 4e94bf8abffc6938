// Stand-in for WebRTC's Android API (org.webrtc), a plain device: the microphone source.
package org.webrtc;

public class AudioSource {
    public void dispose() {
    }
}
