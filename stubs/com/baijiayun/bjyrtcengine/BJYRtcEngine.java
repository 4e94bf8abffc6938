// Stand-in for the RTC engine (com.baijiayun.bjyrtcengine.BJYRtcEngine) that the live core plays
// and publishes through. It hands on to this project's RTC SDK (com.baijiayun.bjyrtcsdk): one
// SFUSession for the user against the signalling server, whose stand-in (LoopbackSignalServer)
// runs on this machine unless the system property "bjy.liveServer" names another (ws://host:port).
// Peer ids are livecore media ids ("userId", or "userId_streamType").
package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Exceptions.SessionConnectException;
import com.baijiayun.bjyrtcsdk.LivePlayer;
import com.baijiayun.bjyrtcsdk.SFUSession;
import com.baijiayun.bjyrtcsdk.SFUSessionObserver;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;
import com.baijiayun.bjyrtcsdk.VideoPlayer;
import com.baijiayun.livecore.utils.LPMediaIdUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BJYRtcEngine implements SFUSessionObserver {
    private static final String TAG = "BJYRtcEngine";
    private final String userId;
    private final LivePlayer livePlayer;
    private final SFUSession session;
    private final Map<String, RemoteStream> streams = new ConcurrentHashMap<>();
    private BJYRtcEventObserver observer = new BJYRtcEventObserver() {
    };

    /**
     * Base address of the live servers: rooms at /room, signalling at /signal.
     */
    public static String liveServerUrl() {
        String url = System.getProperty("bjy.liveServer");
        return url != null && !url.isEmpty() ? url : LoopbackSignalServer.start();
    }

    public BJYRtcEngine(Context context, String signalUrl, String userId) {
        this.userId = userId;
        livePlayer = new LivePlayer(context);
        SFUSession.SFUSessionOptions options = new SFUSession.SFUSessionOptions().setSignalingURL(signalUrl).setUserNumber(userId);
        session = new SFUSession(userId, userId, options, livePlayer);
        session.addObserver(this);
    }

    public void setObserver(BJYRtcEventObserver observer) {
        this.observer = observer;
    }

    public void join() {
        try {
            session.connect(5000);
        } catch (SessionConnectException e) {
            Log.e(TAG, "join: " + e.getMessage());
        }
    }

    public void subscribe(String userId, boolean audio, boolean video, int streamType) {
        session.subscribe(LPMediaIdUtils.buildMediaId(userId, streamType), audio, video);
    }

    public void unsubscribe(String userId, int streamType) {
        session.unsubscribe(LPMediaIdUtils.buildMediaId(userId, streamType));
    }

    /**
     * A view showing the subscribed stream's video, or null when it is not subscribed.
     */
    public View play(String userId, int streamType, Context context) {
        RemoteStream stream = streams.get(LPMediaIdUtils.buildMediaId(userId, streamType));
        if (stream == null) return null;
        VideoPlayer player = new VideoPlayer(context);
        stream.updateVideoRenderer(player, false);
        return player;
    }

    public void publish(boolean audio, boolean video) {
        session.publish(audio, video);
    }

    public void unpublish() {
        session.unpublish();
    }

    public boolean isPublished() {
        return session.isPublished();
    }

    public void leave() {
        session.dispose();
        livePlayer.dispose();
        streams.clear();
    }

    private boolean isRemote(String peerId) {
        return !userId.equalsIgnoreCase(peerId);
    }

    @Override
    public void connected() {
    }

    @Override
    public void authenticated() {
    }

    @Override
    public void disconnected() {
        Log.w(TAG, "signalling disconnected");
    }

    @Override
    public void error(Errors error) {
        Log.e(TAG, error.code + " " + error.message);
    }

    @Override
    public void published(Enums.BJYSessionType sessionType, String peerId) {
        if (isRemote(peerId))
            observer.onRemoteStreamPublished(LPMediaIdUtils.getRealUserIdFromMediaId(peerId), LPMediaIdUtils.getMediaType(peerId));
    }

    @Override
    public void unpublished(Enums.BJYSessionType sessionType, String peerId) {
        if (!isRemote(peerId)) return;
        streams.remove(peerId);
        observer.onRemoteStreamRemoved(LPMediaIdUtils.getRealUserIdFromMediaId(peerId), LPMediaIdUtils.getMediaType(peerId));
    }

    @Override
    public void subscribed(Enums.BJYSessionType sessionType, String peerId) {
    }

    @Override
    public void unsubscribed(Enums.BJYSessionType sessionType, String peerId) {
        streams.remove(peerId);
    }

    @Override
    public void onSubStreamAvailable(String peerId, RemoteStream remoteStream, Enums.BJYSessionType sessionType) {
        streams.put(peerId, remoteStream);
        observer.onRemoteVideoAvailable(LPMediaIdUtils.getRealUserIdFromMediaId(peerId), LPMediaIdUtils.getMediaType(peerId));
    }

    @Override
    public void onAudioVolumeIndication(HashMap<String, String> volumes) {
        for (Map.Entry<String, String> volume : volumes.entrySet())
            observer.onVolume("0".equals(volume.getKey()) ? userId : volume.getKey(), Integer.parseInt(volume.getValue()));
    }

    @Override
    public void onNetworkQuality(String peerId, int uplinkQuality, int downlinkQuality) {
        observer.onNetworkQuality("0".equals(peerId) ? userId : peerId, Math.max(uplinkQuality, downlinkQuality));
    }

    @Override
    public void onStreamLost(double videoLostRate, double audioLostRate) {
    }

    @Override
    public void onRemoteStreamLost(String peerId, double videoLostRate, double audioLostRate) {
        BJYRtcEventObserver.RemoteStreamStats stats = new BJYRtcEventObserver.RemoteStreamStats();
        stats.mediaId = peerId;
        stats.videoLostRate = videoLostRate;
        stats.audioLostRate = audioLostRate;
        observer.onRemoteStreamStats(stats);
    }

    @Override
    public void onLocalStreamStats(Enums.BJYSessionType sessionType, BJYRtcStats.PeerStats stats) {
    }

    @Override
    public void onRemoteStreamStats(String peerId, Enums.BJYSessionType sessionType, BJYRtcStats.PeerStats stats) {
    }
}
