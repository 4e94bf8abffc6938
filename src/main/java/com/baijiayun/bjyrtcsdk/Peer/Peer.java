/*
 * Base state for one peer connection of a session, whether it publishes or subscribes. It keeps
 * the connection parameters, the WebRTC connection, up to two data channels and a stats poller. It
 * also tracks two states: a coarse ConnectState and a finer PEER_STATE. closeInternal releases
 * these in order (stats first, then the channels, then the connection) and marks both states as
 * closed.
 */
package com.baijiayun.bjyrtcsdk.Peer;

import android.util.Log;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Configs;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.LivePlayer;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.PeerConnection;

/**
 * One peer connection of a session, publishing or subscribing, and its state.
 */
public class Peer {
    public enum PEER_STATE {
        INIT, CREATED, CREATE_SDP_SUCCESS, CREATE_SDP_FAILED, SET_SDP_SUCCESS, SET_SDP_FAILED, READY,
        ICE_CONNECTED, ICE_DISCONNECTED, ADD_CHANNEL, REMOVE_STREAM, DISPOSED
    }

    public enum FileState {
        IDLE, BUSY
    }

    public enum Role {
        Publisher, Subscriber
    }

    public enum ActivityStatus {
        ACTIVE, INACTIVE
    }

    /**
     * Immutable bundle of what a peer needs: user id, config, ICE servers, control and subscribe
     * flags, and the shared LivePlayer.
     */
    public static class PeerParameters {
        public final String userId;
        public final JSONObject config;
        public final List<PeerConnection.IceServer> iceServers;
        public final boolean takeControl, subAudio, subVideo;
        public final LivePlayer livePlayer;

        public PeerParameters(String userId, JSONObject config, List<PeerConnection.IceServer> iceServers, boolean takeControl,
                              boolean subAudio, boolean subVideo, LivePlayer livePlayer) {
            this.userId = userId;
            this.config = config;
            this.iceServers = iceServers;
            this.takeControl = takeControl;
            this.subAudio = subAudio;
            this.subVideo = subVideo;
            this.livePlayer = livePlayer;
        }
    }

    protected final PeerParameters mPeerParams;
    protected LivePlayer mLivePlayer;
    protected PeerConnection mPeerConnection;
    protected String mPeerConnectionId;
    protected DataChannel dataChannel, fileChannel;
    /**
     * Coarse connection state, kept separate from peerState; closeInternal sets both.
     */
    protected Configs.ConnectState status = Configs.ConnectState.INIT;
    protected boolean mClosing, mEnableStatsReport, mFirstErrorOccurred;
    /**
     * Stats poller; the daemon methods do nothing while it is null.
     */
    protected BJYRtcStats mWebRTCLog;
    protected ActivityStatus mActivityState = ActivityStatus.INACTIVE;
    private PEER_STATE peerState = PEER_STATE.INIT;
    private Enums.BJYSessionType sessionType;

    public Peer(PeerParameters params) {
        mPeerParams = params;
        mLivePlayer = params.livePlayer;
    }

    public void setPeerState(PEER_STATE state) {
        peerState = state;
    }

    public PEER_STATE getPeerState() {
        return peerState;
    }

    public void setState(Configs.ConnectState state) {
        status = state;
    }

    public void setSessionType(Enums.BJYSessionType type) {
        sessionType = type;
    }

    public PeerParameters getPeerParameters() {
        return mPeerParams;
    }

    public PeerConnection getPeerConnection() {
        return mPeerConnection;
    }

    protected void updatePeerConnectionId() {
        // Each call gives a fresh random UUID, replacing the previous id.
        mPeerConnectionId = UUID.randomUUID().toString();
    }

    public String getPeerConnectionId() {
        return mPeerConnectionId;
    }

    public void enableStatsReport(boolean enable) {
        mEnableStatsReport = enable;
    }

    /**
     * The first channel opened by the remote side carries messages, a second one files.
     */
    protected void addDataChannel(DataChannel channel) {
        // A third channel replaces the file channel.
        if (dataChannel == null) dataChannel = channel;
        else fileChannel = channel;
    }

    protected void startRemoteStreamStatsDaemon() {
        if (mWebRTCLog != null) mWebRTCLog.start();
    }

    protected void stopRemoteStreamStatsDaemon() {
        // Marks the peer inactive even when no poller exists.
        mActivityState = ActivityStatus.INACTIVE;
        if (mWebRTCLog != null) mWebRTCLog.stop();
    }

    protected void closeInternal(String who) {
        // Stats stop first, so a collect still queued on the executor returns without reading a
        // connection that is about to be disposed.
        stopRemoteStreamStatsDaemon();
        mWebRTCLog = null;
        if (dataChannel != null) {
            dataChannel.close();
            // Each channel is closed and then disposed before the connection it belongs to is
            // disposed.
            dataChannel.dispose();
        }
        if (fileChannel != null) {
            fileChannel.close();
            fileChannel.dispose();
        }
        // Nulling the fields makes a repeated closeInternal skip the channels and the connection.
        dataChannel = fileChannel = null;
        if (mPeerConnection != null) {
            mPeerConnection.dispose();
            mPeerConnection = null;
        }
        status = Configs.ConnectState.CLOSED;
        peerState = PEER_STATE.DISPOSED;
        Log.v("bjyrtc-Peer", who + " closed");
    }
}
