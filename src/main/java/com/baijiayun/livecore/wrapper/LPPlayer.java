/*
 * Declares a remote-stream player keyed by media id: listeners, per-stream volume and
 * network-quality Flowables, and calls to play video into a view, play audio, close a stream, ask
 * whether video plays and release everything.
 */
package com.baijiayun.livecore.wrapper;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Flowable;

/**
 * Plays the room's remote streams, by media id, into video views.
 */
public interface LPPlayer {
    ConcurrentHashMap<String, LPMediaModel> getChmUserMediaModel();

    void addPlayerListener(LPPlayerListener listener);

    void removePlayerListener(LPPlayerListener listener);

    Flowable<LPConstants.VolumeLevel> getObservableOfVolume(String mediaId);

    Flowable<LPConstants.MediaNetworkQuality> getObservableOfNetworkQuality(String mediaId);

    /**
     * Unlike volume and quality, not keyed by a media id.
     */
    Flowable<BJYRtcEventObserver.RemoteStreamStats> getObservableOfDownLinkLossRate();

    void playVideo(String mediaId, LPVideoView videoView);

    void playVideo(String mediaId, LPVideoView videoView, LPConstants.VideoDefinition definition);

    void playAudio(String mediaId);

    void playAVClose(String mediaId);

    boolean isVideoPlaying(String mediaId);

    void release();
}
