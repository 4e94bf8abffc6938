// Stand-in for WebRTC's Android API (org.webrtc), a plain device: a media track (LIVE until disposed).
package org.webrtc;

public class MediaStreamTrack {
    public enum State {
        LIVE, ENDED
    }

    private final String id, kind;
    private boolean enabled = true, disposed;

    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        return id;
    }

    public String kind() {
        return kind;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    public boolean enabled() {
        return enabled;
    }

    public void dispose() {
        disposed = true;
    }

    public State state() {
        return disposed ? State.ENDED : State.LIVE;
    }
}
