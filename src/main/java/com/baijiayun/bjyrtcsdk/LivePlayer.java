/*
 * Holds the resources a user's sessions share and tears them down together. Work runs on one
 * single-threaded executor, main-thread callbacks go through mainHandler, and the
 * PeerConnectionFactory is handed out only until dispose starts. The local camera stream is
 * created lazily from the current video level. dispose marks the player as disposing, disposes the
 * local stream and queues the factory's disposal behind pending work, then shuts the executor
 * down.
 */
package com.baijiayun.bjyrtcsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.VideoLevelInfo;
import com.baijiayun.bjyrtcsdk.Stream.LocalStream;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.webrtc.CameraUtils;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.StatsReport;

/**
 * What a user's sessions share: the one thread their work runs on, the peer connection factory,
 * the local camera stream and the video settings.
 */
public class LivePlayer {
    /**
     * Indexed by video level 0 to 3; every level caps the frame rate at 15 per second.
     */
    private static final VideoLevelInfo[] VIDEO_LEVELS = {
            new VideoLevelInfo(320, 240, 100, 400, 300, 15),
            new VideoLevelInfo(640, 480, 200, 800, 500, 15),
            new VideoLevelInfo(1280, 720, 500, 1500, 1000, 15),
            new VideoLevelInfo(1920, 1080, 1000, 3000, 2000, 15)};

    public static class RTCCaptureFormat {
        public final int width, height;
        public final CameraUtils.CaptureFormat.FramerateRange framerate;

        public RTCCaptureFormat(CameraUtils.CaptureFormat format) {
            width = format.width;
            height = format.height;
            framerate = format.framerate;
        }
    }

    private final Context context;
    // work handed on after dispose (a server reply posted before it) is dropped, not rejected
    private final ExecutorService executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(), new ThreadPoolExecutor.DiscardPolicy());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PeerConnectionFactory factory = new PeerConnectionFactory();
    private LocalStream localStream;
    /**
     * The default level 1 selects 640×480.
     */
    private int videoLevel = 1;
    /**
     * Volatile, so the change made by dispose is seen by any thread that calls
     * getPeerConnectionFactory or isDisposing.
     */
    private volatile boolean disposing;
    private boolean audioSave;

    public LivePlayer(Context context) {
        // Keeps the application context where there is one, so the player holds no activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public PeerConnectionFactory getPeerConnectionFactory() {
        // Returns null once dispose has begun, so callers must check before building connections.
        return disposing ? null : factory;
    }

    public Object getEglBaseCtx() {
        return null;
    }

    /**
     * Synchronized, so concurrent first calls create a single stream. The level is read only here:
     * setVideoLevel after the first call leaves the existing stream's size unchanged. An
     * out-of-range level falls back to 640×480 at 15 fps.
     */
    public synchronized LocalStream getLocalStream() {
        if (localStream == null) {
            VideoLevelInfo level = getVideoLevelInfo(videoLevel);
            localStream = new LocalStream(this, false, false, level == null ? 15 : level.maxFramerate,
                    level == null ? 640 : level.width, level == null ? 480 : level.height, Enums.CameraFacing.FRONT);
        }
        return localStream;
    }

    public boolean isPreviewReady() {
        return true;
    }

    public Enums.VideoCodec getVideoCodec() {
        return Enums.VideoCodec.VP8;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public VideoLevelInfo getVideoLevelInfo(int level) {
        // Out-of-range levels such as -1 or 4 give null.
        return level >= 0 && level < VIDEO_LEVELS.length ? VIDEO_LEVELS[level] : null;
    }

    /**
     * Whether the microphone's sound is kept while publishing.
     */
    public void toggleAudioSave(boolean save) {
        audioSave = save;
    }

    /**
     * Where remote streams send their stats logs.
     */
    public LivePlayer getReporter() {
        return this;
    }

    public void sendPeerStatsLog(Enums.LogReportType type, ArrayList<StatsReport> reports, String userId) {
        // A null userId is logged as "local".
        Log.v("bjyrtc-LivePlayer", type + " stats of " + (userId == null ? "local" : userId) + ": " + reports.size() + " reports");
    }

    public boolean isDisposing() {
        return disposing;
    }

    public void dispose() {
        disposing = true;
        if (localStream != null) localStream.dispose();
        // after the work already queued, which may still use the factory's connections
        executor.execute(factory::dispose);
        // After shutdown, tasks already queued still run, including the factory's disposal; later
        // execute calls are dropped by the discard policy.
        executor.shutdown();
    }
}
