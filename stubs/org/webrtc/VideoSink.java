// Stand-in for WebRTC's Android API (org.webrtc), a plain device: where video frames go.
package org.webrtc;

public interface VideoSink {
}
