// Stand-in for WebRTC's Android API (org.webrtc), a plain device: a stats report: id, type, time and values.
package org.webrtc;

import java.util.Map;

public class StatsReport {
    public final String id, type;
    public final double timestamp;
    public final Map<String, String> values;

    public StatsReport(String id, String type, double timestamp, Map<String, String> values) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
        this.values = values;
    }
}
