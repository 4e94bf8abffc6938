/*
 * Listens, from construction, to the current user's speak-apply answers and remote media-control
 * messages on the main thread, and turns each into publish or stopPublishing on the RTC engine.
 * Both calls report the resulting audio and video state to the room through requestMediaPublish,
 * and publishing records whether the engine is publishing. release stops publishing and then drops
 * the subscription.
 */
package com.baijiayun.livecore.wrapper.impl;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.utils.LPRxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Publishes the local camera and microphone: when an apply to speak is agreed (speak state 2) or a
 * teacher turns the user's media on, and stops when it is refused, withdrawn or turned off. Each
 * change is told to the room as the user's media.
 */
public class LPRecorderImpl {
    private final BJYRtcEngine engine;
    private final LPSDKContext sdkContext;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private boolean publishing;

    LPRecorderImpl(BJYRtcEngine engine, LPSDKContext sdkContext) {
        this.engine = engine;
        this.sdkContext = sdkContext;
        // Needs the room server at construction time.
        subscriptions.add(sdkContext.getRoomServer().getObservableOfSpeakApplyRes().mergeWith(getMediaControlModelPublishSubject())
                .filter(this::isMine)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // State 1, or both media off, stops; otherwise states 2 and 0 publish with the
                    // given flags, e.g. state 2 with audio on and video off publishes audio only;
                    // any other state is ignored.
                    if (model.speak_state == 1 || (!model.audio_on && !model.video_on)) stopPublishing();
                    else if (model.speak_state == 2 || model.speak_state == 0) publish(model.audio_on, model.video_on);
                }, Throwable::printStackTrace));
    }

    private boolean isMine(LPResRoomMediaControlModel model) {
        // A message without a user is never the current user's.
        return model.user != null && model.user.equals(sdkContext.getCurrentUser());
    }

    public Observable<LPResRoomMediaControlModel> getMediaControlModelPublishSubject() {
        return sdkContext.getRoomServer().getObservableOfMediaRemoteControl().filter(this::isMine);
    }

    public Observable<LPResRoomMediaControlModel> getMediaControlDenyPublishSubject() {
        // Not filtered to the current user.
        return sdkContext.getRoomServer().getObservableOfMediaRemoteControlDeny();
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void publish(boolean audioOn, boolean videoOn) {
        // Also used while publishing to change which media are on; each call reaches the engine
        // and the room again.
        engine.publish(audioOn, videoOn);
        publishing = true;
        tell(audioOn, videoOn);
    }

    public void stopPublishing() {
        // Stopping twice unpublishes and tells the room only once.
        if (!publishing) return;
        engine.unpublish();
        publishing = false;
        tell(false, false);
    }

    private void tell(boolean audioOn, boolean videoOn) {
        LPMediaModel media = new LPMediaModel();
        media.user = sdkContext.getCurrentUser();
        media.audioOn = audioOn;
        media.videoOn = videoOn;
        sdkContext.getRoomServer().requestMediaPublish(media);
    }

    void release() {
        // Stopping first lets the room hear the media go off; disposing after keeps later messages
        // from publishing again.
        stopPublishing();
        LPRxUtils.dispose(subscriptions);
    }
}
