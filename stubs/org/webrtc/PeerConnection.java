// Stand-in for WebRTC's Android API (org.webrtc), a plain device: a peer connection that goes
// through the offer/answer steps, and once both descriptions are set reports a host candidate, ICE
// connected and, for a connection that only receives, the remote stream. It carries no media.
// Callbacks come on its own signalling thread, a moment later, as the real one's do.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PeerConnection {
    private static final ScheduledExecutorService signalingThread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "signaling_thread");
        thread.setDaemon(true);
        return thread;
    });

    public enum TcpCandidatePolicy {ENABLED, DISABLED}

    public enum BundlePolicy {BALANCED, MAXBUNDLE, MAXCOMPAT}

    public enum RtcpMuxPolicy {NEGOTIATE, REQUIRE}

    public enum KeyType {RSA, ECDSA}

    public enum SignalingState {STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED}

    public enum IceConnectionState {NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED}

    public enum IceGatheringState {NEW, GATHERING, COMPLETE}

    public static class IceServer {
        public final String uri;

        IceServer(String uri) {
            this.uri = uri;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;

            Builder(String uri) {
                this.uri = uri;
            }

            public IceServer createIceServer() {
                return new IceServer(uri);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public KeyType keyType = KeyType.ECDSA;
        public boolean h, A;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState state);

        void onIceConnectionChange(IceConnectionState state);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState state);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private final Observer observer;
    private final String id = UUID.randomUUID().toString();
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<RtpSender> senders = new ArrayList<>();
    private final List<RtpReceiver> receivers = new ArrayList<>();
    private SessionDescription local, remote;
    private boolean receiveAudio, receiveVideo, connected, disposed;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.observer = observer;
    }

    private void later(Runnable runnable) {
        signalingThread.schedule(() -> {
            if (!disposed) runnable.run();
        }, 20, TimeUnit.MILLISECONDS);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        receiveAudio = constraints.isTrue("OfferToReceiveAudio");
        receiveVideo = constraints.isTrue("OfferToReceiveVideo");
        // The offer holds only opus and VP8/H264 lines with a direction, and no ICE credentials,
        // fingerprint or mid, unlike the full SDP the real connection generates.
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + Math.abs(id.hashCode()) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        for (String kind : new String[]{"audio", "video"}) {
            boolean send = false;
            for (RtpSender sender : senders) send |= kind.equals(sender.track().kind());
            boolean receive = "audio".equals(kind) ? receiveAudio : receiveVideo;
            if (!send && !receive) continue;
            sdp.append("audio".equals(kind) ? "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=rtpmap:111 opus/48000/2\r\n"
                    : "m=video 9 UDP/TLS/RTP/SAVPF 96 98\r\na=rtpmap:96 VP8/90000\r\na=rtpmap:98 H264/90000\r\n");
            sdp.append(send && receive ? "a=sendrecv\r\n" : send ? "a=sendonly\r\n" : "a=recvonly\r\n");
        }
        SessionDescription offer = new SessionDescription(SessionDescription.Type.OFFER, sdp.toString());
        later(() -> sdpObserver.onCreateSuccess(offer));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        // Neither description is parsed or checked, so onSetFailure is never called; the real
        // connection rejects SDP it cannot apply.
        local = sdp;
        setSuccess(sdpObserver);
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remote = sdp;
        setSuccess(sdpObserver);
    }

    private void setSuccess(SdpObserver sdpObserver) {
        later(() -> {
            sdpObserver.onSetSuccess();
            if (local != null && remote != null && !connected) connect();
        });
    }

    /**
     * Reports a single loopback host candidate and jumps to CONNECTED, without the CHECKING,
     * signalling or gathering changes the real connection reports.
     */
    private void connect() {
        connected = true;
        observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        // A connection that sends anything gets no remote stream here, even if its offer asked to
        // receive.
        if (!localStreams.isEmpty()) return;
        MediaStream stream = new MediaStream("remote-" + id);
        if (receiveAudio) stream.addTrack(new AudioTrack("audio-" + id));
        if (receiveVideo) stream.addTrack(new VideoTrack("video-" + id));
        List<MediaStreamTrack> tracks = new ArrayList<>(stream.audioTracks);
        tracks.addAll(stream.videoTracks);
        for (MediaStreamTrack track : tracks) {
            RtpReceiver receiver = new RtpReceiver(track);
            receivers.add(receiver);
            observer.onAddTrack(receiver, new MediaStream[]{stream});
        }
        if (!tracks.isEmpty()) observer.onAddStream(stream);
    }

    public SessionDescription getLocalDescription() {
        return local;
    }

    public SessionDescription getRemoteDescription() {
        return remote;
    }

    public boolean addStream(MediaStream stream) {
        localStreams.add(stream);
        for (AudioTrack track : stream.audioTracks) senders.add(new RtpSender(track));
        for (VideoTrack track : stream.videoTracks) senders.add(new RtpSender(track));
        return true;
    }

    public List<RtpSender> getSenders() {
        return Collections.unmodifiableList(senders);
    }

    public List<RtpReceiver> getReceivers() {
        return Collections.unmodifiableList(receivers);
    }

    /**
     * The candidate is ignored; only disposal decides the result.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        return !disposed;
    }

    /**
     * One report per track; the device sends and receives nothing, so every count is 0.
     */
    public ArrayList<StatsReport> getStats() {
        // Reports come back at once, unlike the real getStats, which delivers them later to a
        // StatsObserver.
        ArrayList<StatsReport> reports = new ArrayList<>();
        List<MediaStreamTrack> tracks = new ArrayList<>();
        for (RtpSender sender : senders) tracks.add(sender.track());
        for (RtpReceiver receiver : receivers) tracks.add(receiver.track());
        for (MediaStreamTrack track : tracks) {
            Map<String, String> values = new HashMap<>();
            values.put("mediaType", track.kind());
            values.put("packetsLost", "0");
            values.put("bytes", "0");
            values.put("frameRate", "0");
            values.put("audioLevel", "0");
            reports.add(new StatsReport(track.id(), "ssrc", System.currentTimeMillis(), values));
        }
        return reports;
    }

    public void dispose() {
        disposed = true;
        for (MediaStream stream : localStreams) stream.dispose();
        localStreams.clear();
        senders.clear();
        receivers.clear();
    }
}
