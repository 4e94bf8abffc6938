package com.baijiayun.bjyrtcsdk.Peer;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;

import org.json.JSONObject;
import org.webrtc.PeerConnection;

public interface SubscriberObserver {
    void offer(JSONObject desc);

    void iceCandidate(JSONObject ice);

    void errors(Errors error);

    void onStreamAvailable(String streamId, RemoteStream remoteStream);

    void onRemoteStreamStats(BJYRtcStats.PeerStats stats);

    void close();

    /**
     * The subscription's local offer is ready to be sent: it is the offer.
     */
    default void sdpSend(JSONObject desc) {
        offer(desc);
    }

    /**
     * The remote stream arrived: it is available under the subscribed user's id.
     */
    default void onRemoteStreamAdded(RemoteStream remoteStream) {
        onStreamAvailable(remoteStream.getUserId(), remoteStream);
    }

    default void iceStatusChanged(PeerConnection.IceConnectionState state) {
    }
}
