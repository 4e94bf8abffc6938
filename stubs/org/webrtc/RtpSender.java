// Stand-in for WebRTC's Android API (org.webrtc), a plain device: a sender (a() its track, b() its parameters).
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;
    private RtpParameters parameters = new RtpParameters();

    RtpSender(MediaStreamTrack track) {
        this.track = track;
        if ("video".equals(track.kind())) parameters.encodings.add(new RtpParameters.Encoding());
    }

    public MediaStreamTrack a() {
        return track;
    }

    public RtpParameters b() {
        return parameters;
    }

    public boolean setParameters(RtpParameters parameters) {
        this.parameters = parameters;
        return true;
    }
}
