package com.baijiayun.bjyrtcsdk.Peer;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Errors;

import org.json.JSONObject;

public interface PublisherObserver {
    /**
     * The local offer is set: time to send it to the server.
     */
    void offer(JSONObject desc);

    void iceCandidate(JSONObject ice);

    void errors(Errors error);

    void close();

    void onStreamStats(BJYRtcStats.PeerStats stats);

    /**
     * A text message came over the data channel.
     */
    default void onMessage(String content) {
    }
}
