/*
 * Interface a session reports through: connection and authentication state, errors, publish and
 * subscribe results per session type, remote streams becoming available, and audio volume, network
 * quality, packet loss and stats reports. It has no default methods, so every implementer must
 * supply all of them.
 */
package com.baijiayun.bjyrtcsdk;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;

import java.util.HashMap;

/**
 * What a session reports. Peer ids are the users' (stream) ids; "0" is the local stream.
 */
public interface SFUSessionObserver {
    void connected();

    void authenticated();

    void disconnected();

    void error(Errors error);

    void published(Enums.BJYSessionType sessionType, String peerId);

    void unpublished(Enums.BJYSessionType sessionType, String peerId);

    void subscribed(Enums.BJYSessionType sessionType, String peerId);

    void unsubscribed(Enums.BJYSessionType sessionType, String peerId);

    void onSubStreamAvailable(String peerId, RemoteStream remoteStream, Enums.BJYSessionType sessionType);

    void onAudioVolumeIndication(HashMap<String, String> volumes);

    void onNetworkQuality(String peerId, int uplinkQuality, int downlinkQuality);

    /**
     * Loss rates for the local stream; onRemoteStreamLost below carries the same rates for one
     * subscribed peer.
     */
    void onStreamLost(double videoLostRate, double audioLostRate);

    void onRemoteStreamLost(String peerId, double videoLostRate, double audioLostRate);

    void onLocalStreamStats(Enums.BJYSessionType sessionType, BJYRtcStats.PeerStats stats);

    void onRemoteStreamStats(String peerId, Enums.BJYSessionType sessionType, BJYRtcStats.PeerStats stats);
}
