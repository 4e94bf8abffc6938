/*
 * Polls a WebRTC peer connection for stats and turns them into a summary for its role. start posts
 * a Runnable on the main looper; the Runnable hands collect to the executor and reposts itself
 * every PERIOD_MS. stop clears running and removes the pending post. collect sums the reports'
 * byte, loss, frame rate and level values into PublisherStats or SubscriberStats, depending on
 * role, and tags them with the stream's id. It then calls the observer and the reporter on the
 * executor's thread.
 */
package com.baijiayun.bjyrtcsdk.Common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.bjyrtcsdk.Peer.Peer;
import com.baijiayun.bjyrtcsdk.Stream.AbstractStream;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executor;

import org.webrtc.PeerConnection;
import org.webrtc.StatsReport;

/**
 * Reads a peer connection's stats every two seconds, on the given executor, and hands the
 * publisher's or subscriber's figures to the observer and the raw reports to the reporter.
 */
public class BJYRtcStats {
    /**
     * Poll interval, and also the divisor that turns summed bytes into kbps.
     */
    private static final long PERIOD_MS = 2000;

    public static class PeerStats {
        public String id;
    }

    public static class PublisherStats extends PeerStats {
        public int audioInputLevel, audioBitrateSent, videoBitrateSent, videoFpsSent;
        public double videoPacketsLostRateSent, audioPacketsLostRateSent;

        @Override
        public String toString() {
            return "video " + videoBitrateSent + " kbps " + videoFpsSent + " fps lost " + videoPacketsLostRateSent
                    + ", audio " + audioBitrateSent + " kbps level " + audioInputLevel + " lost " + audioPacketsLostRateSent;
        }
    }

    public static class SubscriberStats extends PeerStats {
        public int audioOutputLevel, audioBitrateReceived, videoBitrateReceived, videoFpsReceived, videoFpsOutput;
        public double videoPacketsLostRateReceived, audioPacketsLostRateReceived;

        @Override
        public String toString() {
            return "video " + videoBitrateReceived + " kbps " + videoFpsReceived + "/" + videoFpsOutput + " fps lost " + videoPacketsLostRateReceived
                    + ", audio " + audioBitrateReceived + " kbps level " + audioOutputLevel + " lost " + audioPacketsLostRateReceived;
        }
    }

    public interface PeerStatsObserver {
        void onStats(PeerStats stats);
    }

    public interface PeerStatsReporter {
        void onComplete(ArrayList<StatsReport> reports);
    }

    private final PeerConnection peerConnection;
    private final Peer.Role role;
    private final AbstractStream stream;
    private final PeerStatsObserver observer;
    private final Executor executor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Optional; it is read on each collect, so it can be set or cleared at any time.
     */
    private PeerStatsReporter reporter;
    /**
     * Checked again in collect, so a collect queued before stop does nothing.
     */
    private boolean running;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            executor.execute(BJYRtcStats.this::collect);
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public BJYRtcStats(PeerConnection peerConnection, Peer.Role role, AbstractStream stream, PeerStatsObserver observer,
                       Executor executor, Context context) {
        this.peerConnection = peerConnection;
        this.role = role;
        this.stream = stream;
        this.observer = observer;
        this.executor = executor;
    }

    public void setStatsReporter(PeerStatsReporter reporter) {
        this.reporter = reporter;
    }

    public void start() {
        running = true;
        // The first poll comes one period after start, not at once.
        handler.postDelayed(poll, PERIOD_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(poll);
    }

    private void collect() {
        if (!running) return;
        ArrayList<StatsReport> reports = peerConnection.getStats();
        int videoBytes = 0, audioBytes = 0, fps = 0, level = 0;
        double videoLost = 0, audioLost = 0;
        for (StatsReport report : reports) {
            Map<String, String> v = report.values;
            // Any report whose mediaType is not "video", including a report with no mediaType, is
            // counted as audio.
            boolean video = "video".equals(v.get("mediaType"));
            int bytes = number(v.get("bytes"));
            double lost = number(v.get("packetsLost"));
            if (video) {
                videoBytes += bytes;
                videoLost += lost;
                // Frame rate and level keep the largest value across reports, while bytes and
                // packet losses are summed.
                fps = Math.max(fps, number(v.get("frameRate")));
            } else {
                audioBytes += bytes;
                audioLost += lost;
                level = Math.max(level, number(v.get("audioLevel")));
            }
        }
        PeerStats stats;
        if (role == Peer.Role.Publisher) {
            PublisherStats s = new PublisherStats();
            // Bits per millisecond equal kbps: 500000 bytes × 8 / 2000 gives 2000 kbps.
            s.videoBitrateSent = (int) (videoBytes * 8 / PERIOD_MS);
            s.audioBitrateSent = (int) (audioBytes * 8 / PERIOD_MS);
            s.videoFpsSent = fps;
            s.audioInputLevel = level;
            s.videoPacketsLostRateSent = videoLost;
            s.audioPacketsLostRateSent = audioLost;
            stats = s;
        } else {
            SubscriberStats s = new SubscriberStats();
            s.videoBitrateReceived = (int) (videoBytes * 8 / PERIOD_MS);
            s.audioBitrateReceived = (int) (audioBytes * 8 / PERIOD_MS);
            // Both subscriber frame rates get the same received frame rate.
            s.videoFpsReceived = s.videoFpsOutput = fps;
            s.audioOutputLevel = level;
            s.videoPacketsLostRateReceived = videoLost;
            s.audioPacketsLostRateReceived = audioLost;
            stats = s;
        }
        // id is null when no stream was given.
        stats.id = stream == null ? null : stream.getId();
        if (observer != null) observer.onStats(stats);
        if (reporter != null) reporter.onComplete(reports);
    }

    private static int number(String value) {
        try {
            // The text is parsed as a double and then truncated, so "12.9" gives 12; null or
            // unparsable text gives 0.
            return value == null ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
