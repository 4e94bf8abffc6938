// Stand-in for WebRTC's Android API (org.webrtc), a plain device: the audio track.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id, "audio");
    }
}
