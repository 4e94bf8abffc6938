// Stand-in for WebRTC's Android API (org.webrtc), a plain device: a media track (short names as its callers use them: a(b) setEnabled, b() kind, c() enabled, d() dispose, e() live).
package org.webrtc;

public class MediaStreamTrack {
    private final String id, kind;
    private boolean enabled = true, disposed;

    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        return id;
    }

    public String b() {
        return kind;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    public boolean a(boolean enable) {
        return setEnabled(enable);
    }

    public boolean c() {
        return enabled;
    }

    public void d() {
        disposed = true;
    }

    public boolean e() {
        return !disposed;
    }
}
