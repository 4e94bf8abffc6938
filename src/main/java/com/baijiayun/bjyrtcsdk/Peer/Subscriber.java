/*
 * Runs one receive-only WebRTC connection that pulls a remote user's audio and video. The
 * constructor queues creation of the connection and an offer on the player's executor; the offer
 * is rewritten to prefer the player's video codec, applied locally and handed to the observer, and
 * receive() later applies the returned answer. Local ICE candidates are held until the peer's
 * status is CONNECTED, and remote candidates are held until a remote description has been applied.
 * When the stream arrives it is wrapped in a RemoteStream, stats collection starts, and stats go
 * to the observer until close() detaches everything.
 */
package com.baijiayun.bjyrtcsdk.Peer;

import android.util.Log;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Configs;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;
import com.baijiayun.bjyrtcsdk.Util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoFileRenderer;
import org.webrtc.StatsReport;

public class Subscriber extends Peer {

    private static final String TAG = "bjyrtc-BJYRtcSubscriber";

    private static final int chunkSize = 16384;

    /**
     * One handler instance serves createOffer, setLocalDescription and setRemoteDescription, so
     * its onSetSuccess runs once per applied description.
     */
    private final SdpHandler sdpHandler = new SdpHandler();
    private final PeerConnectionHandler peerHandler = new PeerConnectionHandler();

    private SubscriberObserver mObserver;

    private String opposite;
    /**
     * Guarded by its own monitor in receive(), onSetSuccess() and onIceCandidate(). The status
     * check and the queue-or-send happen under that lock, so a candidate cannot be queued after a
     * flush has already emptied the list.
     */
    private LinkedList<IceCandidate> queuedLocalCandidates = new LinkedList<>();
    /**
     * Remote candidates wait here while remoteDescriptionSet is false. onSetSuccess adds them to
     * the connection and clears the list.
     */
    private LinkedList<IceCandidate> queuedRemoteCandidates = new LinkedList<>();
    /**
     * Set in onSetSuccess once a remote description exists; cleared again by resetVariables() on
     * close.
     */
    private boolean remoteDescriptionSet = false;
    private RemoteStream mStream;

    private String subscriberUserId;

    private Peer.FileState fileState;
    private File file;
    private double fileSize = 0;
    private BufferedInputStream bufferedInputStream;

    /**
     * When true, onAddStream writes the first video track to a file at mSavedVideoWidth x
     * mSavedVideoHeight.
     */
    private boolean mSaveVideoStream = false;
    private VideoFileRenderer mVideoFileRenderer;

    final private String SAVE_VIDEO_PATH_PREFIX = "/sdcard/bjy_saved_";
    private String mSavedVideoFilePath;
    private int mSavedVideoWidth = 1280;
    private int mSavedVideoHeight = 720;

    private int mFpsOutputFreezeCount = 0;

    private BJYRtcStats.PeerStatsObserver mWebRTCLogObserver;
    private BJYRtcStats.PeerStatsReporter mStatsReporter;

    public Subscriber(Peer.PeerParameters peerParams) {
        super(peerParams);
        // Receives this peer's stats, logs them with the user id, and forwards them to the
        // observer unless the peer is closing or has no observer.
        mWebRTCLogObserver = new BJYRtcStats.PeerStatsObserver() {
            @Override
            public void onStats(BJYRtcStats.PeerStats stats) {
                BJYRtcStats.SubscriberStats subscriberStats = (BJYRtcStats.SubscriberStats) stats;
                Log.d("SubscriberStats", subscriberUserId + ", " + subscriberStats.toString());
                if (mObserver != null && !mClosing) {
                    // Count consecutive reports without rendered video frames
                    if (subscriberStats.videoFpsOutput == 0) {
                        mFpsOutputFreezeCount++;
                        // The counter wraps to zero on the 15th consecutive zero-fps report. For
                        // example, reports 1 to 14 raise it to 14 and report 15 resets it. Nothing
                        // else in this class reads it.
                        if (mFpsOutputFreezeCount >= 15) {
                            mFpsOutputFreezeCount = 0;
                        }
                    } else {
                        mFpsOutputFreezeCount = 0;
                    }
                    mObserver.onRemoteStreamStats(stats);
                }
            }
        };
        // Passes raw WebRTC reports to the player's dynamic log channel, tagged with this
        // subscriber's user id, whenever a player is present.
        mStatsReporter = new BJYRtcStats.PeerStatsReporter() {
            @Override
            public void onComplete(ArrayList<StatsReport> list) {
                if (mLivePlayer != null) {
                    mLivePlayer.sendPeerStatsLog(Enums.LogReportType.LOG_TYPE_DYNAMIC, list, subscriberUserId);
                }
            }
        };
        this.subscriberUserId = peerParams.userId;
        // Connection setup runs as an executor task, so the peer connection does not exist yet
        // when the constructor returns.
        initInternal();
    }

    /**
     * Wraps the text as {"type":"message","content":...} and sends it as a UTF-8 text frame on the
     * executor. The message is silently dropped when the data channel is absent or not OPEN.
     */
    public void sendMessage(final String message) {
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject msg = new JSONObject();
                try {
                    msg.put("type", "message");
                    msg.put("content", message);
                    if (dataChannel != null && dataChannel.state() == DataChannel.State.OPEN) {
                        ByteBuffer buffer = ByteBuffer.wrap(msg.toString().getBytes(Charset.forName("UTF-8")));
                        DataChannel.Buffer init = new DataChannel.Buffer(buffer, false);
                        dataChannel.send(init);
                    }
                } catch (JSONException e) {
                    mObserver.errors(Errors.E50000);
                }
            }
        });
    }

    public RemoteStream getRemoteStream() {
        return mStream;
    }

    /**
     * Forgets buffered candidates in both directions so that nothing queued before close() is
     * replayed later.
     */
    private void resetVariables() {
        queuedLocalCandidates.clear();
        queuedRemoteCandidates.clear();
        remoteDescriptionSet = false;
        mFpsOutputFreezeCount = 0;
    }

    /**
     * Teardown order: detach the stream, mark the peer as closing and drop the callbacks so that
     * late events stop reaching the observer, clear buffered state, then close the connection and
     * release any file renderer. An exception from closeInternal is logged, not rethrown, and it
     * skips the renderer release because both steps share one try block.
     */
    public void close() {
        if (mStream != null) {
            mStream.setPeer(null);
        }
        mClosing = true;
        mObserver = null;
        mWebRTCLogObserver = null;
        mStream = null;
        resetVariables();

        try {
            super.closeInternal("Subsciber[" + subscriberUserId + "]");

            if (mVideoFileRenderer != null) {
                mVideoFileRenderer.release();
                mVideoFileRenderer = null;
            }
        } catch(Exception e) {
            Log.e(TAG, "#### Fatal error ocurred when close subscriber: " + subscriberUserId);
            e.printStackTrace();
        }

        Log.v(TAG, "---=== Subsciber[" + subscriberUserId + "] closeInternal done.");
    }

    /**
     * The assignment is posted to the executor, so the observer only takes effect after tasks
     * already queued there, such as the setup queued by the constructor.
     */
    public void addObserver(SubscriberObserver observer) {
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mObserver = observer;
            }
        });
    }

    /**
     * Parses sdpMid, sdpMLineIndex and candidate from the signalling JSON. The candidate is
     * applied at once if a remote description exists, otherwise it is queued for onSetSuccess.
     * Missing keys only log a JSON error.
     */
    public void addRemoteICECandidate(final JSONObject data) {
        mLivePlayer.getExecutor().execute(() -> {
            try {
                IceCandidate crt = new IceCandidate(
                        data.getString("sdpMid"), data.getInt("sdpMLineIndex"), data.getString("candidate")
                );
                if (remoteDescriptionSet) {
                    mPeerConnection.addIceCandidate(crt);
                } else {
                    queuedRemoteCandidates.add(crt);
                }
                Log.i("Subscriber", "successfully added remote ICE Candidate ");
            } catch (JSONException e) {
                Log.e("Subscriber JSON Error ", e.getMessage());
            }
        });
    }

    /**
     * Sends {to, channelId, candidate:{sdpMid, candidate, sdpMLineIndex}, type:"offer",
     * subscribe:userId} through the observer. The candidate is dropped, not queued, when no
     * observer is set.
     */
    private void sendLocalIceCandidate(IceCandidate iceCandidate) {
        if (mObserver == null) {
            return;
        }
        JSONObject json = new JSONObject();
        JSONObject msg = new JSONObject();

        try {
            json.put("to", opposite);
            json.put("channelId", mPeerConnectionId);
            msg.put("sdpMid", iceCandidate.sdpMid);
            msg.put("candidate", iceCandidate.sdp);
            msg.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
            json.put("candidate", msg);
            json.put("type", "offer");
            json.put("subscribe", subscriberUserId);
            Log.i("sender candidate", json.toString());
            mObserver.iceCandidate(json);
        } catch (JSONException e) {
            mObserver.errors(Errors.E50000);
        }

    }

    /**
     * Marks the peer CONNECTED and flushes held local candidates under the lock before applying
     * the answer. Setting the status first makes later onIceCandidate calls send directly instead
     * of queuing.
     */
    public void receive(JSONObject config) {
        synchronized (queuedLocalCandidates) {
            status = Configs.ConnectState.CONNECTED;
            for (IceCandidate iceCandidate : queuedLocalCandidates) {
                sendLocalIceCandidate(iceCandidate);
            }
            queuedLocalCandidates.clear();
        }
        receiveInternal(config);
    }

    /**
     * Builds the configuration: no TCP candidates, balanced bundling, RTCP mux required and RSA
     * certificates. It then creates the connection and starts the offer, with states moving INIT
     * to CREATED.
     */
    private void initInternal() {
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PeerConnection.RTCConfiguration rtcConfiguration = new PeerConnection.RTCConfiguration(mPeerParams.iceServers);

                rtcConfiguration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
                rtcConfiguration.bundlePolicy = PeerConnection.BundlePolicy.BALANCED;
                rtcConfiguration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
                rtcConfiguration.keyType = PeerConnection.KeyType.RSA;

                setPeerState(PEER_STATE.INIT);

                // Without a factory no connection or offer is made, and the peer state stays INIT.
                if (mLivePlayer.getPeerConnectionFactory() != null) {
                    mPeerConnection = mLivePlayer.getPeerConnectionFactory().createPeerConnection(rtcConfiguration, peerHandler);

                    updatePeerConnectionId();
                    Log.i(TAG, "Update Subscriber[" + subscriberUserId + "] PeerConnection id:" + getPeerConnectionId());

                    MediaConstraints constraints = new MediaConstraints();
                    // Receive-only offer: the audio and video sections are requested according to
                    // the subAudio and subVideo flags, and nothing local is added.
                    constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", Boolean.toString(mPeerParams.subAudio)));
                    constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", Boolean.toString(mPeerParams.subVideo)));
                    constraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));

                    Log.d(TAG, "create offer. offer_audio:" + Boolean.toString(mPeerParams.subAudio) + ", offer_video:" + Boolean.toString(mPeerParams.subVideo));
                    mPeerConnection.createOffer(sdpHandler, constraints);

                    setPeerState(PEER_STATE.CREATED);
                }
            }
        });
    }

    /**
     * Applies the remote "sdp" as an ANSWER after the same codec preference used for the offer. If
     * the connection is already gone, the answer is ignored.
     */
    private void receiveInternal(JSONObject object) {
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String sdpString = object.getString("sdp");
                    String sdp = Util.preferCodec(sdpString, mLivePlayer.getVideoCodec().toString(), false);
                    SessionDescription sdp_S = new SessionDescription(SessionDescription.Type.ANSWER, sdp);
                    if (mPeerConnection != null) {
                        mPeerConnection.setRemoteDescription(sdpHandler, sdp_S);
                    }
                } catch (JSONException e) {
                    if (mObserver != null) {
                        mObserver.errors(Errors.E50000);
                    }
                }
            }
        });
    }

    private class SdpHandler implements SdpObserver {

        @Override
        public void onCreateSuccess(final SessionDescription sessionDescription) {
            setPeerState(PEER_STATE.CREATE_SDP_SUCCESS);
            // With no observer at this point, the created offer is neither applied locally nor
            // sent, and negotiation stops here.
            if (mObserver == null) {
                return;
            }
            // The rewritten SDP is both applied locally and sent out, so the two sides see the
            // same codec order.
            final SessionDescription sdp = new SessionDescription(sessionDescription.type, Util.preferCodec(sessionDescription.description, mLivePlayer.getVideoCodec().toString(), false));
            if (mPeerConnection != null) {
                mPeerConnection.setLocalDescription(SdpHandler.this, sdp);
                JSONObject json = new JSONObject();
                try {
                    json.put("sdp", sdp.description);
                    json.put("to", opposite);
                    mObserver.sdpSend(json);
                } catch (JSONException e) {
                    if (mObserver != null) {
                        mObserver.errors(Errors.E50000);
                    }
                }
            }
        }

        @Override
        public void onSetSuccess() {
            setPeerState(PEER_STATE.SET_SDP_SUCCESS);
            setState(Configs.ConnectState.ANSWERED);
            // After the local offer is applied there is no remote description yet, so the first
            // callback stops here. The flushes below run on the callback that follows
            // setRemoteDescription.
            if (mPeerConnection != null && mPeerConnection.getRemoteDescription() == null) {
                return;
            }
            // If we are the caller, see if answer applies, send any buffered local candidates
            synchronized (queuedLocalCandidates) {
                for (IceCandidate candidate : queuedLocalCandidates) {
                    sendLocalIceCandidate(candidate);
                }

                queuedLocalCandidates.clear();
            }
            // If we are the callee, see if offer applies and Create answer
            if (mPeerConnection != null && mPeerConnection.getRemoteDescription().type == SessionDescription.Type.OFFER) {
                remoteDescriptionSet = true;
                for (IceCandidate candidate : queuedRemoteCandidates) {
                    mPeerConnection.addIceCandidate(candidate);
                }
            }

            // Apply any buffered remote candidates; later ones are added as they arrive
            remoteDescriptionSet = true;
            for (IceCandidate candidate : queuedRemoteCandidates) {
                mPeerConnection.addIceCandidate(candidate);
            }

            // Clearing after the replay means each buffered remote candidate is added only through
            // this flush. Later candidates go straight to the connection because
            // remoteDescriptionSet is now true.
            queuedRemoteCandidates.clear();
        }

        @Override
        public void onCreateFailure(final String s) {
            setPeerState(PEER_STATE.CREATE_SDP_FAILED);
            mLivePlayer.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "Create sdp error: " + s);
                    if (mObserver != null) {
                        mObserver.errors(Errors.E50000);
                    }
                }
            });
        }

        @Override
        public void onSetFailure(final String s) {
            setPeerState(PEER_STATE.SET_SDP_FAILED);

            mLivePlayer.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "Set sdp error: " + s);
                    if (mObserver != null) {
                        mObserver.errors(Errors.E50000);
                    }
                }
            });
        }
    }

    // PeerConnectionObserver
    private class PeerConnectionHandler implements PeerConnection.Observer {

        /**
         * Signalling changes are only logged. The connection is driven entirely by SdpHandler and
         * receive().
         */
        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            Log.i(TAG, "[peer event]onSignalingChange " + signalingState.name() + " Subscriber:" + subscriberUserId);
        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState iceConnectionState) {
            Log.i(TAG, "[peer event]onIceConnectionChange " + iceConnectionState.name() + " Subscriber: " + subscriberUserId);

            // The observer is told about an ICE state only while status is CONNECTED. For example,
            // CHECKING arriving before receive() is not forwarded, while ICE reaching CONNECTED
            // sets the status itself and is reported.
            mLivePlayer.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (mObserver == null) {
                        return;
                    }

                    if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
                        mFirstErrorOccurred = false;
                        status = Configs.ConnectState.CONNECTED;
                    }

                    if (status == Configs.ConnectState.CONNECTED) {
                        mObserver.iceStatusChanged(iceConnectionState);
                    }
                }
            });
        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {

        }

        /**
         * Candidates gathered before status is CONNECTED are queued for receive() or onSetSuccess
         * to flush; later ones are sent immediately.
         */
        @Override
        public void onIceCandidate(final IceCandidate iceCandidate) {
            synchronized (queuedLocalCandidates) {
                if (status == Configs.ConnectState.CONNECTED) {
                    sendLocalIceCandidate(iceCandidate);
                } else {
                    queuedLocalCandidates.add(iceCandidate);
                }
            }
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] iceCandidates) {

        }

        /**
         * Marks the peer active and starts stats collection before wrapping the stream, so stats
         * flow as soon as the observer gets the RemoteStream.
         */
        @Override
        public void onAddStream(MediaStream mediaStream) {
            Log.d(TAG, "onAddStream " + mediaStream.getId() + " Subscriber:" + subscriberUserId);
            mActivityState = ActivityStatus.ACTIVE;
            startRemoteStreamStatsDaemon();
            if (!mediaStream.videoTracks.isEmpty()) {
                if (mSaveVideoStream) {
                    // For example, user "u1" at time 1700000000000 gives the prefix followed by
                    // "u1-1700000000000.out".
                    String filePath = SAVE_VIDEO_PATH_PREFIX + subscriberUserId + "-" + System.currentTimeMillis() + ".out";
                    mVideoFileRenderer = new VideoFileRenderer(filePath, mSavedVideoWidth, mSavedVideoHeight);
                    mediaStream.videoTracks.get(0).addSink(mVideoFileRenderer);
                    mSavedVideoFilePath = filePath;
                }
            }
            // The RemoteStream holds a back-reference to this subscriber, which close() and
            // onRemoveStream clear with setPeer(null).
            mStream = new RemoteStream(mediaStream.getId(), subscriberUserId, Subscriber.this, mPeerParams.takeControl, mLivePlayer.getReporter());
            if (mObserver != null) {
                mObserver.onRemoteStreamAdded(mStream);
            }
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            Log.d(TAG, "onRemoveStream " + mediaStream.getId() + " Subscriber:" + subscriberUserId);
            stopRemoteStreamStatsDaemon();
            if (mSaveVideoStream) {
                if (mStream != null) {
                    mStream.releaseRenderer();
                }
            }
            if (mStream != null) {
                mStream.setPeer(null);
                mStream = null;
            }
            setPeerState(PEER_STATE.REMOVE_STREAM);
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            // Only the peer state and a log line are recorded here; the incoming channel object is
            // not stored.
            setPeerState(PEER_STATE.ADD_CHANNEL);
            Log.d(TAG, "onDataChannel " + dataChannel.label() + " Subscriber:" + subscriberUserId);
        }

        @Override
        public void onRenegotiationNeeded() {
            Log.v(TAG, "onRenegotiationNeeded Subscriber: " + subscriberUserId);
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            Log.i(TAG, "[peer event]onAddTrack from Subscriber: " + subscriberUserId + ", track receiver:" + receiver.id());
        }
    }
}
