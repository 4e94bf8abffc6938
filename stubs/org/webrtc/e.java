// Stand-in for WebRTC's Android API (org.webrtc), a plain device: the audio track (AudioTrack).
package org.webrtc;

public class e extends MediaStreamTrack {
    e(String id) {
        super(id, "audio");
    }
}
