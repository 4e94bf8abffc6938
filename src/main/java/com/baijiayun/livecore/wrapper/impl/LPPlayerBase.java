/*
 * Shared base for players that keeps the state common to them all: current media models, player
 * listeners, one subject per media id for volume and for network quality, and one subject for
 * downlink stats. The constructor subscribes to the media view model's media and media-change
 * streams. Each incoming model is stored or dropped by handleMediaModel and then handed to the
 * subclass through applyMediaModel. Subclasses push playback events and measurements in through
 * the package-private notify and set methods, and callers read them back as Flowables. release
 * disposes the subscription, and overrides must call it.
 */
package com.baijiayun.livecore.wrapper.impl;

import androidx.annotation.CallSuper;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.utils.LPMediaIdUtils;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LPPlayerBase implements LPPlayer {
    LPSDKContext sdkContext;
    ArrayList<LPPlayerListener> playerListeners;
    /**
     * Keyed by getMediaKey. A model stays here only while its video or audio is on or keepAlive is
     * set.
     */
    ConcurrentHashMap<String, LPMediaModel> mediaModels;
    private Disposable mediaSubscription;
    /**
     * Render views per media key. Subclasses read these when they move playback from one stream to
     * another.
     */
    ConcurrentHashMap<String, LPVideoView> videoViews;
    private LPKVOSubject<BJYRtcEventObserver.RemoteStreamStats> downLinkStatsSubject;
    /**
     * Entries are created only by getObservableOfVolume. A level set for a media id before anyone
     * asks for its observable is therefore dropped by setVolumeLevel.
     */
    private ConcurrentHashMap<String, LPKVOSubject<LPConstants.VolumeLevel>> volumeSubjects;
    private ConcurrentHashMap<String, LPKVOSubject<LPConstants.MediaNetworkQuality>> networkQualitySubjects;

    LPPlayerBase(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        playerListeners = new ArrayList<>();
        mediaModels = new ConcurrentHashMap<>();
        videoViews = new ConcurrentHashMap<>();
        downLinkStatsSubject = new LPKVOSubject<>();
        volumeSubjects = new ConcurrentHashMap<>();
        networkQualitySubjects = new ConcurrentHashMap<>();
        // Runs after every map and subject exists, since handleMediaModel writes into mediaModels.
        subscribeObservers();
    }

    private void subscribeObservers() {
        mediaSubscription = sdkContext.getMediaVM().getObservableOfMedia().mergeWith(
                sdkContext.getMediaVM().getObservableOfMediaChange()
        ).subscribe((Consumer<LPMediaModel>) this::handleMediaModel);
    }

    /**
     * Example: a model with video off, audio off and keepAlive false is removed from mediaModels,
     * yet it is still passed to applyMediaModel.
     */
    private void handleMediaModel(LPMediaModel model) {
        String key = getMediaKey(model);
        if (model.isVideoOn() || model.isAudioOn() || model.keepAlive) {
            mediaModels.put(key, model);
        } else {
            mediaModels.remove(key);
        }
        applyMediaModel(model);
    }

    /**
     * Applies the same store-or-remove rule as handleMediaModel but never calls applyMediaModel.
     */
    public void updateMediaModel(LPMediaModel model) {
        String key = getMediaKey(model);
        if (model.isVideoOn() || model.isAudioOn() || model.keepAlive) {
            mediaModels.put(key, model);
        } else {
            mediaModels.remove(key);
        }
    }

    // WebRTC keys models by media id, otherwise by the real user id
    private String getMediaKey(LPMediaModel model) {
        return sdkContext.getAVManager().isUseWebRTC() ? model.getMediaId() : LPMediaIdUtils.getRealUserIdFromMediaId(model.getMediaId());
    }

    public void refreshMediaModel(LPMediaModel model) {
        updateMediaModel(model);
    }

    abstract void applyMediaModel(LPMediaModel model);

    @Override
    public final ConcurrentHashMap<String, LPMediaModel> getChmUserMediaModel() {
        return mediaModels;
    }

    @Override
    public final void addPlayerListener(LPPlayerListener listener) {
        // Duplicates are found with equals and ignored, so a listener added twice still gets each
        // event once.
        if (!playerListeners.contains(listener))
            playerListeners.add(listener);
    }

    @Override
    public final void removePlayerListener(LPPlayerListener listener) {
        playerListeners.remove(listener);
    }

    void notifyReadyToPlay(String mediaId) {
        // Iterates the plain list directly. A listener must not add or remove listeners from
        // inside its callback, or the loop throws ConcurrentModificationException.
        for (LPPlayerListener listener : playerListeners) {
            listener.onReadyToPlay(mediaId);
        }
    }

    void notifyPlayVideoSuccess(String mediaId) {
        for (LPPlayerListener listener : playerListeners) {
            listener.onPlayVideoSuccess(mediaId);
        }
    }

    void notifyPlayAudioSuccess(String mediaId) {
        for (LPPlayerListener listener : playerListeners) {
            listener.onPlayAudioSuccess(mediaId);
        }
    }

    void notifyPlayClose(String mediaId) {
        for (LPPlayerListener listener : playerListeners) {
            listener.onPlayClose(mediaId);
        }
    }

    void setVolumeLevel(String mediaId, LPConstants.VolumeLevel volumeLevel) {
        LPKVOSubject<LPConstants.VolumeLevel> subject = volumeSubjects.get(mediaId);
        if (subject != null) {
            subject.setParameter(volumeLevel);
        }
    }

    void setNetworkQuality(String mediaId, LPConstants.MediaNetworkQuality networkQuality) {
        LPKVOSubject<LPConstants.MediaNetworkQuality> subject = networkQualitySubjects.get(mediaId);
        if (subject != null) {
            subject.setParameter(networkQuality);
        }
    }

    /**
     * A single subject serves all streams, so subscribers see the stats of whichever stream
     * reported last.
     */
    void setDownLinkStats(BJYRtcEventObserver.RemoteStreamStats remoteStreamStats) {
        downLinkStatsSubject.setParameter(remoteStreamStats);
    }

    @Override
    public Flowable<LPConstants.VolumeLevel> getObservableOfVolume(String mediaId) {
        // Creates and registers the subject on first request, which is what lets later
        // setVolumeLevel calls for this id reach subscribers.
        LPKVOSubject<LPConstants.VolumeLevel> subject = volumeSubjects.get(mediaId);
        if (subject == null) {
            subject = new LPKVOSubject<>();
            volumeSubjects.put(mediaId, subject);
        }
        return subject.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<LPConstants.MediaNetworkQuality> getObservableOfNetworkQuality(String mediaId) {
        // Same lazy creation as the volume subjects. setNetworkQuality drops values for ids nobody
        // has asked about yet.
        LPKVOSubject<LPConstants.MediaNetworkQuality> subject = networkQualitySubjects.get(mediaId);
        if (subject == null) {
            subject = new LPKVOSubject<>();
            networkQualitySubjects.put(mediaId, subject);
        }
        return subject.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<BJYRtcEventObserver.RemoteStreamStats> getObservableOfDownLinkLossRate() {
        return downLinkStatsSubject.newObservableOfParameterChanged();
    }

    @Override
    @CallSuper
    public void release() {

        // The subscription is disposed first, so no further models arrive. After sdkContext is
        // nulled, anything that reads it, such as getMediaKey, can no longer be used.
        LPRxUtils.dispose(mediaSubscription);
        playerListeners.clear();
        mediaModels.clear();
        sdkContext = null;
    }
}
