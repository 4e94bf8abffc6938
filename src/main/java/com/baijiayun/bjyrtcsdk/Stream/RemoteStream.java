/*
 * Wraps what a subscriber's peer connection receives as a stream object. The constructor scans the
 * connection's receivers once for a video and an audio track, and dispose releases the renderer
 * and marks the stream dead.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import com.baijiayun.bjyrtcsdk.LivePlayer;
import com.baijiayun.bjyrtcsdk.Peer.Subscriber;

import org.webrtc.MediaStreamTrack;
import org.webrtc.RtpReceiver;
import org.webrtc.VideoTrack;
import org.webrtc.AudioTrack;

/**
 * A subscribed user's stream: the tracks its peer connection receives.
 */
public class RemoteStream extends AbstractStream {
    private final String streamId;
    private final boolean takeControl;

    public RemoteStream(String streamId, String userId, Subscriber peer, boolean takeControl, LivePlayer reporter) {
        // The player comes from the peer's parameters.
        super(peer.getPeerParameters().livePlayer, null);
        this.streamId = streamId;
        this.takeControl = takeControl;
        setUserId(userId);
        setPeer(peer);
        // With no peer connection, this constructor sets neither track; if several receivers carry
        // video, the last one scanned wins.
        if (peer.getPeerConnection() != null) {
            for (RtpReceiver receiver : peer.getPeerConnection().getReceivers()) {
                MediaStreamTrack track = receiver.track();
                if (track instanceof VideoTrack) mVideoTrack = (VideoTrack) track;
                else if (track instanceof AudioTrack) mAudioTrack = (AudioTrack) track;
            }
        }
        // Marked alive at construction; dispose marks it dead, while releaseRenderer leaves it
        // alive.
        setMediaStreamAlive(true);
    }

    public String getStreamId() {
        return streamId;
    }

    public void releaseRenderer() {
        releaseVideoRenderer();
    }

    @Override
    public void dispose() {
        releaseVideoRenderer();
        setMediaStreamAlive(false);
    }
}
