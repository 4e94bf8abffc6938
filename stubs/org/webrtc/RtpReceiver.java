// Stand-in for WebRTC's Android API (org.webrtc), a plain device: a receiver of a remote track.
package org.webrtc;

public class RtpReceiver {
    private final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public String id() {
        return track.id();
    }

    public MediaStreamTrack track() {
        return track;
    }
}
