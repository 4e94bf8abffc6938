// Stand-in for WebRTC's Android API (org.webrtc), a plain device: a sender's encodings.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
    public final List<Encoding> encodings = new ArrayList<>();

    public static class Encoding {
        public Integer minBitrateBps, maxBitrateBps, maxFramerate;
    }
}
