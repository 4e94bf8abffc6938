package com.baijiayun.bjyrtcsdk.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    public static String getThreadInfo() {
        return "[thread " + Thread.currentThread().getName() + "]";
    }

    /**
     * Network quality from a packet loss rate in percent: 0 excellent, 1 good (up to 2), 2 poor
     * (up to 5), 3 bad (up to 10), 4 very bad (up to 20), 5 down.
     */
    public static int getNetFromLost(double lostRate) {
        if (lostRate <= 0) return 0;
        if (lostRate <= 2) return 1;
        if (lostRate <= 5) return 2;
        if (lostRate <= 10) return 3;
        if (lostRate <= 20) return 4;
        return 5;
    }

    /**
     * Moves the payload types of the codec to the front of the media line, so it is the one
     * chosen; the SDP is left as it is when it does not offer the codec.
     */
    public static String preferCodec(String sdp, String codec, boolean isAudio) {
        String[] lines = sdp.split("\r\n");
        int mLine = -1;
        List<String> codecTypes = new ArrayList<>();
        Pattern rtpmap = Pattern.compile("^a=rtpmap:(\\d+) " + Pattern.quote(codec) + "(/\\d+)+$", Pattern.CASE_INSENSITIVE);
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(isAudio ? "m=audio " : "m=video ")) mLine = i;
            Matcher m = rtpmap.matcher(lines[i]);
            if (m.matches()) codecTypes.add(m.group(1));
        }
        if (mLine < 0 || codecTypes.isEmpty()) return sdp;
        String[] parts = lines[mLine].split(" ");
        if (parts.length <= 3) return sdp;
        List<String> reordered = new ArrayList<>();
        for (int i = 0; i < 3; i++) reordered.add(parts[i]);
        reordered.addAll(codecTypes);
        for (int i = 3; i < parts.length; i++) if (!codecTypes.contains(parts[i])) reordered.add(parts[i]);
        lines[mLine] = String.join(" ", reordered);
        return String.join("\r\n", lines) + "\r\n";
    }

    /**
     * Adds x-google-start-bitrate (kbps) to the codec's fmtp line, making one when it has none.
     */
    public static String setStartBitrate(String codec, boolean isVideo, String sdp, int bitrateKbps) {
        String[] lines = sdp.split("\r\n");
        Matcher m = null;
        int rtpmapLine = -1;
        Pattern rtpmap = Pattern.compile("^a=rtpmap:(\\d+) " + Pattern.quote(codec) + "(/\\d+)+$", Pattern.CASE_INSENSITIVE);
        for (int i = 0; i < lines.length && rtpmapLine < 0; i++) {
            m = rtpmap.matcher(lines[i]);
            if (m.matches()) rtpmapLine = i;
        }
        if (rtpmapLine < 0) return sdp;
        String type = m.group(1);
        String param = "x-google-start-bitrate=" + bitrateKbps;
        StringBuilder out = new StringBuilder();
        boolean hasFmtp = false;
        for (String line : lines) if (line.startsWith("a=fmtp:" + type + " ")) hasFmtp = true;
        boolean done = false;
        for (String line : lines) {
            if (!done && line.startsWith("a=fmtp:" + type + " ")) {
                line = line + "; " + param;
                done = true;
            }
            out.append(line).append("\r\n");
            if (!done && !hasFmtp && line.equals(lines[rtpmapLine])) {
                out.append("a=fmtp:").append(type).append(' ').append(param).append("\r\n");
                done = true;
            }
        }
        return out.toString();
    }
}
