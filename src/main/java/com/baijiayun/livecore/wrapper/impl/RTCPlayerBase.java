/*
 * Keeps one LPRTCStreamModel per media id with a published flag, a status moving from UNSUBSCRIBED
 * through SUBSCRIBING or SUBSCRIBING_AUDIO to SUBSCRIBED, and a queue of PLAY_VIDEO and PLAY_AUDIO
 * actions. playVideo and playAudio act at once on a subscribed stream; otherwise they queue and
 * subscribe if the stream is published. When the engine reports video available, the stream
 * becomes subscribed and its queue is drained. closeStream unsubscribes and empties the queue,
 * while a removed stream loses its model.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.utils.LPMediaIdUtils;
import com.baijiayun.livecore.wrapper.model.LPRTCDownStreamStatus;
import com.baijiayun.livecore.wrapper.model.LPRTCStreamModel;
import com.baijiayun.livecore.wrapper.model.LPRTCUserAction;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The player over the RTC engine. A stream is subscribed once it is published and something is to
 * be played from it (or at once when subscribeOnDemand is off); what was asked for before the
 * subscription is done waits in the stream's action queue. Engine events are handled on the main
 * thread.
 */
public abstract class RTCPlayerBase extends LPPlayerBase {
    BJYRtcEngine rtcEngine;
    /**
     * Created on demand by streamModel, removed only when the engine reports the stream gone or by
     * release.
     */
    final ConcurrentHashMap<String, LPRTCStreamModel> streamModels = new ConcurrentHashMap<>();
    /**
     * When false, handlePublishedStream subscribes any unsubscribed stream it is given.
     */
    boolean subscribeOnDemand = true;
    /**
     * Filled only by render; a stream's view is cleared only when its id is removed from here.
     */
    private final Set<String> videoPlaying = ConcurrentHashMap.newKeySet();
    private final Handler main = new Handler(Looper.getMainLooper());

    RTCPlayerBase(BJYRtcEngine rtcEngine, LPSDKContext sdkContext) {
        super(sdkContext);
        this.rtcEngine = rtcEngine;
        rtcEngine.setObserver(new BJYRtcEventObserver() {
            @Override
            public void onRemoteStreamPublished(String userId, int streamType) {
                main.post(() -> onPublishResult(streamType, userId));
            }

            @Override
            public void onRemoteVideoAvailable(String userId, int streamType) {
                // Qualified with RTCPlayerBase.this, since the bare name would call this observer
                // method itself.
                main.post(() -> RTCPlayerBase.this.onRemoteVideoAvailable(userId, streamType));
            }

            @Override
            public void onRemoteStreamRemoved(String userId, int streamType) {
                main.post(() -> RTCPlayerBase.this.onRemoteStreamRemoved(streamType, userId));
            }

            @Override
            public void onRemoteStreamStats(RemoteStreamStats stats) {
                setDownLinkStats(stats);
            }

            @Override
            public void onVolume(String mediaId, int level) {
                LPConstants.VolumeLevel[] levels = LPConstants.VolumeLevel.values();
                // Levels 0 to 255 spread evenly over the enum; with four values, 100 gives index
                // 1, 255 gives 3, and anything past 255 is capped at the last.
                setVolumeLevel(mediaId, levels[Math.min(levels.length - 1, level * levels.length / 256)]);
            }

            @Override
            public void onNetworkQuality(String mediaId, int quality) {
                LPConstants.MediaNetworkQuality[] qualities = LPConstants.MediaNetworkQuality.values();
                setNetworkQuality(mediaId, qualities[Math.max(0, Math.min(qualities.length - 1, quality))]);
            }
        });
    }

    /**
     * Type 0 is the bare user id and other types add "_type", so ("42", 1) gives "42_1"; reading
     * back, one or two digits after the last underscore give the type and the rest the user, so
     * "a_b_12" is user "a_b", type 12, and "42" is type 0.
     */
    static String buildMediaId(String userId, int streamType) {
        return LPMediaIdUtils.buildMediaId(userId, streamType);
    }

    static String getUserIdFromMediaId(String mediaId) {
        return LPMediaIdUtils.getRealUserIdFromMediaId(mediaId);
    }

    static int getMediaTypeFromMediaId(String mediaId) {
        return LPMediaIdUtils.getMediaType(mediaId);
    }

    private LPRTCStreamModel streamModel(String mediaId) {
        LPRTCStreamModel model = streamModels.get(mediaId);
        if (model == null) {
            model = new LPRTCStreamModel();
            LPRTCStreamModel old = streamModels.putIfAbsent(mediaId, model);
            if (old != null) model = old;
        }
        return model;
    }

    /**
     * A remote user published a stream of this type (the code).
     */
    void onPublishResult(int code, String streamId) {
        // Only marks the stream published; nothing is subscribed in this method.
        streamModel(buildMediaId(streamId, code)).published = true;
    }

    /**
     * A published camera stream is subscribed when something waits to be played from it, its
     * user's media is on, or subscribing is not on demand.
     */
    void handlePublishedStream(String mediaId) {
        LPRTCStreamModel model = streamModels.get(mediaId);
        // Unknown ids and streams already subscribing or subscribed are left alone, so this never
        // subscribes a stream twice.
        if (model == null || model.status != LPRTCDownStreamStatus.UNSUBSCRIBED) return;
        LPMediaModel media = mediaModels.get(mediaId);
        if (!subscribeOnDemand || !model.actionQueue.isEmpty() || (media != null && (media.videoOn || media.audioOn))) {
            // A stream whose video is on gets one PLAY_VIDEO queued, so it renders when its video
            // becomes available.
            if (media != null && media.videoOn && !model.actionQueue.contains(LPRTCUserAction.PLAY_VIDEO))
                model.actionQueue.offer(LPRTCUserAction.PLAY_VIDEO);
            subscribe(mediaId, model);
        }
        notifyReadyToPlay(mediaId);
    }

    private void subscribe(String mediaId, LPRTCStreamModel model) {
        if (rtcEngine == null) return;
        model.status = LPRTCDownStreamStatus.SUBSCRIBING;
        rtcEngine.subscribe(getUserIdFromMediaId(mediaId), true, true, getMediaTypeFromMediaId(mediaId));
    }

    void onRemoteVideoAvailable(String streamId, int streamType) {
        String mediaId = buildMediaId(streamId, streamType);
        LPRTCStreamModel model = streamModel(mediaId);
        // A model missing here is created, so availability without a prior publish event still
        // counts as published.
        model.published = true;
        model.status = LPRTCDownStreamStatus.SUBSCRIBED;
        LPRTCUserAction action;
        // Drained in order; a PLAY_VIDEO with no registered view renders nothing, and each queued
        // PLAY_AUDIO tells audio success once.
        while ((action = model.actionQueue.poll()) != null) {
            if (action == LPRTCUserAction.PLAY_VIDEO) render(mediaId, videoViews.get(mediaId));
            else notifyPlayAudioSuccess(mediaId);
        }
    }

    void onRemoteStreamRemoved(int streamType, String streamId) {
        String mediaId = buildMediaId(streamId, streamType);
        // The whole model goes, published flag and queued actions included; no unsubscribe is sent
        // to the engine.
        streamModels.remove(mediaId);
        if (videoPlaying.remove(mediaId)) clearView(mediaId);
        notifyPlayClose(mediaId);
    }

    @Override
    void applyMediaModel(LPMediaModel model) {
        if (shouldPlayMediaModel(model)) playMediaModel(mergeMediaModel(model));
    }

    boolean shouldPlayMediaModel(LPMediaModel model) {
        return true;
    }

    LPMediaModel mergeMediaModel(LPMediaModel model) {
        return model;
    }

    protected void playMediaModel(LPMediaModel model) {
        // Video wins when both are on; audio alone plays audio; neither closes the stream.
        if (model.isVideoOn()) playVideo(model.getMediaId(), videoViews.get(model.getMediaId()));
        else if (model.isAudioOn()) playAudio(model.getMediaId());
        else playAVClose(model.getMediaId());
    }

    @Override
    public void playVideo(String streamId, LPVideoView videoView) {
        // A null view keeps the one already registered for this id.
        if (videoView != null) videoViews.put(streamId, videoView);
        LPRTCStreamModel model = streamModel(streamId);
        if (model.status == LPRTCDownStreamStatus.SUBSCRIBED) {
            render(streamId, videoViews.get(streamId));
            return;
        }
        if (!model.actionQueue.contains(LPRTCUserAction.PLAY_VIDEO)) model.actionQueue.offer(LPRTCUserAction.PLAY_VIDEO);
        // An unpublished stream only queues; the queue is acted on once the stream is subscribed
        // and its video reported available.
        if (model.published && model.status == LPRTCDownStreamStatus.UNSUBSCRIBED) subscribe(streamId, model);
    }

    @Override
    public void playVideo(String streamId, LPVideoView videoView, LPConstants.VideoDefinition definition) {
        playVideo(streamId, videoView);
    }

    @Override
    public void playAudio(String streamId) {
        LPRTCStreamModel model = streamModel(streamId);
        if (model.status == LPRTCDownStreamStatus.SUBSCRIBED) {
            notifyPlayAudioSuccess(streamId);
            return;
        }
        // Queued without a duplicate check, so two calls before subscription give two audio
        // notifications.
        model.actionQueue.offer(LPRTCUserAction.PLAY_AUDIO);
        if (model.published && model.status == LPRTCDownStreamStatus.UNSUBSCRIBED) {
            subscribe(streamId, model);
            // Set after subscribe, which writes SUBSCRIBING; a later playVideo sees a
            // non-UNSUBSCRIBED status and only queues.
            model.status = LPRTCDownStreamStatus.SUBSCRIBING_AUDIO;
        }
    }

    @Override
    public void playAVClose(String streamId) {
        closeStream(streamId);
    }

    void closeStream(String streamId) {
        LPRTCStreamModel model = streamModels.get(streamId);
        if (model != null) {
            // Cleared first, so pending plays don't fire when an earlier subscription completes.
            model.actionQueue.clear();
            if (model.status != LPRTCDownStreamStatus.UNSUBSCRIBED && rtcEngine != null)
                rtcEngine.unsubscribe(getUserIdFromMediaId(streamId), getMediaTypeFromMediaId(streamId));
            // The model and its published flag stay, so a later play can subscribe again at once.
            model.status = LPRTCDownStreamStatus.UNSUBSCRIBED;
        }
        if (videoPlaying.remove(streamId)) clearView(streamId);
        notifyPlayClose(streamId);
    }

    @Override
    public boolean isVideoPlaying(String streamId) {
        return videoPlaying.contains(streamId);
    }

    private void render(String mediaId, LPVideoView videoView) {
        if (videoView == null || rtcEngine == null) return;
        // The engine returns the view that shows the stream; null means nothing is marked playing
        // and no success is told.
        View renderer = rtcEngine.play(getUserIdFromMediaId(mediaId), getMediaTypeFromMediaId(mediaId), videoView.getContext());
        if (renderer == null) return;
        videoView.setHolderView(renderer);
        videoPlaying.add(mediaId);
        notifyPlayVideoSuccess(mediaId);
    }

    private void clearView(String mediaId) {
        LPVideoView videoView = videoViews.get(mediaId);
        if (videoView != null) videoView.removeAllViews();
    }

    @Override
    public void release() {
        // Each stream is closed before the map is cleared, since closeStream reads the model to
        // decide whether to unsubscribe.
        for (String mediaId : streamModels.keySet()) closeStream(mediaId);
        streamModels.clear();
        super.release();
    }
}
