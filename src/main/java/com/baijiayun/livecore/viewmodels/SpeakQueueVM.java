/*
 * Declares the speaking-queue view model: observables of active users, hand raises, withdrawals,
 * answers, published and denied media, remote media control and presenter changes, plus requests
 * to raise, cancel, agree to or refuse a hand, control or close another user's speech, switch the
 * presenter and change a student's drawing right, and getters for the current lists and presenter.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * Who speaks in a live room: the active streams, the hands raised, and the teacher's answers.
 */
public interface SpeakQueueVM {
    void start();

    void destroy();

    Observable<List<IMediaModel>> getObservableOfActiveUsers();

    void requestActiveUsers();

    void controlRemoteSpeak(String userId, boolean videoOn, boolean audioOn);

    void requestSpeakApply();

    /**
     * Same request, with a listener for the apply's countdown.
     */
    void requestSpeakApply(OnSpeakApplyCountDownListener listener);

    void closeOtherSpeak(String userId);

    Observable<IMediaModel> getObservableOfSpeakApply();

    Observable<IMediaModel> getObservableOfSpeakApplyDeny();

    void agreeSpeakApply(String userId);

    void disagreeSpeakApply(String userId);

    void cancelSpeakApply();

    Observable<IMediaControlModel> getObservableOfSpeakResponse();

    /**
     * A BehaviorSubject, so a new subscriber gets the latest value at once.
     */
    BehaviorSubject<IMediaModel> getObservableOfMediaPublish();

    Observable<IMediaModel> getObservableOfMediaDeny();

    Observable<IMediaControlModel> getObservableOfMediaControl();

    Observable<IMediaControlModel> getObservableOfMediaControlDeny();

    void requestSwitchPresenter(String targetUserId);

    List<IMediaModel> getSpeakQueueList();

    List<IUserModel> getApplyList();

    List<String> getStudentsDrawingAuthList();

    LPError requestStudentDrawingAuthChange(boolean newDrawingAuth, String userModelNumber);

    String getPresenter();

    /**
     * A Flowable, unlike most streams here, which are Observables.
     */
    Flowable<String> getObservableOfPresenterChange();

    /**
     * A PublishSubject, so subscribers see only values pushed after they subscribe.
     */
    PublishSubject<Boolean> getPublishSubjectOfStudentDrawingAuth();

    IMediaModel getMixedStreamingModel();

    boolean isSpeakersFull();

    Observable<IMediaControlModel> getObservableOfSpeakApplyResResult();
}
