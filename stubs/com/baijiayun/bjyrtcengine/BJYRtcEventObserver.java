// Stand-in for the RTC engine's event observer (com.baijiayun.bjyrtcengine.BJYRtcEventObserver):
// what BJYRtcEngine reports about remote streams. Stream types are those of livecore's media ids.
package com.baijiayun.bjyrtcengine;

public abstract class BJYRtcEventObserver {
    public static class RemoteStreamStats {
        public String mediaId;
        public double videoLostRate, audioLostRate;
    }

    public void onRemoteStreamPublished(String userId, int streamType) {
    }

    public void onRemoteVideoAvailable(String userId, int streamType) {
    }

    public void onRemoteStreamRemoved(String userId, int streamType) {
    }

    public void onRemoteStreamStats(RemoteStreamStats stats) {
    }

    /**
     * level 0 to 255.
     */
    public void onVolume(String mediaId, int level) {
    }

    /**
     * quality 0 (excellent) to 5 (down).
     */
    public void onNetworkQuality(String mediaId, int quality) {
    }
}
