/*
 * Publishes the local camera and microphone over one WebRTC PeerConnection and carries text
 * messages and files over data channels. publish() runs on the player's executor: it tears down
 * any previous connection, builds a new one carrying the local MediaStream, and creates an offer.
 * PublisherSdpObserver rewrites the offer for codec and start bitrate, sets it locally and hands
 * it to PublisherObserver. The server's answer comes back through receivePubAnswer and
 * receiveInternal. Once both descriptions are set, the peer becomes READY, bitrate limits are
 * applied, and the ICE candidates queued on either side are flushed. A main-thread timeout reports
 * E20004 if PUBLISHED is not reached in time.
 */
package com.baijiayun.bjyrtcsdk.Peer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Configs;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Common.VideoLevelInfo;
import com.baijiayun.bjyrtcsdk.Stream.AbstractStream;
import com.baijiayun.bjyrtcsdk.Stream.LocalStream;
import com.baijiayun.bjyrtcsdk.Util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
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
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

public class Publisher extends Peer {
    private static final String TAG = "bjyrtc-BJYRTCPublisher";
    /**
     * Upper bound, 16 * 1024 = 16384 bytes, of each binary chunk in sendFileInternal; a 40000-byte
     * file goes out as 16384, 16384 and 7232 bytes.
     */
    private static final int chunkSize = 16 * 1024;
    private PublisherObserver mObserver;
    /**
     * Placed in the "to" field of every outgoing candidate message built by sendLocalCandidate.
     */
    private String opposite; // Recipient user id
    /**
     * Moves to PUBLISHING in publish() and to PUBLISHED in receivePubReady. unpublished() sets
     * UNPUBLISHED and close() sets INIT. publishTimeoutRunnable reads it to decide whether to
     * report a timeout.
     */
    private PUBLISH_STATE mPubState;
    private FileState fileState;
    /**
     * Found by track kind after addStream in createPeerConnectionInternal; the video sender is
     * what updateBitrateRange tunes, and resetVariables nulls both for each new connection.
     */
    private RtpSender mVideoRtpSender = null, mAudioRtpSender = null;

    private PeerConnection.Observer mPeerConnectionObserver;
    private PublisherSdpObserver mSdpObserver;

    /**
     * Candidates gathered locally or received remotely before the remote description is applied
     * wait here; both queues are flushed once remoteDescriptionSet turns true in onSetSuccess, and
     * both are cleared by resetVariables.
     */
    private LinkedList<IceCandidate> queuedLocalCandidates = new LinkedList<>();
    private LinkedList<IceCandidate> queuedRemoteCandidates = new LinkedList<>();
    private boolean remoteDescriptionSet = false;

    private BufferedInputStream bufferedInputStream;
    private File file;
    private double fileSize = 0;

    /**
     * Counts consecutive stats reports whose sent video frame rate is zero; see
     * mWebRTCLogObserver.
     */
    private int mFpsSendFreezeCount = 0;

    /**
     * Bound to the main looper, so the publish timeout runs on the main thread rather than on the
     * player's executor.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public enum PUBLISH_STATE{
        INIT,
        PUBLISHING,
        PUBLISHED,
        UNPUBLISHING,
        UNPUBLISHED,
    }

    public Publisher(Peer.PeerParameters params, AbstractStream localStream) {
        super(params);
        mPubState = PUBLISH_STATE.INIT;
    }

    public void setPublishState(PUBLISH_STATE state) {
        mPubState = state;
    }

    public PUBLISH_STATE getPublishState() {
        return mPubState;
    }

    /**
     * Returns the player's shared local stream, or null when no player is attached, so callers
     * check the result before using it.
     */
    private LocalStream getLocalStream() {
        if (mLivePlayer != null) {
            return mLivePlayer.getLocalStream();
        }
        return null;
    }

    /**
     * The message is wrapped as {"type":"message","content":...} and sent as UTF-8 text (the
     * binary flag is false) on the executor. It is silently dropped when the data channel is
     * absent or not OPEN.
     */
    public void sendMessage(final String content) {
        // Construct DataChanel message
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject message = new JSONObject();
                try {
                    message.put("type", "message");
                    message.put("content", content);
                    if (dataChannel != null && dataChannel.state() == DataChannel.State.OPEN) {
                        ByteBuffer byteBuffer = ByteBuffer.wrap(message.toString().getBytes(Charset.forName("UTF-8")));
                        DataChannel.Buffer buffer = new DataChannel.Buffer(byteBuffer, false);
                        dataChannel.send(buffer);
                    }
                } catch (JSONException e) {
                    mObserver.errors(Errors.E50000);
                }
            }
        });
    }

    /**
     * The assignment runs on the executor, so tasks already queued still see the previous
     * observer; mObserver is only replaced once this task runs.
     */
    public void addObserver(final PublisherObserver observer) {
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mObserver = observer;
            }
        });
    }

    /**
     * Reaching PUBLISHED makes the pending publish timeout return without reporting; audio saving
     * is switched on at the same moment.
     */
    public void receivePubReady() {
        mPubState = PUBLISH_STATE.PUBLISHED;
        if (mLivePlayer != null) {
            mLivePlayer.toggleAudioSave(true);
        }
    }

    /**
     * Wraps the candidate's mid, SDP line and m-line index in a nested "candidate" object, tagged
     * with the connection id, and passes it to the observer. Without an observer the candidate is
     * dropped, not requeued.
     */
    private void sendLocalCandidate(IceCandidate candidate) {
        // Send local candidate
        JSONObject answer = new JSONObject();
        JSONObject sdp = new JSONObject();
        if (mObserver == null) {
            return;
        }
        try {
            answer.put("type", "offer");
            answer.put("to", opposite);
            answer.put("channelId", mPeerConnectionId);
            sdp.put("sdpMid",candidate.sdpMid);
            sdp.put("candidate",candidate.sdp);
            sdp.put("sdpMLineIndex",candidate.sdpMLineIndex);
            answer.put("candidate", sdp);
            Log.i("sender candidate",answer.toString());
            mObserver.iceCandidate(answer);
        } catch (JSONException e) {
            mObserver.errors(Errors.E50000);
        }
    }

    /**
     * Parsing and the decision run on the executor, so they are ordered with onSetSuccess's flush.
     * Before the remote description is set the candidate is queued; afterwards it goes straight to
     * the connection. A JSON object missing any of the three keys is logged and dropped, and
     * nothing happens without a player.
     */
    public void addRemoteICECandidate(final JSONObject remoteCandidate) {
        if (mLivePlayer != null) {
            final Publisher that = this;
            mLivePlayer.getExecutor().execute(()->{
                try{
                    IceCandidate candidate = new IceCandidate(
                            remoteCandidate.getString("sdpMid"),
                            remoteCandidate.getInt("sdpMLineIndex"),
                            remoteCandidate.getString("candidate"));
                    if (that.remoteDescriptionSet) {
                        Log.i(TAG, "Add remote ice candidate to peerconnection");
                        that.mPeerConnection.addIceCandidate(candidate);
                    } else {
                        Log.i(TAG, "Add remote ice candidate to remote candidate queue");
                        queuedRemoteCandidates.add(candidate);
                    }
                } catch(JSONException e) {
                    Log.e("Publisher JSON Error ", e.getMessage());
                }
            });
        }

    }

    /**
     * status changes on the caller's thread at once. The executor task first sends the queued
     * local candidates, then calls receiveInternal, which queues yet another task, so the remote
     * description is applied after this one finishes.
     */
    public void receivePubAnswer(final JSONObject payload) {
        status = Configs.ConnectState.CONNECTED;

        if (mLivePlayer != null) {
            final Publisher that = this;
            mLivePlayer.getExecutor().execute(()->{
                // Send queued local candidates to remote
                for (IceCandidate candidate: that.queuedLocalCandidates) {
                    that.sendLocalCandidate(candidate);
                }
                that.queuedLocalCandidates.clear();
                // Process Receive pub answer
                that.receiveInternal(payload);
            });
        }
    }

    /**
     * Blocks the calling thread, polling every 20 ms until the player reports its preview ready;
     * an interruption is printed and the loop keeps polling.
     */
    private void waitForPreviewReady() {
        if (mLivePlayer == null) {
            return;
        }
        while (!mLivePlayer.isPreviewReady()) {
            Log.w(TAG, "### Preview is initialize local stream, wait...");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posted 5000 ms after publish() creates its connection. Reports E20004 unless publishing finished or was torn down
     * first. resetVariables removes it.
     */
    private final Runnable publishTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // These three states mean publishing either completed or was torn down, so only INIT
            // or PUBLISHING produce the timeout error.
            if (mPubState == PUBLISH_STATE.PUBLISHED
                    || mPubState == PUBLISH_STATE.UNPUBLISHED
                    || mPubState == PUBLISH_STATE.UNPUBLISHING) {
                return;
            }

            if (mObserver != null) {
                mObserver.errors(Errors.E20004);
            }
        }
    };

    /**
     * All setup happens in a single executor task. The constraints ask to receive audio and video
     * and enable DTLS-SRTP key agreement.
     */
    public void publish() {
        final Publisher that = this;

        mLivePlayer.getExecutor().execute(()->{
            MediaConstraints pcConstraints = new MediaConstraints();
            pcConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
            pcConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
            pcConstraints.optional.add(
                    new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
            that.setPeerState(PEER_STATE.INIT);

            // Init localstream state
            if (that.getLocalStream() != null) {
                that.getLocalStream().setPeer(that);
                that.getLocalStream().init();
            }

            // Always create a new PeerConnection when user calls publish
            if (!that.createPeerConnectionInternal()) {
                Log.e(TAG,"Create PeerConnection failed");
                if (that.mObserver != null) {
                    that.mObserver.errors(Errors.E20004);
                }
                return;
            }

            // A fresh observer is needed because resetVariables nulls the old one, and
            // receiveInternal applies the answer only while mSdpObserver is non-null.
            that.mSdpObserver = that.new PublisherSdpObserver();

            that.mPubState = PUBLISH_STATE.PUBLISHING;
            Log.v(TAG, "Publish start, create offer......");
            that.mPeerConnection.createOffer(that.mSdpObserver, pcConstraints);

            that.runRtcStatsReport();

            // Arms the 5000 ms publish timeout; resetVariables cancels it on the next unpublish,
            // close or republish.
            if (mHandler != null) {
                mHandler.postDelayed(publishTimeoutRunnable, 5000);
            }
        });
    }

    /**
     * Clears all per-connection state without closing the PeerConnection itself; closeInternal
     * does that afterwards in both callers. The local stream is told to drop its renderer and
     * unpublish only while a connection object still exists.
     */
    private void resetVariables() {
        mAudioRtpSender = null;
        mVideoRtpSender = null;
        queuedLocalCandidates.clear();
        queuedRemoteCandidates.clear();
        remoteDescriptionSet = false;

        mFpsSendFreezeCount = 0;

        mSdpObserver = null;
        mPeerConnectionObserver = null;

        if (mHandler != null) {
            mHandler.removeCallbacks(publishTimeoutRunnable);
        }

        if (mPeerConnection != null && getLocalStream() != null) {
            getLocalStream().updateVideoRenderer(null, false);
            getLocalStream().unpublished();
        }
    }

    /**
     * mClosing is set and mObserver nulled first, so stats callbacks and executor tasks that check
     * them stop forwarding. Unlike unpublished(), this also detaches the local stream from the
     * peer and ends in INIT rather than UNPUBLISHED. Exceptions from closeInternal are printed,
     * not rethrown.
     */
    public void close() {
        // Close resource
        mClosing = true;
        mObserver = null;
        mWebRTCLogObserver = null;
        if (mLivePlayer != null) {
            mLivePlayer.toggleAudioSave(false);
        }

        resetVariables();

        if (getLocalStream() != null) {
            getLocalStream().setPeer(null);
        }

        try {
            super.closeInternal("Publisher");
        }catch(Exception e) {
            e.printStackTrace();
        }
        mPubState = PUBLISH_STATE.INIT;
    }

    /**
     * Used both for an explicit unpublish and, through createPeerConnectionInternal, before every
     * new connection, so any previous connection is closed first.
     */
    public void unpublished() {
        Log.v(TAG, Util.getThreadInfo() + "##### Local user unpublished, close peer connection and clear state");
        // Close resource
        resetVariables();
        try {
            super.closeInternal("Publisher");
        } catch(Exception e) {
            e.printStackTrace();
        }
        mPubState = PUBLISH_STATE.UNPUBLISHED;
    }

    /**
     * Returns false when there is no player, no factory, or a local stream without a MediaStream.
     * In that last case the new connection already exists, and publish() reports E20004.
     */
    private boolean createPeerConnectionInternal(){
        if (mLivePlayer == null) {
            return false;
        }
        PeerConnectionFactory factory = mLivePlayer.getPeerConnectionFactory();
        if (null == factory) {
            return false;
        }

        Log.i(TAG, "Unpublished current Publisher before create new PeerConnection");
        unpublished();

        // TCP candidates are disabled, RTCP multiplexing is required and an RSA certificate is
        // used.
        PeerConnection.RTCConfiguration rtcConfig =
                new PeerConnection.RTCConfiguration(this.mPeerParams.iceServers);
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.BALANCED;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.keyType = PeerConnection.KeyType.RSA;
        rtcConfig.h = true;
        rtcConfig.A = false;

        mPeerConnectionObserver = new PublisherPeerConnectionObserver();
        mPeerConnection = factory.createPeerConnection(rtcConfig, mPeerConnectionObserver);
        // The new id is what sendLocalCandidate puts in "channelId", so candidates from an earlier
        // connection's id are not mixed in.
        updatePeerConnectionId();
        Log.i(TAG, "Update Publisher PeerConnection id:" + getPeerConnectionId());

        if (getLocalStream() != null) {
            MediaStream mediastream = null;
            mediastream = getLocalStream().getMediaStream();
    
            if (null == mediastream) {
                Log.e(TAG, "FATAL: Local MediaStream is null, cannot create offer!!");
                return false;
            }
    
            Log.v(TAG, "Add local media mStream and create offer");
            mPeerConnection.addStream(mediastream);
    
            // Senders without a track are skipped; when one stream carries several tracks of a
            // kind, the last one seen is kept.
            if(mPeerConnection.getSenders().size() != 0) {
                for (RtpSender rtpSender: mPeerConnection.getSenders()) {
                    if (rtpSender.track() != null) {
                        String kind = rtpSender.track().kind();
                        if(kind.equals("video")) {
                            Log.v(TAG, "Found video sender.");
                            mVideoRtpSender = rtpSender;
                        }
                        else if(kind.equals("audio")) {
                            Log.v(TAG, "Found audio sender.");
                            mAudioRtpSender = rtpSender;
                        }
                    }
                }
            }else{
                Log.e(TAG, "Failed to get RtpSenders from local peerconnection");
            }
        }

        // CREATED is the state onSetSuccess requires before moving to READY.
        setPeerState(PEER_STATE.CREATED);
        return true;
    }

    /**
     * Reports for a stream other than the local one are ignored, as is everything while closing or
     * without an observer. The freeze counter climbs on each zero-fps report, returns to 0 on the
     * 15th consecutive one, and resets on any nonzero rate. Each report that passes these checks
     * is forwarded.
     */
    private BJYRtcStats.PeerStatsObserver mWebRTCLogObserver = new BJYRtcStats.PeerStatsObserver() {
        @Override
        public void onStats(BJYRtcStats.PeerStats stats) {
            BJYRtcStats.PublisherStats pubStats = (BJYRtcStats.PublisherStats)stats;
            Log.d("PublisherStats" ,pubStats.toString());

            if (getLocalStream().getId() != pubStats.id ) {
                return;
            }

            if (mObserver == null || mClosing) {
                return;
            }

            if (pubStats.videoFpsSent == 0) {
                mFpsSendFreezeCount++;
                if (mFpsSendFreezeCount >= 15) {
                    mFpsSendFreezeCount = 0;
                }
            } else {
                mFpsSendFreezeCount = 0;
            }

            mObserver.onStreamStats(stats);
        }
    };

    /**
     * Attached only when mEnableStatsReport is true; forwards each batch of raw reports to the
     * player as a dynamic log.
     */
    private BJYRtcStats.PeerStatsReporter mStatsReporter = new BJYRtcStats.PeerStatsReporter() {
        @Override
        public void onComplete(ArrayList<StatsReport> reports) {
            if (mLivePlayer != null) {
                mLivePlayer.sendPeerStatsLog(Enums.LogReportType.LOG_TYPE_DYNAMIC, reports, null);
            }
        }
    };

    /**
     * Skipped without a local stream. The collector gets the current connection, the publisher
     * role, the stream and the player's executor, so a new one is built on each publish.
     */
    private void runRtcStatsReport() {
        if (getLocalStream() != null) {
            mWebRTCLog = new BJYRtcStats(mPeerConnection, Role.Publisher, getLocalStream(), mWebRTCLogObserver, mLivePlayer.getExecutor(), mLivePlayer.getContext());
            if(mEnableStatsReport) {
                mWebRTCLog.setStatsReporter(mStatsReporter);
            }
            mWebRTCLog.start();
        }
    }

    /**
     * One instance serves createOffer, setLocalDescription and setRemoteDescription, so
     * onSetSuccess tells the two set calls apart by which descriptions are present.
     */
    private class PublisherSdpObserver implements SdpObserver {
        @Override
        public void onCreateSuccess(final SessionDescription origSdp) {
            if (mLivePlayer == null) {
                return;
            }

            final SdpObserver sdpObserver = this;

            final Publisher that = Publisher.this;
            mLivePlayer.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (mPeerConnection == null || that.mLivePlayer == null) {
                        return;
                    }
                    Log.v(TAG,"Create pub sdp success, set local descriptor");
                    String codecType = that.mLivePlayer.getVideoCodec().toString();
                    String sdpOffer = Util.preferCodec(origSdp.description, codecType, false);
                    int startBitrate = 0;
                    VideoLevelInfo videoLevelInfo = that.mLivePlayer.getVideoLevelInfo(that.mLivePlayer.getVideoLevel());
                    if (videoLevelInfo != null) {
                        startBitrate = videoLevelInfo.startBitrate;
                    }
                    Log.i(TAG, "Set local sdp startBitrate:" + startBitrate);
                    if (startBitrate != 0) {
                        sdpOffer = Util.setStartBitrate(codecType, true, sdpOffer, startBitrate);
                    }

                    SessionDescription sdp = new SessionDescription(SessionDescription.Type.OFFER, sdpOffer);

                    if (mPeerConnection != null) {
                        mPeerConnection.setLocalDescription(sdpObserver,sdp);
                    }
                }
            });
        }

        @Override
        public void onSetSuccess(){
            if (mLivePlayer == null) {
                return;
            }
            // The local offer alone is set: it goes to the server, whose answer sets the remote one.
            if (mPeerConnection != null && mPeerConnection.getRemoteDescription() == null && mObserver != null) {
                mObserver.offer(new JSONObject(java.util.Collections.singletonMap("sdp", mPeerConnection.getLocalDescription().description)));
                return;
            }
            // Only proceed once both local and remote descriptions are set
            if(mPeerConnection.getLocalDescription() != null && mPeerConnection.getRemoteDescription() != null) {
                if(getPeerState() == PEER_STATE.CREATED) {
                    final Publisher that = Publisher.this;
                    mLivePlayer.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Everything runs in one executor task, and the flag is set last.
                            // Candidate tasks queued after it see remoteDescriptionSet true and
                            // skip the queues, while those queued before it were added to the
                            // queues that this task flushes.
                            setPeerState(PEER_STATE.READY);
                            if (getLocalStream() != null) {
                                updateBitrateRange();
                            }

                            for (IceCandidate candidate: that.queuedRemoteCandidates) {
                                that.mPeerConnection.addIceCandidate(candidate);
                            }
                            that.queuedRemoteCandidates.clear();
                            for (IceCandidate candidate: that.queuedLocalCandidates) {
                                that.sendLocalCandidate(candidate);
                            }
                            that.queuedLocalCandidates.clear();
                            that.remoteDescriptionSet = true;
                        }
                    });
                }
            }
        }

        @Override
        public void onCreateFailure(String e) {
            if (mObserver != null) {
                mLivePlayer.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mObserver != null) {
                            mObserver.errors(Errors.E20004);
                        }
                    }
                });
            }
        }

        @Override
        public void onSetFailure(String e) {
            // No more action for failure of sdp negotiation
        }
    }

    private class PublisherPeerConnectionObserver implements PeerConnection.Observer {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState signal) {

        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceServerConnState) {
            if (mObserver == null || mLivePlayer == null) {
                return;
            }
            final Publisher that = Publisher.this;

            switch (iceServerConnState) {
                case CONNECTED:
                    mLivePlayer.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            that.setPeerState(PEER_STATE.ICE_CONNECTED);
                        }
                    });
                    break;
                case DISCONNECTED:
                    mLivePlayer.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            that.setPeerState(PEER_STATE.ICE_DISCONNECTED);
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean bConnected) {

        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState gatheringState) {

        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            if (mObserver == null ||
                    mLivePlayer == null) {
                return;
            }
            final IceCandidate sdpCandidate = candidate;
            final Publisher that = Publisher.this;
            mLivePlayer.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (that.remoteDescriptionSet) {
                        that.sendLocalCandidate(sdpCandidate);
                    } else {
                        that.queuedLocalCandidates.add(sdpCandidate);
                    }
                }
            });
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        }

        @Override
        public void onAddStream(MediaStream eventArg) {
        }

        @Override
        public void onRemoveStream(MediaStream eventArg) {
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            addDataChannel(dataChannel);
            dataChannel.registerObserver(dataChannelObserver);
        }

        @Override
        public void onRenegotiationNeeded() {
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {

        }
    }

    /**
     * Incoming messages are decoded as UTF-8 JSON and only their "content" string reaches the
     * observer; bad JSON or a missing key is printed and the message is dropped.
     */
    private DataChannel.Observer dataChannelObserver = new DataChannel.Observer() {
        @Override
        public void onBufferedAmountChange(long previousAmount) {
        }

        @Override
        public void onStateChange() {
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer){
            byte[] bytes = new byte[buffer.data.remaining()];
            buffer.data.get(bytes);
            String message = new String(bytes, Charset.forName("UTF-8"));
            Log.i(TAG, "[Bub dataChannelObserver] onMessage:" + message);

            try {
                JSONObject pubMessage = new JSONObject(message);
                String messageContent = pubMessage.getString("content");
                if (mObserver != null) {
                    mObserver.onMessage(messageContent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The answer gets the same codec preference and start-bitrate rewriting as the offer. It is
     * then set as the remote description through mSdpObserver, whose onSetSuccess finishes the
     * setup. A missing "sdp" key reports E50000. Nothing is applied without an observer, a
     * connection or an SDP observer.
     */
    private void receiveInternal(final JSONObject answer) {
        // Set remote answer

        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (mObserver == null) {
                    return;
                }
                try {
                    String codecType = mLivePlayer.getVideoCodec().toString();

                    String sdp = answer.getString("sdp");
                    sdp = Util.preferCodec(sdp, codecType, false);
                    int iVideoLevel = mLivePlayer.getVideoLevel();
                    VideoLevelInfo videoLevelInfo = mLivePlayer.getVideoLevelInfo(iVideoLevel);
                    int startBitrate = 0;
                    if (videoLevelInfo != null) {
                        startBitrate = videoLevelInfo.startBitrate;
                    }
                    if(startBitrate!=0) {
                        sdp = Util.setStartBitrate(codecType, true, sdp, startBitrate);
                    }
                    SessionDescription sdpDescription = new SessionDescription(SessionDescription.Type.ANSWER, sdp);

                    if (mPeerConnection != null && mSdpObserver != null) {
                        mPeerConnection.setRemoteDescription(mSdpObserver,sdpDescription);
                    }
                } catch (JSONException e) {
                    mObserver.errors(Errors.E50000);
                }

            }
        });
    }

    /**
     * Announces a file as {"type":"file","file":{type,name,size}} in UTF-8 text over the message
     * channel, only when that channel is OPEN.
     */
    private void sendFileName(final String name, final double size, final String fileType) {
        final Publisher that = this;
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject message = new JSONObject();
                JSONObject fileObj = new JSONObject();
                try {
                    message.put("type", "file");
                    fileObj.put("type", fileType);
                    fileObj.put("name", name);
                    fileObj.put("size", size);
                    message.put("file", fileObj);
                    Log.v(TAG, message.toString());
                    if (that.dataChannel != null && that.dataChannel.state() == DataChannel.State.OPEN) {
                        ByteBuffer byteBuffer = ByteBuffer.wrap(message.toString().getBytes(Charset.forName("UTF-8")));
                        DataChannel.Buffer buffer = new DataChannel.Buffer(byteBuffer, false);
                        that.dataChannel.send(buffer);
                    }
                }catch(JSONException e) {
                    that.mObserver.errors(Errors.E50000);
                }
            }
        });
    }

    /**
     * Marks the transfer BUSY, then streams the file as binary buffers over fileChannel. The byte
     * count comes from the fileSize field, not from the file on disk, and a file that cannot be
     * opened ends the call after printing the error.
     */
    private void sendFileInternal() {
        fileState = FileState.BUSY;
        Log.v(TAG, "Send file name:" + file.getName() + " size:" + this.fileSize);
        double remaining;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            remaining = this.fileSize;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // Send the file over the file channel in chunks of at most chunkSize bytes
        while (remaining > 0) {
            byte[] chunk;
            int read;
            try {
                // Full chunks are used while more than chunkSize remains, and the last chunk is
                // sized to the remainder: with 7232 left, a 7232-byte array is read.
                if (remaining > chunkSize) {
                    chunk = new byte[chunkSize];
                    read = bufferedInputStream.read(chunk, 0, chunkSize);
                } else {
                    int length = (int) remaining;
                    chunk = new byte[length];
                    read = bufferedInputStream.read(chunk, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            // Decrements by the bytes actually read, so a short read leaves the rest for the next
            // iteration.
            remaining -= read;
            ByteBuffer byteBuffer = ByteBuffer.wrap(chunk);
            DataChannel.Buffer buffer = new DataChannel.Buffer(byteBuffer, true);
            fileChannel.send(buffer);
        }
    }

    private DataChannel.Observer fileChannelObserver = new DataChannel.Observer() {
        @Override
        public void onBufferedAmountChange(long previousAmount) {
        }

        @Override
        public void onStateChange() {

        }

        @Override
        public void onMessage(DataChannel.Buffer buffer){
        }
    };

    /**
     * Copies the current video level's limits onto every encoding of the video sender, converting
     * kbps to bps (min 100, max 800 become 100000 and 800000). It does nothing without a video
     * sender, a player, encodings or level info. A false return from setParameters is only logged.
     */
    public void updateBitrateRange() {
        if (mVideoRtpSender != null && mLivePlayer != null) {

            RtpParameters rtpParameters = mVideoRtpSender.getParameters();
            if (rtpParameters.encodings.size() == 0) {
                Log.w(TAG, "RtpParameters are not ready.");
                return;
            }

            int iVideoLevel = mLivePlayer.getVideoLevel();
            VideoLevelInfo videoLevelInfo = mLivePlayer.getVideoLevelInfo(iVideoLevel);

            Log.i(TAG, "Publisher update bitrate range, current video level:" + iVideoLevel);

            if (videoLevelInfo != null) {

                for (RtpParameters.Encoding encoding : rtpParameters.encodings) {
                    encoding.minBitrateBps = videoLevelInfo.minBitrate * 1000;
                    encoding.maxBitrateBps = videoLevelInfo.maxBitrate * 1000;
                    encoding.maxFramerate = videoLevelInfo.maxFramerate;
                }
                if (!mVideoRtpSender.setParameters(rtpParameters)) {
                    Log.e(TAG, "RtpSender.setParameters failed.");
                }

                Log.d(TAG, "Set local video parameter: " + iVideoLevel
                        + ", " + videoLevelInfo.minBitrate + ", " + videoLevelInfo.maxBitrate + ", " + videoLevelInfo.maxFramerate);
            }
        }
    }

}
