// Stand-in for WebRTC's Android API (org.webrtc), a plain device: what a capturer feeds frames to.
package org.webrtc;

public interface CapturerObserver {
}
