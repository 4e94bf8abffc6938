/*
 * Manages one signaling WebSocket to an SFU server and the WebRTC publisher and subscribers that
 * depend on it. connect opens the socket asynchronously, and onConnected sends join. The joined
 * reply supplies the session id and STUN servers and triggers get-servers, and later pub-ready,
 * answer, ICE, unpublished and unsubscribed messages are routed to the Publisher or to the
 * Subscriber keyed by feed. Incoming text is parsed on the socket thread, posted to the LivePlayer
 * main handler and then run on its executor, where the stats reporters also run. publish and
 * subscribe build peers whose observer callbacks send offers and ICE candidates back over the same
 * socket, so connect must have run first.
 */
package com.baijiayun.bjyrtcsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Configs;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Common.VideoLevelInfo;
import com.baijiayun.bjyrtcsdk.Exceptions.SessionConnectException;
import com.baijiayun.bjyrtcsdk.Peer.Peer;
import com.baijiayun.bjyrtcsdk.Peer.Publisher;
import com.baijiayun.bjyrtcsdk.Peer.PublisherObserver;
import com.baijiayun.bjyrtcsdk.Peer.Subscriber;
import com.baijiayun.bjyrtcsdk.Peer.SubscriberObserver;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;
import com.baijiayun.bjyrtcsdk.Util.Util;

import com.neovisionaries.ws.client.ThreadType;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketListener;
import com.neovisionaries.ws.client.WebSocketState;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

/**
 * Acts as its own WebSocketListener. Each socket event is logged with the session type so that
 * parallel sessions can be told apart in the log.
 */
public class SFUSession implements WebSocketListener {
    private static final String TAG = "bjyrtc-SFUSession";

    /**
     * These are static, so the area and media server set through any SFUSessionOptions are shared
     * by every SFUSession in the process. mArea goes into the join message, and mMediaServer goes
     * into each publish and subscribe request.
     */
    private static String mArea = "";
    private static String mMediaServer = "";
    /**
     * Set true in onConnected and false after a disconnect or socket error. unpublish sends
     * nothing while it is false, and a scheduled reconnect only proceeds while it is still false.
     */
    private boolean isConnected = false;

    private WebSocket socket;
    private SFUSessionObserver sessionObserver;

    private String sessionId;
    private Enums.BJYSessionType sessionType = Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER;
    /**
     * Stays at this default until setSessionType changes it. Only CAMERA_MASTER sessions report
     * authenticated after join, and the type tags every published, subscribed and stats callback.
     */
    private boolean simulcastEnabled = false;
    //数据
    private Configs.SFUSessionState mSessionState = Configs.SFUSessionState.DISCONNECTED;
    private String mLocalUserId;
    private String mSignalServerUrl;
    private String mUserNumber;
    private int mVideoLevel = 0;
    private String tokenId;
    /**
     * Keyed by remote peer id, which the server calls the feed. sice and sub-answer messages find
     * their Subscriber here, and an existing entry blocks a second subscribe to the same peer.
     */
    private ConcurrentHashMap<String, Subscriber> subscribers = new ConcurrentHashMap<>();

    /**
     * Holds the remote user ids announced by pub-ready messages and removed on unpublished.
     * subscribe refuses any peer missing from this list, and an empty list with no publisher lets
     * a socket drop trigger an automatic reconnect.
     */
    private List<String> mAllPeers = new ArrayList<>();

    private Publisher mPublisher;

    /**
     * Filled from the stun_servers array of the joined reply and handed to every Publisher and
     * Subscriber created after that.
     */
    private List<PeerConnection.IceServer> mIceServers = new ArrayList<>();

    private boolean mEnableLogReport;
    private String mMediaServersAddress;
    /**
     * Keeps reconnect from scheduling twice when onError and onDisconnected both report the same
     * drop; connect clears it again.
     */
    private boolean mIsReconnecting;
    private int mVideoKeyframeInterval;
    /**
     * Captures the peer connection id when unpublish is sent. handleMessageUnPublished compares it
     * with the publisher's current id when the matching reply arrives.
     */
    private String mCurrentPublisherPeerId;

    //直播对象
    private LivePlayer mLivePlayer;

    /**
     * Copies the options into the session and pushes the video level to the LivePlayer. livePlayer
     * must not be null, because its setVideoLevel is called right here.
     */
    public SFUSession(String tokenId, String localUserId, SFUSessionOptions options, LivePlayer livePlayer) {
        this.tokenId = tokenId;
        this.mLocalUserId = localUserId;
        this.mSignalServerUrl = options.mSignalServerUrl;
        this.simulcastEnabled = options.simulcastEnabled;
        this.mVideoLevel = options.videoLevel;
        this.mUserNumber = options.userNumber;
        this.mLivePlayer = livePlayer;
        this.mLivePlayer.setVideoLevel(options.videoLevel);
        mVideoKeyframeInterval = options.keyframeInterval;
        // The keyframe interval has a floor of 1000 ms. An option of 500 becomes 1000, while the
        // default of 2000 passes unchanged; the value is later sent as firPeriod in the publish
        // request.
        if (mVideoKeyframeInterval < 1000) {
            mVideoKeyframeInterval = 1000;
        }

        Log.i(TAG, "ctor" + Util.getThreadInfo());
        Log.i(TAG, "video key frame interval: " + mVideoKeyframeInterval);
    }

    /**
     * Holds a single observer, so a second call replaces the first. Every notification checks it
     * for null first.
     */
    public void addObserver(SFUSessionObserver observer) {
        this.sessionObserver = observer;
    }

    /**
     * Listeners are cleared before disconnecting, so onDisconnected never reaches this session and
     * a deliberate disconnect schedules no reconnect. A socket that is not yet open is only
     * forgotten here; onConnected closes it if it connects later.
     */
    public void disconnect() {
        if (socket != null) {
            if (socket.isOpen()) {
                socket.clearListeners();
                socket.disconnect();
                Log.i(TAG, "---=== [" + sessionType + "] disconnect websocket");
            }

            socket = null;
        }
    }

    /**
     * Tears down in a fixed order: it marks the state, forgets the remote peers, closes the
     * publisher, drops the socket, then closes every subscriber and empties the map. reconnect
     * also calls this before connecting again, so a reconnected session starts with no peers.
     */
    public void dispose() {
        mSessionState = Configs.SFUSessionState.DISPOSED;
        mAllPeers.clear();

        if (mPublisher != null) {
            mPublisher.close();
            mPublisher = null;
        }

        disconnect();

        for (Map.Entry<String, Subscriber> peerEntry : subscribers.entrySet()) {
            Subscriber sub = peerEntry.getValue();
            if (sub != null) {
                sub.close();
                Log.v(TAG, "---=== Subscriber[" + peerEntry.getKey() + "] closed");
            }
        }

        subscribers.clear();
    }

    /**
     * Returns true only when a publisher exists and its state is PUBLISHED. unpublish moves the
     * state to UNPUBLISHING, so this turns false as soon as unpublish is sent.
     */
    public boolean isPublished() {
        if (mPublisher != null)
            return (mPublisher.getPublishState() == Publisher.PUBLISH_STATE.PUBLISHED);

        return false;
    }

    /**
     * Returns the servers value from the last get-servers reply, or null until one arrives.
     */
    public String getmMediaServersAddress() {
        return mMediaServersAddress;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * A null type is ignored, so the session keeps its previous type.
     */
    public void setSessionType(Enums.BJYSessionType type) {
        if (type != null)
            sessionType = type;
    }

    public void enableLogReport(boolean enable) {
        mEnableLogReport = enable;
    }

    public Enums.BJYSessionType getSessionType() {
        return sessionType;
    }

    /**
     * Collects the constructor inputs. The text setters return this so they can be chained, while
     * setVideoLevel and setKeyframeInterval return nothing and need separate calls.
     */
    public static class SFUSessionOptions {
        private String area = "";
        private String mediaServer = "";
        /**
         * Used as the signaling URL unless setSignalingURL replaces it. connect appends the
         * tokenId and userNumber query to whichever value is set.
         */
        private String mSignalServerUrl = "wss://signal-test.example:3010";
        private boolean simulcastEnabled = false;
        private int videoLevel = 0;
        private String userNumber = "";
        private int keyframeInterval = 2000;

        public SFUSessionOptions setSignalingURL(String signalingURL) {
            this.mSignalServerUrl = signalingURL;
            return this;
        }

        public SFUSessionOptions setUserNumber(String number) {
            this.userNumber = number;
            return this;
        }

        /**
         * Writes the shared static as well as this field. The session reads only the static when
         * it builds the join message.
         */
        public SFUSessionOptions setArea(String area) {
            mArea = area;
            this.area = area;
            return this;
        }

        /**
         * Works like setArea: the static value is the one that publish and subscribe requests
         * carry as server.
         */
        public SFUSessionOptions setMediaServer(String mediaServer) {
            mMediaServer = mediaServer;
            this.mediaServer = mediaServer;
            return this;
        }

        public SFUSessionOptions setSimulcastEnabled(Boolean enable) {
            this.simulcastEnabled = enable;
            return this;
        }

        public void setVideoLevel(int videoLevel) {
            this.videoLevel = videoLevel;
        }

        public void setKeyframeInterval(int keyframeInterval) {
            this.keyframeInterval = keyframeInterval;
        }
    }

    /**
     * Builds the socket with the platform default SSL context, host name checking and the given
     * timeout, registers this session as listener, and starts an asynchronous connect. The result
     * comes back later through onConnected or onConnectError. Failures in SSL setup or socket
     * creation are wrapped in SessionConnectException.
     */
    public void connect(int timeout) throws SessionConnectException {
        Log.i(TAG, "SFU Session Connecting");
        try {
            SSLContext sslContext = SSLContext.getDefault();

            // The token and user number travel as query parameters of the handshake URI.
            String uriString = mSignalServerUrl + "?tokenId=" + tokenId + "&userNumber=" + mUserNumber;
            // the token stays out of the log
            Log.i(TAG, "Connection URI: " + mSignalServerUrl);
            WebSocketFactory wsFactory = new WebSocketFactory();
            socket = wsFactory
                    .setSSLContext(sslContext)
                    .setVerifyHostname(true)
                    .setConnectionTimeout(timeout)
                    .createSocket(uriString)
                    .addProtocol("rtcat-protocol")
                    .addListener(this);
            socket.connectAsynchronously();
            // Cleared here so that a later drop can schedule a new reconnect.
            mIsReconnecting = false;
        } catch (NoSuchAlgorithmException | IOException e) {
            Log.e(TAG, e.getMessage());
            throw new SessionConnectException(e);
        }
    }

    /**
     * Schedules a single retry 5000 ms later on the main looper. If the session has reconnected by
     * then, the retry does nothing; otherwise it disposes all peers and calls connect with a 3000
     * ms timeout. A failure of that connect is only printed.
     */
    private void reconnect() {
        if (mIsReconnecting) {
            Log.w(TAG, "Reconnecting, discard repeat reconnect action.");
            return;
        }

        mIsReconnecting = true;

        // reconnect after 5 seconds
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isConnected) {
                    dispose();

                    //重新初始化
                    try {
                        connect(3000);
                    } catch (SessionConnectException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 5000);
    }

    /**
     * Creates the Publisher from the LivePlayer's local stream on the first call. Later calls
     * reuse that Publisher and only refresh stats reporting before calling publish again.
     */
    public void publish(boolean audio, boolean video) {
        if (mPublisher == null) {
            Peer.PeerParameters parameters = new Peer.PeerParameters(mLocalUserId, new JSONObject(), mIceServers, false, false, false, mLivePlayer);

            mPublisher = new Publisher(parameters, mLivePlayer.getLocalStream());
            mPublisher.addObserver(new PublisherObserver() {
                @Override
                public void offer(final JSONObject desc) {
                    // Moves the send onto the LivePlayer executor, the same executor on which
                    // incoming message handlers run.
                    mLivePlayer.getExecutor().execute(() -> sendPublishOffer(desc));
                }

                private void sendPublishOffer(final JSONObject desc) {
                    Log.i(TAG, "Publisher Offer Created: " + desc);
                    JSONObject msg = new JSONObject();
                    try {
                        // The bandwidth follows the configured video level; an unknown level falls
                        // back to 1000 through getBandwidth.
                        int bandwidth = getBandwidth(mVideoLevel);
                        msg.put("type", "publish");
                        // The SDP is read from the peer connection's current local description,
                        // not from the desc argument.
                        msg.put("sdp", mPublisher.getPeerConnection().getLocalDescription().description);
                        msg.put("bandwidth", bandwidth);
                        msg.put("codec", mLivePlayer.getVideoCodec().toString().toLowerCase());
                        msg.put("server", mMediaServer);
                        msg.put("disableRR", true);
                        msg.put("firPeriod", mVideoKeyframeInterval);
                        socket.sendText(msg.toString());
                        Log.i(TAG, "Publish Message: " + msg.toString());
                        Log.i(TAG, "Publish server:" + mMediaServer);
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }

                @Override
                public void iceCandidate(JSONObject ice) {
                    Log.i(TAG, "Publisher Received Local ICE Candidate: " + ice);
                    JSONObject msg = new JSONObject();
                    try {
                        msg.put("type", "ice");
                        msg.put("role", "pub");
                        // Only the inner candidate object is forwarded; role pub marks the
                        // candidate as belonging to the publishing connection.
                        msg.put("candidate", ice.getJSONObject("candidate"));
                        Log.i(TAG, "ICE Message: " + msg.toString());
                        socket.sendText(msg.toString());
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }

                @Override
                public void errors(Errors error) {
                    observerError(error);
                    Log.e(TAG, error.message);
                }

                @Override
                public void close() {
                    Log.w(TAG, "##### Publisher ice connection closed!");
                }

                @Override
                public void onStreamStats(BJYRtcStats.PeerStats stats) {
                    // Stats that arrive while the LivePlayer is missing or disposing are dropped
                    // before they are queued.
                    if (mLivePlayer == null || mLivePlayer.isDisposing())
                        return;

                    mLivePlayer.getExecutor().execute(() -> reportPublisherStats(stats));
                }

                private void reportPublisherStats(BJYRtcStats.PeerStats stats) {
                    if (sessionObserver == null)
                        return;

                    BJYRtcStats.PublisherStats st = (BJYRtcStats.PublisherStats) stats;
                    int audioLevel = st.audioInputLevel;

                    // Network quality is derived from the sent-video loss rate. The audio level is
                    // clamped to 0..255, so a reading of 300 is reported as 255 and -3 as 0.
                    int quality = Util.getNetFromLost(st.videoPacketsLostRateSent);
                    if (audioLevel < 0)
                        audioLevel = 0;
                    else if (audioLevel > 255)
                        audioLevel = 255;

                    HashMap<String, String> volumeParams = new HashMap<>();
                    // The local stream is keyed as "0" in the volume map, while remote streams use
                    // their peer id.
                    volumeParams.put("0", String.valueOf(audioLevel));
                    sessionObserver.onAudioVolumeIndication(volumeParams);
                    sessionObserver.onStreamLost(st.videoPacketsLostRateSent, st.audioPacketsLostRateSent);
                    // Local quality goes in the second argument with 0 in the third; subscriber
                    // reports fill the opposite slot.
                    sessionObserver.onNetworkQuality("0", quality, 0);

                    Log.v("PublisherStats", "publisher peer"
                            + ", video_lost_send:" + st.videoPacketsLostRateSent
                            + ", audio_input_level:" + audioLevel + ", audio_bitrate_send:" + st.audioBitrateSent + " kbps"
                            + ", audio_lost:" + st.audioPacketsLostRateSent + ", quality:" + quality
                            + ", video_bitrate_send:" + st.videoBitrateSent + " kbps, video_fps_send:" + st.videoFpsSent);

                    // The full stats object goes out last, tagged with the session type.
                    sessionObserver.onLocalStreamStats(sessionType, stats);
                }
            });
        }

        mPublisher.enableStatsReport(mEnableLogReport);
        mPublisher.publish();
    }

    /**
     * Does nothing while disconnected. The publisher is marked UNPUBLISHING and its peer
     * connection id is saved before the request goes out, so the later unpublished reply can be
     * matched to this connection. The publisher is finished only in handleMessageUnPublished.
     */
    public void unpublish() {
        if (!isConnected)
            return;

        JSONObject msg = new JSONObject();
        try {
            if (mPublisher != null) {
                mPublisher.setPublishState(Publisher.PUBLISH_STATE.UNPUBLISHING);
                mCurrentPublisherPeerId = mPublisher.getPeerConnectionId();
            }
            msg.put("type", "unpublish");
            socket.sendText(msg.toString());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Two checks run before any peer is built. An existing entry for peerId reports E50005, and a
     * peer never announced by pub-ready reports E50006. Otherwise a Subscriber is built with the
     * requested audio and video flags and stored under peerId, where later sice and sub-answer
     * messages find it.
     */
    public void subscribe(final String peerId, boolean audio, boolean video) {
        if (subscribers.containsKey(peerId)) {
            Log.e(TAG, "##### User: " + peerId + " had been subscribed, unsubscribe it and try again");
            observerError(Errors.E50005);
            return;
        }

        if (!mAllPeers.contains(peerId)) {
            Log.e(TAG, "##### User [" + peerId + "] haven't published, or we don't known whether it published or not, cannot subscribe it");
            observerError(Errors.E50006);
            return;
        }

        // A single message object is captured by the offer callback and filled there, so each
        // offer rewrites the same fields.
        final JSONObject msg = new JSONObject();
        Peer.PeerParameters parameters = new Peer.PeerParameters(peerId, new JSONObject(), mIceServers, false, audio, video, mLivePlayer);
        final Subscriber subscriber = new Subscriber(parameters);
        subscriber.setSessionType(sessionType);
        subscriber.enableStatsReport(mEnableLogReport);
        subscriber.addObserver(new SubscriberObserver() {

            @Override
            public void offer(JSONObject desc) {
                try {
                    msg.put("type", "subscribe");
                    msg.put("feed", peerId);
                    msg.put("sdp", subscriber.getPeerConnection().getLocalDescription().description);
                    // Subscribe requests carry a fixed bandwidth of 2000, whatever the video
                    // level.
                    msg.put("bandwidth", 2000);
                    msg.put("server", mMediaServer);
                    socket.sendText(msg.toString());
                    Log.i(TAG, "Subscribe Message: " + msg.toString());
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            @Override
            public void iceCandidate(JSONObject ice) {
                Log.i(TAG, "Subscriber Received Local ICE Candidate: " + ice);
                JSONObject msg = new JSONObject();
                try {
                    msg.put("type", "ice");
                    msg.put("role", "sub");
                    msg.put("candidate", ice.getJSONObject("candidate"));
                    // The feed field ties the candidate to its subscription. It is copied only
                    // when the candidate carries a subscribe key.
                    if (ice.has("subscribe")) {
                        msg.put("feed", ice.getString("subscribe"));
                    }
                    Log.i(TAG, "ICE Message: " + msg.toString());
                    socket.sendText(msg.toString());
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            @Override
            public void errors(Errors error) {
                observerError(error);
                Log.e(TAG, error.message);
            }

            @Override
            public void onStreamAvailable(String streamId, RemoteStream remoteStream) {
                // The remote stream is handed to the session observer tagged with the session
                // type.
                if (sessionObserver != null) {
                    sessionObserver.onSubStreamAvailable(streamId, remoteStream, sessionType);
                }
            }

            @Override
            public void onRemoteStreamStats(BJYRtcStats.PeerStats stats) {
                if (mLivePlayer == null || mLivePlayer.isDisposing())
                    return;

                mLivePlayer.getExecutor().execute(() -> reportSubscriberStats(stats, peerId));
            }

            @Override
            public void close() {
            }

            // Shapes the report the same way as the publisher report, but keys it by remote peer
            // id. The output level is clamped to 0..255, and quality is derived from the
            // received-video loss rate and placed in the third argument of onNetworkQuality.
            private void reportSubscriberStats(BJYRtcStats.PeerStats stats, String stream) {
                if (sessionObserver == null)
                    return;

                BJYRtcStats.SubscriberStats st = (BJYRtcStats.SubscriberStats) stats;
                int audioLevel = st.audioOutputLevel;
                if (audioLevel < 0)
                    audioLevel = 0;
                else if (audioLevel > 255)
                    audioLevel = 255;

                HashMap<String, String> volumeParams = new HashMap<>();
                volumeParams.put(stream, String.valueOf(audioLevel));
                sessionObserver.onAudioVolumeIndication(volumeParams);

                int quality = Util.getNetFromLost(st.videoPacketsLostRateReceived);
                sessionObserver.onNetworkQuality(stream, 0, quality);
                sessionObserver.onRemoteStreamLost(stream, st.videoPacketsLostRateReceived, st.audioPacketsLostRateReceived);

                Log.d("SubscriberPeer", stream
                        + ", video_lost: " + st.videoPacketsLostRateReceived
                        + ", audio_lost: " + st.audioPacketsLostRateReceived
                        + ", video_bitrate_received: " + st.videoBitrateReceived + " kbps"
                        + ", audio_output_level: " + audioLevel + ", audio_bitrate_received: " + st.audioBitrateReceived + " kbps"
                        + ", video_fps_received: " + st.videoFpsReceived + ", video_fps_output: " + st.videoFpsOutput
                        + ", quality_level(video): " + quality);

                sessionObserver.onRemoteStreamStats(stream, sessionType, stats);
            }
        });

        subscribers.put(peerId, subscriber);
    }

    /**
     * Sends the request only. The local Subscriber stays in the map until the unsubscribed reply
     * calls removeSubscriber. A socket from connect is required.
     */
    public void unsubscribe(String peerId) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", "unsubscribe");
            msg.put("feed", peerId);
            socket.sendText(msg.toString());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void updatePublisherBitrateRange() {
        if (mPublisher != null)
            mPublisher.updateBitrateRange();
    }

    /**
     * The Subscriber is closed and removed only when it exists and the LivePlayer is present and
     * not disposing. During disposal the entry stays in the map, and dispose closes it instead.
     */
    private void removeSubscriber(String peerId) {
        Subscriber removed = subscribers.get(peerId);

        if (mLivePlayer != null)
            Log.i(TAG, "---=== " + Util.getThreadInfo() + ", removeSubscriber: " + peerId + ", session:" + sessionType + ", disposing?" + mLivePlayer.isDisposing());

        if (removed != null && mLivePlayer != null && !mLivePlayer.isDisposing()) {
            removed.close();
            subscribers.remove(peerId);
        }
    }

    /**
     * WS_MSG_ERROR marks both server error messages and unrecognised type strings. WS_MSG_AREAS is
     * recognised but has no handler.
     */
    enum MessageType {
        WS_MSG_ERROR,
        WS_MSG_JOINED,
        WS_MSG_PICE,
        WS_MSG_PUB_ANSWER,
        WS_MSG_PUB_READY,
        WS_MSG_SICE,
        WS_MSG_SUB_ANSWER,
        WS_MSG_UNPUBLISHED,
        WS_MSG_UNSUBSCRIBED,
        WS_MSG_AREAS,
        WS_MSG_GET_SERVERS
    }

    private void observerError(Errors error) {
        if (sessionObserver != null)
            sessionObserver.error(error);
    }

    /**
     * Returns the maxBitrate from the LivePlayer's info for this level, or 1000 when the
     * LivePlayer has no info for it.
     */
    private int getBandwidth(int videoLevel) {
        VideoLevelInfo info = mLivePlayer.getVideoLevelInfo(videoLevel);
        if (info == null) {
            Log.w(TAG, "Invalid video level, use default");
            return 1000; // set default bandwith 1000
        }
        return info.maxBitrate;
    }

    // --------------------------
    // Websocket Event Listener
    // --------------------------
    @Override
    public void onStateChanged(WebSocket websocket, WebSocketState newState) {
        Log.i(TAG, "[" + sessionType + "] Signaling Websocket State Changed To: " + newState.toString());
    }

    @Override
    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
        Log.i(TAG, "[" + sessionType + "] Signaling Server Connected");

        if (websocket != socket) {
            // This socket was dropped by disconnect() while it was still connecting.
            websocket.clearListeners();
            websocket.disconnect();
            return;
        }

        // State changes only after the socket is confirmed to be the current one; the observer
        // hears connected before join is sent.
        isConnected = true;
        mSessionState = Configs.SFUSessionState.CONNECTED;
        if (sessionObserver != null)
            sessionObserver.connected();

        // join
        JSONObject msg = new JSONObject();
        try {
            // Join carries only the area, read from the shared static. The joined reply continues
            // the handshake in handleMessageJoined.
            msg.put("type", "join");
            JSONObject options = new JSONObject();
            options.put("area", mArea);
            msg.put("options", options);
            socket.sendText(msg.toString());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onConnectError(WebSocket websocket, WebSocketException cause) {
        // Reports E50002 without calling afterWebSocketDisconnect, so a failed connect does not
        // schedule a reconnect by itself.
        Log.e(TAG, "[" + sessionType + "] connect error: " + cause.getMessage());

        if (websocket != null) {
            websocket.disconnect();
        }
        // 通知 session connect error
        observerError(Errors.E50002);
    }

    /**
     * When no remote publishers are known and there is no local publisher, the drop is handled
     * quietly through reconnect. Otherwise the observer hears disconnected and decides what to do.
     */
    private void afterWebSocketDisconnect() {
        isConnected = false;
        mSessionState = Configs.SFUSessionState.DISCONNECTED;

        if (mAllPeers.isEmpty() && mPublisher == null) {
            Log.w(TAG, "There is no any peers in this session, reconnect automatically");
            reconnect();
        } else if (sessionObserver != null)
            sessionObserver.disconnected();
    }

    @Override
    public void onDisconnected(WebSocket websocket,
                               WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame,
                               boolean closedByServer) {
        Log.w(TAG, "[" + sessionType + "] disconnected");
        afterWebSocketDisconnect();
    }

    /**
     * Maps the remote error code to a local Errors value. A code with no mapping reports E50099,
     * and a malformed error object is only printed.
     */
    private void handleMessageError(JSONObject json) {
        try {
            JSONObject jsErr = json.getJSONObject("error");
            int errCode = jsErr.getInt("code");
            String errMsg = jsErr.getString("message");
            Log.e(TAG, "Signaling Server Error Message: " + errCode + ", " + errMsg);
            Errors error = Errors.getErrorByRemoteNum(errCode);
            if (error != null) {
                observerError(error);
            } else {
                observerError(Errors.E50099);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does work only when an observer is registered. It stores sessionId, replaces the ICE server
     * list with one entry per stun_servers string, reports authenticated for camera master
     * sessions, and asks for the media servers. JSONObject.get throws on a missing key, so a reply
     * without sessionId, userId or stun_servers skips all the remaining steps.
     */
    private void handleMessageJoined(JSONObject json) {
        try {
            if (sessionObserver != null) {
                if (json.get("sessionId") != null && json.get("userId") != null) {
                    //json中含有sessionId和userId的字段属性
                    Log.d(TAG, "sessionId = " + json.getString("sessionId") + ", userId=" + json.getString("userId"));
                    sessionId = json.getString("sessionId");
                }

                if (json.get("stun_servers") != null) {
                    // The list is cleared first, so a repeated joined reply replaces the servers
                    // instead of appending to them.
                    mIceServers.clear();
                    JSONArray stunServers = json.getJSONArray("stun_servers");
                    for (int i = 0; i < stunServers.length(); i++) {
                        String server = stunServers.get(i).toString();
                        PeerConnection.IceServer configuration = PeerConnection.IceServer.builder(server).createIceServer();
                        mIceServers.add(configuration);
                    }
                }

                if (sessionType == Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER) {
                    sessionObserver.authenticated();
                }
                // get servers
                JSONObject msg = new JSONObject();
                try {
                    msg.put("type", "get-servers");
                    socket.sendText(msg.toString());
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a remote ICE candidate for the publishing connection; it is ignored when no publisher
     * exists.
     */
    private void handleMessagePICE(JSONObject json) {
        try {
            if (mPublisher != null)
                mPublisher.addRemoteICECandidate(json.getJSONObject("candidate"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleMessagePubAnswer(JSONObject json) {
        try {
            if (mPublisher != null)
                mPublisher.receivePubAnswer(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares userId with the local id, ignoring case. A match completes the local publish, and
     * any other id becomes a remote peer that can be subscribed. The observer hears published in
     * both cases.
     */
    private void handleMessagePubReady(JSONObject json) {
        try {
            String myId = json.getString("userId");
            if (json.has( "server")) {
                Log.i(TAG, "pub-ready server:" + json.get("server"));
            }
            if (myId.compareToIgnoreCase(mLocalUserId) == 0) {
                Log.v(TAG, "publish ready, it's me [" + myId + "]");
                if (mPublisher != null) {
                    mPublisher.receivePubReady();
                }
            } else {
                mAllPeers.add(myId);
            }

            if (sessionObserver != null)
                sessionObserver.published(sessionType, myId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The candidate is routed by feed to the matching subscriber; candidates for unknown feeds are
     * dropped.
     */
    private void handleMessageSICE(JSONObject json) {
        try {
            Subscriber subscriber = subscribers.get(json.getString("feed"));
            if (subscriber != null)
                subscriber.addRemoteICECandidate(json.getJSONObject("candidate"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the answer to the subscriber for its feed and only then reports subscribed. An answer
     * for an unknown feed produces no callback.
     */
    private void handleMessageSubAnswer(JSONObject json) {
        try {
            if (json.has( "server")) {
                Log.i(TAG, "sub-answer server:" + json.get("server"));
            }

            Subscriber subscriber = subscribers.get(json.getString("feed"));
            if (subscriber != null)
                subscriber.receive(json);

            if (sessionObserver != null && subscriber != null)
                sessionObserver.subscribed(sessionType, subscriber.getPeerParameters().userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A remote id leaves the peer list and its Subscriber is removed. The local id completes the
     * unpublish only when the peer id check below passes. Any failure is caught and printed, and
     * the observer call is skipped in that case.
     */
    private void handleMessageUnPublished(JSONObject json) {
        try {
            String myId = json.getString("userId");

            mAllPeers.remove(myId);

            if (myId == null) {
                Log.w(TAG, "handle unpublished message, but userId is null");
                return;
            }

            if (myId.compareToIgnoreCase(mLocalUserId) != 0) {
                removeSubscriber(myId);
            } else {
                // 自己的unpublished，那么 UNPUBLISHING状态没有处理完毕
                if (mPublisher != null) {
                    String currentId = mPublisher.getPeerConnectionId();
                    // Ignores an unpublished reply that belongs to a peer connection other than
                    // the one unpublish() recorded, or that arrives when unpublish() recorded none.
                    if (mCurrentPublisherPeerId != null && mCurrentPublisherPeerId.compareToIgnoreCase(currentId) == 0)
                        mPublisher.unpublished();
                    else
                        Log.w(TAG, "##### different peer id [" + mCurrentPublisherPeerId + "][" + currentId + "]");
                }
            }

            if (sessionObserver != null)
                sessionObserver.unpublished(sessionType, myId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A reply without feed is logged and produces no unsubscribed callback.
     */
    private void handleMessageUnSubscribed(JSONObject json) {
        try {
            String peerId = json.getString("feed");
            removeSubscriber(peerId);

            if (sessionObserver != null)
                sessionObserver.unsubscribed(sessionType, peerId);

        } catch (Exception e) {
            Log.e(TAG, "##### Not found feed string from unsubscribed message");
            e.printStackTrace();
        }
    }

    /**
     * Stores the servers value as a string for getmMediaServersAddress; a reply without servers
     * leaves the previous value in place.
     */
    private void handleMessageGetServers(JSONObject json) {
        try {
            if (json.has("servers")) {
                mMediaServersAddress = String.valueOf(json.getString("servers"));
            }
        } catch (Exception e) {
            Log.e(TAG, "Not found servers");
            e.printStackTrace();
        }
    }

    /**
     * Messages are dropped if the LivePlayer is missing or disposing when they arrive. Otherwise
     * each message goes first to the main handler and then to the LivePlayer executor, where the
     * matching handler runs. The disposing check is not repeated on either step.
     */
    private void processMessages(final JSONObject json, final MessageType msgType) {
        //LivePlayer disposing，消息默认丢弃
        if (mLivePlayer == null || mLivePlayer.isDisposing()) {
            Log.e(TAG, "---=== [" + sessionType + "] LivePlayer is null pointer or is disposing, discard all messages");
            return;
        }

        mLivePlayer.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, Util.getThreadInfo() + " SFUSession[" + sessionType + "] processMessages: " + msgType);
                mLivePlayer.getExecutor().execute(() -> dispatchMessage(msgType, json));
            }

            private void dispatchMessage(MessageType type, JSONObject json)
            {
                switch (type) {
                    case WS_MSG_ERROR: {
                        handleMessageError(json);
                        break;
                    }

                    case WS_MSG_JOINED: {
                        handleMessageJoined(json);
                        break;
                    }

                    case WS_MSG_PICE: {
                        handleMessagePICE(json);
                        break;
                    }

                    case WS_MSG_PUB_ANSWER: {
                        handleMessagePubAnswer(json);
                        break;
                    }

                    case WS_MSG_PUB_READY: {
                        handleMessagePubReady(json);
                        break;
                    }

                    case WS_MSG_SICE: {
                        handleMessageSICE(json);
                        break;
                    }

                    case WS_MSG_SUB_ANSWER: {
                        handleMessageSubAnswer(json);
                        break;
                    }

                    case WS_MSG_UNPUBLISHED: {
                        handleMessageUnPublished(json);
                        break;
                    }

                    case WS_MSG_UNSUBSCRIBED: {
                        handleMessageUnSubscribed(json);
                        break;
                    }

                    case WS_MSG_GET_SERVERS: {
                        handleMessageGetServers(json);
                        break;
                    }

                    // WS_MSG_AREAS lands here and is discarded.
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Does a linear, case-insensitive lookup in two arrays that are paired by index; for example,
     * "PUB-READY" matches index 3 and yields WS_MSG_PUB_READY. Any string not listed returns
     * WS_MSG_ERROR, which onTextMessage treats as an unknown type. A new type needs an entry at
     * the same index in both arrays.
     */
    private MessageType toMessageType(String typeStr) {
        String[] strMsgArray = new String[]{
                "joined",
                "pice",
                "pub-answer",
                "pub-ready",
                "sice",
                "sub-answer",
                "unpublished",
                "unsubscribed",
                "areas",
                "get-servers"
        };

        MessageType[] typeValues = new MessageType[]{
                MessageType.WS_MSG_JOINED,
                MessageType.WS_MSG_PICE,
                MessageType.WS_MSG_PUB_ANSWER,
                MessageType.WS_MSG_PUB_READY,
                MessageType.WS_MSG_SICE,
                MessageType.WS_MSG_SUB_ANSWER,
                MessageType.WS_MSG_UNPUBLISHED,
                MessageType.WS_MSG_UNSUBSCRIBED,
                MessageType.WS_MSG_AREAS,
                MessageType.WS_MSG_GET_SERVERS
        };

        for (int i = 0; i < strMsgArray.length; i++) {
            if (0 == strMsgArray[i].compareToIgnoreCase(typeStr)) {
                return typeValues[i];
            }
        }

        return MessageType.WS_MSG_ERROR;
    }

    /**
     * Runs on the socket thread. A top-level error key takes priority over type. A missing type
     * reports E50099, an unlisted type reports E50098, and text that is not JSON is only logged.
     */
    @Override
    public void onTextMessage(WebSocket websocket, String json) {
        Log.i(TAG, "[" + sessionType + ", myid=" + mLocalUserId +
                "] Receive message [" + Util.getThreadInfo() + "]:" + json);

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("error")) {
                processMessages(jsonObject, MessageType.WS_MSG_ERROR);
                return;
            }

            if (jsonObject.has("type")) {
                String typeStr = jsonObject.getString("type");
                MessageType msgType = toMessageType(typeStr);
                if (msgType == MessageType.WS_MSG_ERROR) {
                    observerError(Errors.E50098);
                } else {
                    processMessages(jsonObject, msgType);
                }
            } else {
                observerError(Errors.E50099);
            }

        } catch (JSONException e) {
            Log.e(TAG, "Can not parse json text or key error: \n" + json + "\n" + e);
        }
    }

    /**
     * Handled like a disconnect, so it can also schedule a reconnect; mIsReconnecting absorbs an
     * onDisconnected that follows.
     */
    @Override
    public void onError(WebSocket ws, WebSocketException cause) {
        Log.e(TAG, "[" + sessionType + "] ##### Websocket error, reason code: " + cause.getError());
        afterWebSocketDisconnect();
    }

    //------------------
    // stub implements
    //------------------
    @Override
    public void onFrameError(WebSocket ws, WebSocketException cause, WebSocketFrame frame) {
        // Frame, message and unexpected errors are only logged and do not change the connection
        // state.
        Log.e(TAG, "[" + sessionType + "] onFrameError:" + cause.getError());
    }

    @Override
    public void onMessageError(WebSocket ws, WebSocketException cause, List<WebSocketFrame> frames) {
        Log.e(TAG, "[" + sessionType + "] onMessageError:" + cause.getError());
    }

    @Override
    public void onMessageDecompressionError(WebSocket ws, WebSocketException cause, byte[] compressed) {

    }

    @Override
    public void onTextMessageError(WebSocket websocket, WebSocketException cause, byte[] data) {
    }

    @Override
    public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) {
    }

    @Override
    public void onUnexpectedError(WebSocket websocket, WebSocketException cause) {
        Log.e(TAG, "[" + sessionType + "] unexpected ws error:" + cause.getError());
    }

    /**
     * Rethrows a failure from a listener callback as SessionConnectException, so the exception
     * leaves this callback and passes to the library.
     */
    @Override
    public void handleCallbackError(WebSocket websocket, Throwable cause) throws SessionConnectException {
        Log.e(TAG, "Signaling Server Error: " + cause.getMessage());
        throw new SessionConnectException(cause.getMessage());
    }

    @Override
    public void onSendingHandshake(WebSocket websocket, String requestLine, List<String[]> headers) {
    }

    @Override
    public void onFrame(WebSocket websocket, WebSocketFrame frame) {
    }

    @Override
    public void onContinuationFrame(WebSocket websocket, WebSocketFrame frame) {
    }

    @Override
    public void onTextFrame(WebSocket websocket, WebSocketFrame frame) {
    }

    @Override
    public void onBinaryFrame(WebSocket websocket, WebSocketFrame frame) {
    }

    @Override
    public void onCloseFrame(WebSocket websocket, WebSocketFrame frame) {
    }

    @Override
    public void onPingFrame(WebSocket websocket, WebSocketFrame frame) {
    }

    @Override
    public void onPongFrame(WebSocket websocket, WebSocketFrame frame) {
    }

    @Override
    public void onTextMessage(WebSocket websocket, byte[] data) {
    }

    @Override
    public void onBinaryMessage(WebSocket websocket, byte[] binary) {
    }

    @Override
    public void onSendingFrame(WebSocket websocket, WebSocketFrame frame) {
    }

    @Override
    public void onFrameSent(WebSocket websocket, WebSocketFrame frame) {
    }

    @Override
    public void onFrameUnsent(WebSocket websocket, WebSocketFrame frame) {
    }

    @Override
    public void onThreadCreated(WebSocket websocket, ThreadType threadType, Thread thread) {
    }

    @Override
    public void onThreadStarted(WebSocket websocket, ThreadType threadType, Thread thread) {
    }

    @Override
    public void onThreadStopping(WebSocket websocket, ThreadType threadType, Thread thread) {
    }
}
