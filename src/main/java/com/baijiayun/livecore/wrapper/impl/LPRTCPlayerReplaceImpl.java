/*
 * An RTC player in which another stream of the same user can stand in for a camera stream. By the
 * code's own pairing, stream type 0 pairs with types 2 and 4, and type 1 pairs with type 3. When a
 * paired stream is published, becomes available or is removed, playback moves between the pair and
 * keeps the view already in use. playVideo, playAVClose and isVideoPlaying resolve the partner
 * through getAlternateMediaId, so callers can keep using the camera's media id. mergeMediaModel
 * folds the two models into one. Every listener callback except ready-to-play reports the user id
 * taken from the media id.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.text.TextUtils;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;
import com.baijiayun.livecore.wrapper.model.LPRTCDownStreamStatus;
import com.baijiayun.livecore.wrapper.model.LPRTCStreamModel;
import com.baijiayun.livecore.wrapper.model.LPRTCUserAction;

public class LPRTCPlayerReplaceImpl extends RTCPlayerBase {

    LPRTCPlayerReplaceImpl(BJYRtcEngine rtcEngine, LPSDKContext sdkContext) {
        super(rtcEngine, sdkContext);
    }

    @Override
    void onPublishResult(int code, String streamId) {
        super.onPublishResult(code, streamId);
        switch (code) {
            case 3:
                // Type 3 is subscribed only while its partner, the type 1 video, is already
                // playing.
                if (isBaseVideoPlaying(buildMediaId(streamId, 1))) {
                    rtcEngine.subscribe(streamId, true, true, code);
                }
                break;
            case 4:
                LPRTCStreamModel rtcStreamModel = streamModels.get(buildMediaId(streamId, code));
                // Without a stream model there is no status to update, so a type 4 publish then
                // does nothing more.
                if (rtcStreamModel == null) return;
                // Subscribes when the type 0 video is playing or pending. Setting SUBSCRIBING here
                // keeps the check below from subscribing a second time.
                if (isBaseVideoPlaying(buildMediaId(streamId, 0)) || isPendingPlay(buildMediaId(streamId, 0))) {
                    rtcEngine.subscribe(streamId, true, true, code);
                    rtcStreamModel.status = LPRTCDownStreamStatus.SUBSCRIBING;
                }
                LPMediaModel model = mediaModels.get(buildMediaId(streamId, code));
                if (model != null && model.videoOn) {
                    rtcStreamModel.actionQueue.offer(LPRTCUserAction.PLAY_VIDEO);
                }
                // When subscribeOnDemand is false, the stream is subscribed even if the type 0
                // video is neither playing nor pending, unless it is already subscribing or
                // subscribed.
                if (!subscribeOnDemand && rtcStreamModel.status != LPRTCDownStreamStatus.SUBSCRIBING && rtcStreamModel.status != LPRTCDownStreamStatus.SUBSCRIBING_AUDIO && rtcStreamModel.status != LPRTCDownStreamStatus.SUBSCRIBED) {
                    rtcEngine.subscribe(streamId, true, true, code);
                    rtcStreamModel.status = LPRTCDownStreamStatus.SUBSCRIBING;
                }
                break;
            case 2:
                // Unlike type 4, type 2 is skipped entirely unless the type 0 video is playing or
                // pending. Subscribe is also called before the stream model is looked up, and no
                // status is set.
                if (!isBaseVideoPlaying(buildMediaId(streamId, 0)) && !isPendingPlay(buildMediaId(streamId, 0)))
                    break;
                rtcEngine.subscribe(streamId, true, true, code);
                rtcStreamModel = streamModels.get(buildMediaId(streamId, code));
                if (rtcStreamModel == null) break;
                rtcStreamModel.actionQueue.offer(LPRTCUserAction.PLAY_VIDEO);
                break;
            case 0:
            case 1:
                handlePublishedStream(buildMediaId(streamId,code));
                break;
        }
    }

    @Override
    protected void playMediaModel(LPMediaModel model) {
        if (model.isVideoOn()) {
            // The view is always looked up under the user's type 0 key, whatever the model's own
            // type. This class's playVideo may then show the alternate stream in it.
            String streamKey = buildMediaId(model.getUser().getUserId(), 0);
            playVideo(model.getMediaId(), videoViews.get(streamKey));
        } else if (model.isAudioOn()) {
            LPRTCStreamModel rtcStreamModel = streamModels.get(model.getMediaId());
            if (rtcStreamModel == null) return;
            // Audio is started only when the stream is in none of the three subscription states.
            if (rtcStreamModel.status != LPRTCDownStreamStatus.SUBSCRIBING_AUDIO && rtcStreamModel.status != LPRTCDownStreamStatus.SUBSCRIBING && rtcStreamModel.status != LPRTCDownStreamStatus.SUBSCRIBED) {
                playAudio(model.getMediaId());
            }
        } else {
            playAVClose(model.getMediaId());
        }
    }

    // true while the stream is subscribing or has a video play queued
    private boolean isPendingPlay(String streamId) {
        // Example: status SUBSCRIBED with PLAY_VIDEO at the head of the queue counts as pending.
        // The same status with an empty queue does not.
        LPRTCStreamModel rtcStreamModel = streamModels.get(streamId);
        if (rtcStreamModel == null) return false;
        if (rtcStreamModel.status == LPRTCDownStreamStatus.SUBSCRIBING) return true;
        if (null != rtcStreamModel.actionQueue)
            return rtcStreamModel.actionQueue.peek() == LPRTCUserAction.PLAY_VIDEO;
        else return false;
    }

    @Override
    void onRemoteVideoAvailable(String streamId, int streamType) {
        super.onRemoteVideoAvailable(streamId, streamType);
        String key = buildMediaId(streamId, streamType);
        switch (streamType) {
            case 2:
            case 4:
                String baseVideoKey = buildMediaId(streamId, 0);
                // If the base video is playing when its replacement arrives, the replacement takes
                // over that view. The view is fetched before the base is closed, then the base's
                // audio is restarted and the replacement's video is played in the same view.
                if (isBaseVideoPlaying(baseVideoKey)) {
                    LPVideoView videoView = videoViews.get(baseVideoKey);
                    playAVClose(baseVideoKey);
                    playAudio(baseVideoKey);
                    playVideo(key, videoView);
                }
                // Only types 2 and 4 notify ready-to-play, and they do so even when nothing was
                // playing to switch.
                notifyReadyToPlay(streamId);
                break;
            case 3:
                String extVideoKey = buildMediaId(streamId, 1);
                // Same takeover as above for the type 1 and type 3 pair, except that video is
                // started before audio.
                if (isBaseVideoPlaying(extVideoKey)) {
                    LPVideoView videoView = videoViews.get(extVideoKey);
                    playAVClose(extVideoKey);
                    playVideo(key, videoView);
                    playAudio(extVideoKey);
                }
                break;
        }
    }

    @Override
    void onRemoteStreamRemoved(int streamType, String streamId) {
        super.onRemoteStreamRemoved(streamType, streamId);
        // When a replacement goes away, the base stream is restarted from its stored model. Video
        // goes into the view the replacement was using; otherwise audio alone is played; if
        // neither is on, the stream stays closed.
        String key = buildMediaId(streamId, streamType);
        switch (streamType) {
            case 2:
            case 4:
                String baseVideoKey = buildMediaId(streamId, 0);
                LPMediaModel model = mediaModels.get(baseVideoKey);
                if (model == null) break;
                playAVClose(baseVideoKey);
                if (model.videoOn) {
                    LPVideoView videoView = videoViews.get(key);
                    playVideo(baseVideoKey, videoView);
                } else if (model.audioOn) {
                    playAudio(baseVideoKey);
                }
                break;
            case 3:
                String extVideoKey = buildMediaId(streamId, 1);
                model = mediaModels.get(extVideoKey);
                if (model == null) break;
                playAVClose(extVideoKey);
                if (model.videoOn) {
                    LPVideoView videoView = videoViews.get(key);
                    playVideo(extVideoKey, videoView);
                } else if (model.audioOn) {
                    playAudio(extVideoKey);
                }
                break;
        }
    }

    @Override
    public void playVideo(String streamId, LPVideoView videoView, LPConstants.VideoDefinition definition) {
        // The definition argument is not used; playback goes through the two-argument playVideo.
        playVideo(streamId, videoView);
    }

    @Override
    boolean shouldPlayMediaModel(LPMediaModel model) {
        // Both camera sources always play. ExtScreenShare plays only while the user has no type 1
        // stream model. MainScreenShare and Media play unless the user's type 0 model exists with
        // video on. Example: a type 0 model with video off lets a MainScreenShare model play. Any
        // other source type gives false.
        if (model.getMediaSourceType() == LPConstants.MediaSourceType.ExtCamera) {
            return true;
        } else if (model.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera) {
            return true;
        } else if (model.getMediaSourceType() == LPConstants.MediaSourceType.ExtScreenShare
                && !streamModels.containsKey(buildMediaId(model.getUser().getUserId(), 1))) {
            return true;
        } else if (model.getMediaSourceType() == LPConstants.MediaSourceType.MainScreenShare
                || model.getMediaSourceType() == LPConstants.MediaSourceType.Media) {
            String mainScreenShareKey = buildMediaId(model.getUser().getUserId(), 0);
            if (mediaModels.containsKey(mainScreenShareKey)) {
                LPMediaModel mainScreenShareModel = mediaModels.get(mainScreenShareKey);
                return !mainScreenShareModel.videoOn;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    // combines a camera model with its paired screen share model; audio and video are on if either is on
    @Override
    LPMediaModel mergeMediaModel(LPMediaModel model) {
        // If either half of the pair is missing, the input model is returned unchanged. Otherwise
        // a new model takes its identity fields, mediaId included, from the input. Example: a
        // camera with audio on and video off, paired with a screen share with video on, yields a
        // model with both on.
        String userId = model.getUser().getUserId();
        LPMediaModel screenShareModel = null;
        LPMediaModel cameraModel = null;
        switch (model.getMediaSourceType()) {
            case MainCamera:
                cameraModel = model;
                // Type 2 is preferred; type 4 is used only when no type 2 model is stored.
                if (mediaModels.get(buildMediaId(userId, 2)) != null)
                    screenShareModel = mediaModels.get(buildMediaId(userId, 2));
                else
                    screenShareModel = mediaModels.get(buildMediaId(userId, 4));
                break;
            case MainScreenShare:
            case Media:
                screenShareModel = model;
                cameraModel = mediaModels.get(buildMediaId(userId, 0));
                break;
            case ExtCamera:
                cameraModel = model;
                screenShareModel = mediaModels.get(buildMediaId(userId, 3));
                break;
            case ExtScreenShare:
                screenShareModel = model;
                cameraModel = mediaModels.get(buildMediaId(userId, 1));
                break;
        }
        if (screenShareModel == null || cameraModel == null)
            return model;
        LPMediaModel mixMediaModel = new LPMediaModel();
        mixMediaModel.user = model.user;
        mixMediaModel.classId = model.classId;
        mixMediaModel.userId = model.userId;
        mixMediaModel.audioOn = cameraModel.audioOn || screenShareModel.audioOn;
        mixMediaModel.videoOn = cameraModel.videoOn || screenShareModel.videoOn;
        mixMediaModel.messageType = model.messageType;
        mixMediaModel.isScreenShare = model.isScreenShare;
        mixMediaModel.keepAlive = model.keepAlive;
        mixMediaModel.link_type = model.link_type;
        mixMediaModel.publishServer = model.publishServer;
        mixMediaModel.publishIndex = model.publishIndex;
        mixMediaModel.mediaId = model.mediaId;
        return mixMediaModel;
    }

    @Override
    public void playVideo(String streamId, LPVideoView videoView) {
        // With an alternate present, audio is played from the requested stream and video from the
        // alternate, both through the base class methods.
        String relevantStreamId = getAlternateMediaId(streamId);
        if (TextUtils.isEmpty(relevantStreamId)) {
            super.playVideo(streamId, videoView);
        } else {
            super.playAudio(streamId);
            super.playVideo(relevantStreamId, videoView);
        }
    }

    @Override
    public void playAVClose(String streamId) {
        // With an alternate present, both streams are closed through closeStream, the alternate
        // first, instead of the base playAVClose.
        String relevantStreamId = getAlternateMediaId(streamId);
        if (TextUtils.isEmpty(relevantStreamId)) {
            super.playAVClose(streamId);
        } else {
            closeStream(relevantStreamId);
            closeStream(streamId);
        }
    }

    private boolean isBaseVideoPlaying(String streamId) {
        // Checks only the exact stream, without the alternate lookup done by the public
        // isVideoPlaying. This is the check the publish and availability handlers use.
        return super.isVideoPlaying(streamId);
    }

    @Override
    public boolean isVideoPlaying(String streamId) {
        // Example: a user's type 0 id reports playing when type 0 itself plays. It also does when
        // a type 2 or type 4 stream model exists and that stream is playing.
        if (super.isVideoPlaying(streamId))
            return true;
        String relevantStreamId = getAlternateMediaId(streamId);
        if (TextUtils.isEmpty(relevantStreamId)) {
            return false;
        } else {
            return super.isVideoPlaying(relevantStreamId);
        }
    }

    // returns the stream that replaces the given one if it is present, otherwise null
    private String getAlternateMediaId(String streamId) {
        String result;
        // For type 0, type 2 is tried before type 4. Only types 0 and 1 have alternates, so any
        // other type gives null.
        String userId = getUserIdFromMediaId(streamId);
        int streamType = getMediaTypeFromMediaId(streamId);
        if (streamType == 0) {
            result = buildMediaId(userId, 2);
            if (streamModels.containsKey(result)) return result;
            result = buildMediaId(userId, 4);
            if (streamModels.containsKey(result)) return result;
        } else if (streamType == 1) {
            result = buildMediaId(userId, 3);
            if (streamModels.containsKey(result)) return result;
        }
        return null;
    }

    @Override
    void notifyReadyToPlay(String streamId) {
        for (LPPlayerListener listener : playerListeners) {
            listener.onReadyToPlay(streamId);
        }
    }

    @Override
    void notifyPlayVideoSuccess(String streamId) {
        // Converting to the user id means a camera stream and its replacement are reported under
        // the same id.
        String userId = getUserIdFromMediaId(streamId);
        for (LPPlayerListener listener : playerListeners) {
            listener.onPlayVideoSuccess(userId);
        }
    }

    @Override
    void notifyPlayAudioSuccess(String streamId) {
        String userId = getUserIdFromMediaId(streamId);
        for (LPPlayerListener listener : playerListeners) {
            listener.onPlayAudioSuccess(userId);
        }
    }

    @Override
    void notifyPlayClose(String streamId) {
        String userId = getUserIdFromMediaId(streamId);
        for (LPPlayerListener listener : playerListeners) {
            listener.onPlayClose(userId);
        }
    }

    @Override
    public void release() {
        super.release();
        // Runs after the base cleanup. Paths that use rtcEngine, such as subscribing in
        // onPublishResult, can no longer run after this.
        rtcEngine = null;
    }

}
