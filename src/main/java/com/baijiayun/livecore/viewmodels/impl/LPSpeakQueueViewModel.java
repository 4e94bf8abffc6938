/*
 * Keeps the speaking state of a live room and republishes room-server events to UI observers
 * through Rx subjects. That state is the active media list, the raise-hand apply queue, the
 * presenter and students' drawing permissions. start() must run first: it takes the player from
 * the AV manager and wires every server, media and global stream into a private handler. destroy()
 * completes the subjects and disposes those subscriptions. Most handlers run on the main thread,
 * change activeMediaList, applyUserList or the player's media map, then emit on a subject. When
 * the room supports mix streaming, per-user streams are collapsed into one synthetic mixed-stream
 * model. Its audio and video flags say whether any active stream has them on, and the presenter is
 * pointed at its id.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPPresenterChangeModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPReRoomStudentAuthModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomActiveUserListModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomActiveUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomStuSpeakApplyModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiayun.livecore.utils.LPMediaIdUtils;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.impl.LPPlayerBase;
import com.baijiayun.livecore.wrapper.impl.LPRecorderImpl;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * Implements SpeakQueueVM on top of LPSDKContext; all state lives in this instance and is shared
 * between the server-event handlers and the public request and getter methods.
 */
public class LPSpeakQueueViewModel extends LPBaseViewModel implements SpeakQueueVM {
    /**
     * Raise-hand countdown; disposed when a response for the current user arrives, on
     * cancelSpeakApply, on a new timed request and on teardown.
     */
    private Disposable raiseHandCountDownSubscription;
    /**
     * A BehaviorSubject, so a late subscriber still receives the last active-user list.
     */
    private BehaviorSubject<List<IMediaModel>> activeUsersSubject;
    private Disposable activeUsersSubscription;

    private Disposable mediaSubscription;
    private Disposable mixStreamSubscription;
    private Disposable mediaPublishDenySubscription;

    private Disposable subscriptionOfUserOut;
    private Disposable pendingSubscription;
    private Disposable mediaRepublishDenySubscription;
    private Disposable reLoginSubscription;
    private Disposable speakApplySubscription;
    private Disposable speakApplyDenySubscription;
    private Disposable speakApplyResSubscription;
    private Disposable presenterChangeSubscription;
    private Disposable subscriptionOfUserIn;
    private Disposable subscriptionOfStudentDrawingAuth;
    private Disposable speakApplyResResultSubscription;
    private BehaviorSubject<IMediaModel> speakApplySubject;
    private BehaviorSubject<IMediaModel> speakApplyDenySubject;
    private BehaviorSubject<IMediaControlModel> speakResponseSubject;
    private BehaviorSubject<IMediaModel> mediaPublishSubject;
    private BehaviorSubject<IMediaControlModel> speakApplyResResultSubject;
    private BehaviorSubject<IMediaModel> mediaDenySubject;
    private PublishSubject<Boolean> studentDrawingAuthSubject;


    /**
     * True while the UI is shown the single mixed stream instead of per-user streams; set by
     * buildMixedStreamList, enableMixStream and disableMixStream, and decides whether presenter
     * updates notify observers.
     */
    private boolean mixStreamingActive = false;

    /**
     * Pending raise-hand applications; entries are added by addApplyUser and removed on deny,
     * response or user out.
     */
    private List<LPUserModel> applyUserList = Collections.synchronizedList(new Vector<>());
    /**
     * Flattened list of main streams plus their extra streams from the last active-user list, then
     * kept current by media-change and user-in events; it feeds the mixed-stream flags.
     */
    private List<IMediaModel> activeMediaList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Holds participant numbers, not user ids, of students allowed to draw; replaced wholesale on
     * each auth broadcast.
     */
    private List<String> studentsDrawingAuthList = new ArrayList<>();
    /**
     * One reused instance: its user and flags are overwritten in place and the same object is
     * re-emitted.
     */
    private LPResRoomActiveUserModel mixedStreamModel = new LPResRoomActiveUserModel();
    private LPPlayer player;
    /**
     * Presenter id kept so disableMixStream can restore it when mixing ends.
     */
    private String lastPresenterId;
    /**
     * Fixed id used as both userId and number of the synthetic mixed user, and set as presenter
     * while mixing.
     */
    public static final String mixedStreamUserId = "-1";

    public LPSpeakQueueViewModel(LPSDKContext lpSDKContext) {
        super(lpSDKContext);
    }

    @Override
    public void start() {
        // Fetched before the subscriptions are made because almost every handler dereferences the
        // player.
        player = getLPSDKContext().getAVManager().getPlayer();
        subscribeObservers();
    }

    private void subscribeObservers() {
        // Only these subjects are created here; speakResponse, mediaDeny and speakApplyResResult
        // are created on demand by their getters, which is why handlers null-check them before
        // emitting.
        activeUsersSubject = BehaviorSubject.create();
        speakApplySubject = BehaviorSubject.create();
        speakApplyDenySubject = BehaviorSubject.create();
        studentDrawingAuthSubject = PublishSubject.create();
        mediaPublishSubject = BehaviorSubject.create();
        mediaSubscription = getLPSDKContext().getMediaVM().getObservableOfMediaChanged().observeOn(AndroidSchedulers.mainThread()).subscribe((LPMediaModel media) -> {
            onMediaChanged(media);
        });

        mediaPublishDenySubscription = getLPSDKContext().getRoomServer().getObservableOfMediaPublishDeny().observeOn(AndroidSchedulers.mainThread()).subscribe((LPMediaModel media) -> {
            onMediaPublishDeny(media);
        });

        mediaRepublishDenySubscription = getLPSDKContext().getRoomServer().getObservableOfMediaRepublishDeny().observeOn(AndroidSchedulers.mainThread()).subscribe((LPMediaModel media) -> {
            onMediaRepublishDeny(media);
        });

        subscriptionOfUserIn = getLPSDKContext().getGlobalVM().getPublishSubjectUserIn().observeOn(AndroidSchedulers.mainThread()).subscribe((LPResRoomUserInModel lpResRoomUserInModel) -> {
            onUserIn(lpResRoomUserInModel);
        });
        subscriptionOfUserOut = getLPSDKContext().getGlobalVM().getPublishSubjectUserOut().observeOn(AndroidSchedulers.mainThread()).subscribe((LPResRoomUserOutModel lpResRoomUserOutModel) -> {
            onUserOut(lpResRoomUserOutModel);
        });

        // Order matters: the list and player map are rebuilt, the teacher is recorded, the server
        // presenter is set silently, and only then may buildMixedStreamList read that teacher and
        // override that presenter before the result is published.
        activeUsersSubscription = getLPSDKContext().getRoomServer().getObservableOfUserActive().observeOn(AndroidSchedulers.mainThread())
                .doOnNext((LPResRoomActiveUserListModel listModel) -> {
                    updateActiveUsers(listModel);
                })
                .doOnNext(listModel -> {
                    updateTeacherUser(listModel);
                })
                .map(listModel -> {
                    return applyPresenterFromActiveUsers(listModel);
                })
                .map(activeUsers -> {
                    return buildMixedStreamList(activeUsers);
                })
                .subscribe((List activeUserModels) -> {
                    publishActiveUsers(activeUserModels);
                });
        // Apply events are deduplicated by user id before being published.
        speakApplySubscription = getLPSDKContext().getRoomServer().getObservableOfStuSpeakApply()
                .observeOn(AndroidSchedulers.mainThread())
                .map((LPResRoomStuSpeakApplyModel model) -> {
                    return addApplyUser(model);
                })
                .subscribe((IMediaModel model) -> {
                    publishSpeakApply(model);
                });

        speakApplyDenySubscription = getLPSDKContext().getRoomServer().getObservableOfStuSpeakApplyDeny()
                .observeOn(AndroidSchedulers.mainThread())
                .map((LPResRoomStuSpeakApplyModel model) -> {
                    return removeApplyUser(model);
                })
                .subscribe((IMediaModel model) -> {
                    publishSpeakApplyDeny(model);
                });
        speakApplyResSubscription = getLPSDKContext().getRoomServer().getObservableOfSpeakApplyRes()
                .observeOn(AndroidSchedulers.mainThread())
                .map((LPResRoomMediaControlModel model) -> {
                    return toSpeakApplyResModel(model);
                })
                .subscribe(model -> {
                    onSpeakResponse(model);
                });
        subscriptionOfStudentDrawingAuth = getLPSDKContext().getRoomServer().getObservableOfStudentDrawingAuth().observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpReRoomStudentAuthModel -> {
                    onStudentDrawingAuth(lpReRoomStudentAuthModel);
                });
        presenterChangeSubscription = getLPSDKContext().getRoomServer().getObservableOfPresenterChange().observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    onPresenterChange(model);
                });
        // No observeOn here, so the handler runs on the emitting thread; it only sends a request.
        reLoginSubscription = getLPSDKContext().getReLoginPublishSubject().subscribe((Integer integer) -> {
            onReLogin(integer);
        });

        // Not moved to the main thread; results reach only teacher or assistant observers.
        speakApplyResResultSubscription = getLPSDKContext().getRoomServer().getObservableOfSpeakApplyResResult().map(result -> {
            return toSpeakApplyResultModel(result);
        }).subscribe(resultModel -> {
            publishSpeakApplyResult(resultModel);
        });
        // The filter drops every mix-stream media event when the room does not support mixing.
        mixStreamSubscription = getLPSDKContext().getMediaVM().getObservableOfMixStreamMedia().filter((LPMediaModel mediaModel) -> {
            return shouldMixStream(mediaModel);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
            onMixStreamMediaChanged(model);
        });
    }

    /**
     * The denied stream is dropped from the player's map when present; in every branch the model
     * is forwarded to mediaDeny observers, but only if a caller has already requested that
     * subject.
     */
    private void onMediaPublishDeny(LPMediaModel lpMediaModel) {
        if (lpMediaModel.getUser() != null) {
            if (player.getChmUserMediaModel().containsKey(lpMediaModel.getMediaId())) {
                player.getChmUserMediaModel().remove(lpMediaModel.getMediaId());
                if (mediaDenySubject != null) {
                    mediaDenySubject.onNext(lpMediaModel);
                }
            } else if (mediaDenySubject != null) {
                mediaDenySubject.onNext(lpMediaModel);
            }
        } else if (mediaDenySubject != null) {
            mediaDenySubject.onNext(lpMediaModel);
        }
    }

    /**
     * Same as a publish denial, but without the user check and keyed on the media id alone.
     */
    private void onMediaRepublishDeny(LPMediaModel lpMediaModel) {
        final String mediaId = lpMediaModel.getMediaId();
        if (player.getChmUserMediaModel().containsKey(mediaId)) {
            player.getChmUserMediaModel().remove(mediaId);
            if (mediaDenySubject != null) {
                mediaDenySubject.onNext(lpMediaModel);
            }
        } else if (mediaDenySubject != null) {
            mediaDenySubject.onNext(lpMediaModel);
        }
    }

    /**
     * Handles the same participant number joining under a new userId: the first old stream found
     * with that number is closed, removed and emitted as off, and the method returns without
     * touching activeMediaList.
     */
    private void onUserIn(LPResRoomUserInModel lpResRoomUserInModel) {
        for (LPMediaModel mediaModel : player.getChmUserMediaModel().values()) {
            //userId 不同但 number 相同时，关闭旧用户的流
            if (!mediaModel.getUser().getUserId().equals(lpResRoomUserInModel.getUser().getUserId())
                    && mediaModel.getUser().getNumber().equals(lpResRoomUserInModel.getUser().getNumber())) {
                //刷新mediaId的视频流开关状态，关闭视频流后刷新列表
                //先关闭拉流，后移除映射
                player.playAVClose(mediaModel.getUser().getUserId());
                player.getChmUserMediaModel().remove(mediaModel.getMediaId());
                // Flags are cleared after removal so observers receive this stream as closed.
                mediaModel.audioOn = false;
                mediaModel.videoOn = false;
                if (mediaPublishSubject != null) {
                    mediaPublishSubject.onNext(mediaModel);
                }
                return;
            }
        }
        if (activeMediaList == null) {
            return;
        }
        // When no old stream matched, every active entry with the joining user's number is
        // dropped, since that user's state will come fresh.
        for (Iterator<IMediaModel> iterator = activeMediaList.iterator(); iterator.hasNext(); ) {
            IMediaModel mediaModel = iterator.next();
            if (lpResRoomUserInModel.getUser().getNumber().equals(mediaModel.getUser().getNumber())) {
                iterator.remove();
            }
        }
    }

    /**
     * A leaving applicant is removed from the queue and reported as a speak response with
     * speak_state 1, the same value closeOtherSpeak sends, and the method returns; otherwise that
     * user's playing stream, if any, is closed.
     */
    private void onUserOut(LPResRoomUserOutModel lpResRoomUserOutModel) {
        //去掉申请中的状态
        for (Iterator<LPUserModel> iterator = applyUserList.iterator(); iterator.hasNext(); ) {
            LPUserModel lpUserModel = iterator.next();
            if (lpUserModel.getUser().getUserId().equals(lpResRoomUserOutModel.getSenderUserId())) {
                iterator.remove();
                if (speakResponseSubject != null) {
                    LPResRoomMediaControlModel controlModel = new LPResRoomMediaControlModel();
                    controlModel.user = lpUserModel;
                    controlModel.speak_state = 1;
                    speakResponseSubject.onNext(controlModel);
                }
                return;
            }
        }

        // Here the player map is looked up by the sender's user id.
        if (!player.getChmUserMediaModel().containsKey(lpResRoomUserOutModel.getSenderUserId())) {
            return;
        }
        LPMediaModel model = player.getChmUserMediaModel().get(lpResRoomUserOutModel.getSenderUserId());

        // Playback is closed before the mapping is removed, matching the order used in onUserIn.
        player.playAVClose(model.getUser().getUserId());
        player.getChmUserMediaModel().remove(lpResRoomUserOutModel.getSenderUserId());

        model.videoOn = false;
        model.audioOn = false;
        // keepAlive is cleared as well as both flags before the off-state model is emitted.
        model.keepAlive = false;
        if (mediaPublishSubject != null) {
            mediaPublishSubject.onNext(model);
        }
    }

    /**
     * Full resync from the server list: rebuild the flattened list, close and clear every current
     * stream, then register each listed stream with the player.
     */
    private void updateActiveUsers(LPResRoomActiveUserListModel listModel) {
        //更新列表
        activeMediaList.clear();
        for (IMediaModel lpUserModel : listModel.user_list) {
            activeMediaList.add(lpUserModel);
            if (lpUserModel.hasExtraStreams()) {
                for (IMediaModel mediaModel : lpUserModel.getExtraStreams()) {
                    activeMediaList.add(mediaModel);
                }
            }
        }
        // Every current stream is closed first, so afterwards the map holds only what this server
        // list names.
        if (!player.getChmUserMediaModel().isEmpty()) {
            for (LPMediaModel model : player.getChmUserMediaModel().values()) {
                player.playAVClose(model.getUser().getUserId());
            }
            player.getChmUserMediaModel().clear();
        }
        // Extra streams are kept only if audio or video is on; kept ones take the owning user's
        // identity so they display as that user.
        for (LPResRoomActiveUserModel modelRemote : listModel.user_list) {
            ((LPPlayerBase) player).updateMediaModel(modelRemote.getMediaModel());
            if (!modelRemote.hasExtraStreams()) {
                continue;
            }
            for (Iterator<LPResRoomActiveUserModel> iterator = modelRemote.extMedia.iterator(); iterator.hasNext(); ) {
                LPResRoomActiveUserModel activeUserModel = iterator.next();
                if (activeUserModel.videoOn || activeUserModel.audioOn) {
                    // Must run before the userId is overwritten below, because the media id is
                    // derived from the extra stream's own userId.
                    activeUserModel.mediaId = LPMediaIdUtils.transferMediaId(activeUserModel.userId);
                    //赋值为主视频流的用户信息
                    activeUserModel.number = modelRemote.number;
                    activeUserModel.avatar = modelRemote.avatar;
                    activeUserModel.name = modelRemote.name;
                    activeUserModel.userId = modelRemote.userId;
                    activeUserModel.type = modelRemote.type;
                    ((LPPlayerBase) player).refreshMediaModel(activeUserModel.getMediaModel());
                } else {
                    // This removal edits the remote model's extMedia only; activeMediaList was
                    // filled above.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Every teacher-typed entry is stored, so with several teachers the last one in the list wins.
     */
    private void updateTeacherUser(LPResRoomActiveUserListModel lpResRoomActiveUserListModel) {
        for (LPResRoomActiveUserModel lpResRoomActiveUserModel : lpResRoomActiveUserListModel.user_list) {
            if (lpResRoomActiveUserModel.getType() == LPConstants.LPUserType.Teacher) {
                getLPSDKContext().setTeacherUser(lpResRoomActiveUserModel);
            }
        }
    }

    /**
     * Sets the presenter without notifying, remembers it for later restoring, and returns a copy
     * of user_list for the next stage.
     */
    private List applyPresenterFromActiveUsers(LPResRoomActiveUserListModel listModel) {
        getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameterWithoutNotify(listModel.presenterId);
        lastPresenterId = listModel.presenterId;
        return new ArrayList<>(listModel.user_list);
    }

    /**
     * With mix streaming, returns a list holding only the mixed model, or an empty list when every
     * stream is silent. Example: two users, one with audio on and none with video, give audioOn
     * true, videoOn false and a one-element list. Without mix streaming the list passes through
     * unchanged.
     */
    private List buildMixedStreamList(List activeUsers) {
        if (getLPSDKContext().isSupportMixStreaming()) {
            mixStreamingActive = true;
            LPUserModel mixedModel = new LPUserModel();
            mixedModel.userId = mixedStreamUserId;
            mixedModel.number = mixedStreamUserId;
            // Without a known teacher the mixed user keeps the avatar, name and type of a fresh
            // LPUserModel.
            if (getLPSDKContext().getTeacherUser() != null) {
                mixedModel.avatar = getLPSDKContext().getTeacherUser().avatar;
                mixedModel.name = getLPSDKContext().getTeacherUser().name;
                mixedModel.type = LPConstants.LPUserType.Teacher;
            }
            mixedStreamModel.setUser(mixedModel);
            mixedStreamModel.audioOn = hasAnyAudioOn(activeUsers);
            mixedStreamModel.videoOn = hasAnyVideoOn(activeUsers);
            mixedStreamModel.isMixedStream = true;
            // Overrides the presenter just set from the server list, while lastPresenterId still
            // keeps the server value for later restoring.
            getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameterWithoutNotify(mixedStreamUserId);
            List mixedList = new ArrayList<>();
            if (mixedStreamModel.audioOn || mixedStreamModel.videoOn) {
                mixedList.add(mixedStreamModel);
            }
            return mixedList;
        }
        mixStreamingActive = false;
        return activeUsers;
    }

    private void publishActiveUsers(List activeUsers) {
        activeUsersSubject.onNext(activeUsers);
    }

    /**
     * Deduplicates by userId but returns the incoming model either way, so a repeated application
     * is still republished.
     */
    private IMediaModel addApplyUser(LPResRoomStuSpeakApplyModel lpResRoomStuSpeakApplyModel) {
        for (LPUserModel lpUserModel : applyUserList) {
            if (lpUserModel.getUserId().equals(lpResRoomStuSpeakApplyModel.from.getUserId())) {
                return lpResRoomStuSpeakApplyModel.from;
            }
        }
        applyUserList.add(lpResRoomStuSpeakApplyModel.from);
        return lpResRoomStuSpeakApplyModel.from;
    }

    private void publishSpeakApply(IMediaModel lpUserModel) {
        if (speakApplySubject != null) {
            speakApplySubject.onNext(lpUserModel);
        }
    }

    /**
     * Matches with equals rather than userId, and returns the incoming model whether or not it was
     * queued, so a deny is always published.
     */
    private IMediaModel removeApplyUser(LPResRoomStuSpeakApplyModel lpResRoomStuSpeakApplyModel) {
        for (LPUserModel lpUserModel : applyUserList) {
            if (lpUserModel.equals(lpResRoomStuSpeakApplyModel.from)) {
                applyUserList.remove(lpResRoomStuSpeakApplyModel.from);
                return lpResRoomStuSpeakApplyModel.from;
            }
        }
        return lpResRoomStuSpeakApplyModel.from;
    }

    private void publishSpeakApplyDeny(IMediaModel lpUserModel) {
        if (speakApplyDenySubject != null) {
            speakApplyDenySubject.onNext(lpUserModel);
        }
    }

    /**
     * Removes the first queued applicant with the response's user id; breaking right after the
     * removal keeps the for-each iterator from being used again.
     */
    private void onSpeakResponse(IMediaControlModel resModel) {
        for (Iterator<LPUserModel> iterator = applyUserList.iterator(); iterator.hasNext(); ) {
            LPUserModel lpUserModel = iterator.next();
            if (lpUserModel.getUserId().equals(resModel.getUser().getUserId())) {
                applyUserList.remove(lpUserModel);
                break;
            }
        }
        if (speakResponseSubject != null) {
            speakResponseSubject.onNext(resModel);
        }
        // The countdown stops only when the response concerns the current user.
        if (getLPSDKContext().getCurrentUser().getUserId().equals(resModel.getUser().getUserId())) {
            LPRxUtils.dispose(raiseHandCountDownSubscription);
        }
    }

    /**
     * A null auth list means nobody may draw. Teachers and assistants receive no event; a student
     * receives whether their own number is in the new list.
     */
    private void onStudentDrawingAuth(LPReRoomStudentAuthModel lpReRoomStudentAuthModel) {
        studentsDrawingAuthList.clear();
        if (lpReRoomStudentAuthModel.studentsPaintAuth != null) {
            studentsDrawingAuthList.addAll(lpReRoomStudentAuthModel.studentsPaintAuth);
        }
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            studentDrawingAuthSubject.onNext(studentsDrawingAuthList.contains(getLPSDKContext().getCurrentUser().getNumber()));
        }
    }

    /**
     * While mixing, the presenter is stored silently so the UI keeps the mixed stream;
     * disableMixStream reads that stored value later.
     */
    private void onPresenterChange(LPPresenterChangeModel lpPresenterChangeModel) {
        if (mixStreamingActive) {
            getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameterWithoutNotify(lpPresenterChangeModel.presenterId);
        } else {
            getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameter(lpPresenterChangeModel.presenterId);
        }
    }

    /**
     * Runs on every relogin signal, whatever its integer value.
     */
    private void onReLogin(Integer integer) {
        //重连成功的时候，主动请求一遍
        requestActiveUsers();
    }

    /**
     * Forwarded only to teachers or assistants, and only if a caller has already requested the
     * subject.
     */
    private void publishSpeakApplyResult(IMediaControlModel resultModel) {
        if (getLPSDKContext().isTeacherOrAssistant() && speakApplyResResultSubject != null) {
            speakApplyResResultSubject.onNext(resultModel);
        }
    }

    /**
     * Decides from the room setting alone; the media model argument is not inspected.
     */
    private boolean shouldMixStream(LPMediaModel mediaModel) {
        return getLPSDKContext().isSupportMixStreaming();
    }

    /**
     * A mix-stream media with both flags off switches the UI into mixed mode and one with any flag
     * on switches it back; each call acts only when the mode actually changes.
     */
    private void onMixStreamMediaChanged(LPMediaModel model) {
        if (!model.audioOn && !model.videoOn) {
            if (!mixStreamingActive) {
                enableMixStream();
            }
        } else {
            if (mixStreamingActive) {
                disableMixStream();
            }
        }
    }

    /**
     * Sets the mixed flags from the active list, emits the mixed model, then emits an off-state
     * model for every active entry; the presenter switches to the mixed id after a 1000 ms delay
     * on the main looper.
     */
    private void enableMixStream() {
        mixStreamingActive = true;
        mixedStreamModel.audioOn = hasAnyAudioOn(activeMediaList);
        mixedStreamModel.videoOn = hasAnyVideoOn(activeMediaList);
        mediaPublishSubject.onNext(mixedStreamModel);
        //混流时，其余用户的流都以关闭状态通知
        for (IMediaModel user : activeMediaList) {
            // A new model copies only the user with both flags false, so the entries in
            // activeMediaList keep their real flags.
            LPMediaModel model = new LPMediaModel();
            // The cast throws ClassCastException if an entry's user is not an LPUserModel.
            model.user = (LPUserModel) user.getUser();
            model.videoOn = false;
            model.audioOn = false;
            mediaPublishSubject.onNext(model);
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            restorePresenter();
        }, 1000);
    }

    /**
     * Uses the notifying setter, unlike the silent presenter updates made while building the mixed
     * list.
     */
    private void restorePresenter() {
        getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameter(mixedStreamModel.getUser().getUserId());
    }

    /**
     * Emits the mixed stream as off, re-emits every active entry with its stored flags, then
     * restores a real presenter.
     */
    private void disableMixStream() {
        mixStreamingActive = false;
        LPMediaModel model = mixedStreamModel.getMediaModel();
        model.audioOn = false;
        model.videoOn = false;
        mediaPublishSubject.onNext(model);
        for (IMediaModel user : activeMediaList) {
            mediaPublishSubject.onNext(user);
        }
        // A presenter other than the mixed id was set silently during mixing and is the one to
        // restore; otherwise lastPresenterId from the last active-user list is used.
        if (!getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().getParameter().equals(model.getUser().getUserId())) {
            lastPresenterId = (String) getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().getParameter();
        }
        getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameter(lastPresenterId);
    }

    /**
     * Compares any-audio and any-video over the active list before and after the change: an entry
     * with the same media id is updated in place while still on, or removed once both flags are
     * off.
     */
    private void onMediaChanged(LPMediaModel mediaModel) {
        boolean isAnyVideoOn = hasAnyVideoOn(activeMediaList);
        boolean isAnyAudioOn = hasAnyAudioOn(activeMediaList);
        boolean isExisted = false;
        for (Iterator<IMediaModel> userI = activeMediaList.iterator(); userI.hasNext(); ) {
            IMediaModel user = userI.next();
            if (user.getMediaId().equals(mediaModel.getMediaId())) {
                isExisted = true;
                if (mediaModel.videoOn || mediaModel.audioOn) {
                    if (user instanceof LPResRoomActiveUserModel) {
                        ((LPResRoomActiveUserModel) user).videoOn = mediaModel.videoOn;
                        ((LPResRoomActiveUserModel) user).audioOn = mediaModel.audioOn;
                    } else if (user instanceof LPMediaModel) {
                        ((LPMediaModel) user).videoOn = mediaModel.videoOn;
                        ((LPMediaModel) user).audioOn = mediaModel.audioOn;
                    }
                } else {
                    // Removing through the list while iterating is safe only because the loop
                    // breaks right after.
                    activeMediaList.remove(user);
                }
                break;
            }
        }
        if (!isExisted) {
            // An unknown media id is appended even when both of its flags are off.
            activeMediaList.add(mediaModel);
        }
        boolean newAnyVideoOn = hasAnyVideoOn(activeMediaList);
        boolean newAnyAudioOn = hasAnyAudioOn(activeMediaList);
        // Null only before start, which creates this subject.
        if (mediaPublishSubject == null) {
            return;
        }
        // While mixing, only a flip of the aggregate is emitted: the first stream turning video on
        // changes false to true and emits, a second one keeps true and emits nothing. Without
        // mixing, every change is forwarded.
        if (mixStreamingActive) {
            mixedStreamModel.audioOn = newAnyAudioOn;
            mixedStreamModel.videoOn = newAnyVideoOn;
            if (isAnyAudioOn != newAnyAudioOn ||
                    isAnyVideoOn != newAnyVideoOn) {
                mediaPublishSubject.onNext(mixedStreamModel);
            }
        } else {
            mediaPublishSubject.onNext(mediaModel);
        }
    }

    /**
     * Subjects are completed first so observers receive onComplete, then each upstream
     * subscription is passed to LPRxUtils.dispose.
     */
    private void unSubscribeObservers() {
        if (activeUsersSubject != null) {
            activeUsersSubject.onComplete();
        }
        if (speakApplySubject != null) {
            speakApplySubject.onComplete();
        }
        if (speakResponseSubject != null) {
            speakResponseSubject.onComplete();
        }
        if (speakApplyDenySubject != null) {
            speakApplyDenySubject.onComplete();
        }
        if (mediaDenySubject != null) {
            mediaDenySubject.onComplete();
        }
        if (studentDrawingAuthSubject != null) {
            studentDrawingAuthSubject.onComplete();
        }
        if (mediaPublishSubject != null) {
            mediaPublishSubject.onComplete();
        }
        if (speakApplyResResultSubject != null) {
            speakApplyResResultSubject.onComplete();
        }
        LPRxUtils.dispose(raiseHandCountDownSubscription);
        LPRxUtils.dispose(activeUsersSubscription);
        LPRxUtils.dispose(mediaSubscription);
        LPRxUtils.dispose(mediaPublishDenySubscription);
        LPRxUtils.dispose(subscriptionOfUserOut);
        LPRxUtils.dispose(pendingSubscription);
        LPRxUtils.dispose(mediaRepublishDenySubscription);
        LPRxUtils.dispose(reLoginSubscription);
        LPRxUtils.dispose(speakApplySubscription);
        LPRxUtils.dispose(speakApplyDenySubscription);
        LPRxUtils.dispose(speakApplyResSubscription);
        LPRxUtils.dispose(presenterChangeSubscription);
        LPRxUtils.dispose(subscriptionOfUserIn);
        LPRxUtils.dispose(subscriptionOfStudentDrawingAuth);
        LPRxUtils.dispose(speakApplyResResultSubscription);
        LPRxUtils.dispose(mixStreamSubscription);
    }

    @Override
    public void destroy() {
        unSubscribeObservers();
        // After this, getSpeakQueueList returns an empty list because it checks for a null player.
        player = null;
        applyUserList.clear();
        activeMediaList.clear();
    }

    @Override
    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        // Delivers on the main thread and replays the latest list to new subscribers.
        return activeUsersSubject.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void requestActiveUsers() {
        getLPSDKContext().getRoomServer().requestUserActive();
    }

    @Override
    public void controlRemoteSpeak(String userId, boolean video_on, boolean audio_on) {
        // Ignores an empty id and the teacher's own id; otherwise sends the requested flags with
        // speak_state 0 for a user built from the id alone.
        if (TextUtils.isEmpty(userId) || (getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getTeacherUser().getUserId().equals(userId))) {
            return;
        }
        LPResRoomMediaControlModel speakControlModel = new LPResRoomMediaControlModel();
        LPUserModel user = new LPUserModel(userId);
        speakControlModel.user = user;
        speakControlModel.audio_on = audio_on;
        speakControlModel.video_on = video_on;
        speakControlModel.speak_state = 0;
        getLPSDKContext().getRoomServer().requestMediaRemoteControlTrigger(speakControlModel);
    }

    @Override
    public void requestSpeakApply() {
        // Audition users cannot apply at all.
        if (getLPSDKContext().isAudition()) {
            return;
        }
        // liveMaxSpeakers of -1 means no limit; otherwise, for example, a limit of 6 with 6
        // entries in the player map reports an error and sends nothing.
        if (getLPSDKContext().getPartnerConfig().liveMaxSpeakers != -1 && player.getChmUserMediaModel().size() >= getLPSDKContext().getPartnerConfig().liveMaxSpeakers) {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(-20L, "超出最大上麦人数"));
            return;
        }
        if (getLPSDKContext().getGlobalVM().getForbidRaiseHandStatus()) {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(-22L, "已禁止举手"));
            return;
        }
        getLPSDKContext().getRoomServer().requestStuSpeakApply(getLPSDKContext().getCurrentUser());
    }

    @Override
    public void requestSpeakApply(OnSpeakApplyCountDownListener listener) {
        if (getLPSDKContext().isAudition()) {
            return;
        }
        if (getLPSDKContext().getGlobalVM().getForbidRaiseHandStatus()) {
            if (listener != null) {
                listener.onTimeOut();
            }
            // A forbidden raise hand ends the listener's wait at once before the error is
            // reported.
            getLPSDKContext().getRoomErrorListener().onError(new LPError(-22L));
            return;
        }
        getLPSDKContext().getRoomServer().requestStuSpeakApply(getLPSDKContext().getCurrentUser());
        final int timeout = getLPSDKContext().getPartnerConfig().getRaiseHandTimeout();//以秒为单位
        // Example: a timeout of 30 seconds gives 300 ticks, so the listener sees elapsed values 0
        // to 29900 ms against a total of 30000, and completion comes after the last tick.
        final long yield = timeout * 10;//以100毫秒为单位
        // Any earlier countdown is disposed so only one runs at a time.
        LPRxUtils.dispose(raiseHandCountDownSubscription);
        raiseHandCountDownSubscription = Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                .take(yield)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (listener != null)
                        listener.onTimeCountDown((int) (aLong * 100), (int) (timeout * 1000L));
                }, Throwable::printStackTrace, new Action() {
                    @Override
                    public void run() {
                        // On natural completion the application is withdrawn before the listener
                        // hears of the timeout.
                        cancelSpeakApply();
                        if (listener != null)
                            listener.onTimeOut();
                    }
                });
    }

    @Override
    public void closeOtherSpeak(String userId) {
        if (TextUtils.isEmpty(userId) || (getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getTeacherUser().getUserId().equals(userId))) {
            return;
        }
        LPResRoomMediaControlModel speakControlModel = new LPResRoomMediaControlModel();
        LPMediaModel mediaModel = getSpeakingMedia(userId);
        if (mediaModel == null) {
            return;
        }
        speakControlModel.user = mediaModel.user;
        speakControlModel.audio_on = false;
        speakControlModel.video_on = false;
        speakControlModel.speak_state = 1;
        getLPSDKContext().getRoomServer().requestMediaRemoteControlTrigger(speakControlModel);
    }

    @Override
    public Observable<IMediaModel> getObservableOfSpeakApply() {
        // Created on demand if a caller asks before one exists.
        if (speakApplySubject == null) {
            speakApplySubject = BehaviorSubject.create();
        }
        return speakApplySubject;
    }

    @Override
    @Deprecated
    public Observable<IMediaModel> getObservableOfSpeakApplyDeny() {
        if (speakApplyDenySubject == null) {
            speakApplyDenySubject = BehaviorSubject.create();
        }
        return speakApplyDenySubject;
    }

    @Override
    public void agreeSpeakApply(String userId) {
        for (LPUserModel lpUserModel : applyUserList) {
            if (lpUserModel.getUserId().equals(userId)) {
                getLPSDKContext().getRoomServer().responseStuSpeakApply(lpUserModel, true);
                break;
            }
        }
    }

    @Override
    public void disagreeSpeakApply(String userId) {
        for (LPUserModel lpUserModel : applyUserList) {
            if (lpUserModel.getUserId().equals(userId)) {
                getLPSDKContext().getRoomServer().responseStuSpeakApply(lpUserModel, false);
                break;
            }
        }
    }

    @Override
    public void cancelSpeakApply() {
        if (getLPSDKContext().isAudition()) {
            return;
        }
        LPRxUtils.dispose(raiseHandCountDownSubscription);
        getLPSDKContext().getRoomServer().responseStuSpeakApply(getLPSDKContext().getCurrentUser(), false);
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfSpeakResponse() {
        if (speakResponseSubject == null) {
            speakResponseSubject = BehaviorSubject.create();
        }
        return speakResponseSubject;
    }

    @Override
    public BehaviorSubject<IMediaModel> getObservableOfMediaPublish() {
        // Returns the field directly, so it is null until start has run.
        return mediaPublishSubject;
    }

    @Override
    public Observable<IMediaModel> getObservableOfMediaDeny() {
        if (mediaDenySubject == null) {
            mediaDenySubject = BehaviorSubject.create();
        }
        return mediaDenySubject;
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfMediaControl() {
        // The map only widens the element type; each call returns a new observable over the
        // recorder's subject.
        return getLPSDKContext().getAVManager().getRecorder().getMediaControlModelPublishSubject().map(
                controlModel -> {
                    return toMediaControlModel(controlModel);
                }
        );
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfMediaControlDeny() {
        // Relies on the recorder being an LPRecorderImpl, since the deny subject is read through
        // that cast.
        return ((LPRecorderImpl) getLPSDKContext().getAVManager().getRecorder()).getMediaControlDenyPublishSubject().map(new Function<LPResRoomMediaControlModel, IMediaControlModel>() {
            @Override
            public IMediaControlModel apply(LPResRoomMediaControlModel lpResRoomMediaControlModel) throws Exception {
                return toControlModel(lpResRoomMediaControlModel);
            }

            private IMediaControlModel toControlModel(LPResRoomMediaControlModel controlModel) {
                return controlModel;
            }
        });
    }

    /**
     * Player map lookup by user id; null means the user is not speaking.
     */
    private LPMediaModel getSpeakingMedia(String userId) {
        if (player.getChmUserMediaModel().containsKey(userId)) {
            return player.getChmUserMediaModel().get(userId);
        }
        return null;
    }

    @Override
    public void requestSwitchPresenter(String targetUserId) {
        // Only a teacher may switch, to a non-empty target that is not already presenter, and only
        // when the partner config enables switching with a non-zero value.
        if (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Teacher
                && !TextUtils.isEmpty(targetUserId)
                && !targetUserId.equals(getPresenter())
                && getLPSDKContext().getPartnerConfig().isEnableSwitchPresenter != 0)
            getLPSDKContext().getRoomServer().requestSwitchPresenter(targetUserId);
    }

    @Override
    public List<IMediaModel> getSpeakQueueList() {
        // Returns a snapshot copy; an empty list once destroy has cleared the player.
        if (player == null || player.getChmUserMediaModel() == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(player.getChmUserMediaModel().values());
    }

    @Override
    public List<IUserModel> getApplyList() {
        // A copy, so callers cannot change the queue through it.
        return new ArrayList<>(applyUserList);
    }

    @Override
    public List<String> getStudentsDrawingAuthList() {
        // Returns the live list, so callers see later broadcasts and local changes.
        return studentsDrawingAuthList;
    }

    @Override
    public LPError requestStudentDrawingAuthChange(boolean newDrawingAuth, String userModelNumber) {
        // Non-staff callers get an error built from -28; a change that would not alter the list
        // gets one built from -29; null means the request was sent.
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            return LPError.getNewError(-28L);
        }
        LPReRoomStudentAuthModel lpReRoomStudentAuthModel = new LPReRoomStudentAuthModel();
        if (newDrawingAuth && !studentsDrawingAuthList.contains(userModelNumber)) {
            // The local list is updated before sending, and the whole list is sent, not just this
            // student.
            studentsDrawingAuthList.add(userModelNumber);
        } else if (!newDrawingAuth && studentsDrawingAuthList.contains(userModelNumber)) {
            studentsDrawingAuthList.remove(userModelNumber);
        } else {
            return LPError.getNewError(-29L);
        }
        // The same list instance is sent that the next auth broadcast will clear and refill.
        lpReRoomStudentAuthModel.studentsPaintAuth = studentsDrawingAuthList;
        getLPSDKContext().getRoomServer().requestStudentDrawingAuth(true, lpReRoomStudentAuthModel);
        return null;
    }

    @Override
    @Nullable
    public String getPresenter() {
        return (String) getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().getParameter();
    }

    @Override
    public Flowable<String> getObservableOfPresenterChange() {
        // A new Flowable per call over the shared presenter holder.
        return getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().newObservableOfParameterChanged();
    }

    @Override
    public PublishSubject<Boolean> getPublishSubjectOfStudentDrawingAuth() {
        return studentDrawingAuthSubject;
    }

    @Override
    public IMediaModel getMixedStreamingModel() {
        // Always the same reused instance, whose fields change as mixing state changes.
        return mixedStreamModel;
    }

    @Override
    public boolean isSpeakersFull() {
        // -1 means unlimited, so it is never full; otherwise full once the player map holds at
        // least the limit.
        if (getLPSDKContext().getPartnerConfig().liveMaxSpeakers == -1) {
            return false;
        }
        return player.getChmUserMediaModel().size() >= getLPSDKContext().getPartnerConfig().liveMaxSpeakers;
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfSpeakApplyResResult() {
        if (speakApplyResResultSubject == null) {
            speakApplyResResultSubject = BehaviorSubject.create();
        }
        return speakApplyResResultSubject;
    }

    /**
     * True if any entry or any of its extra streams has video on; an empty list gives false.
     */
    private boolean hasAnyVideoOn(List<IMediaModel> userModelList) {
        for (Iterator iterator = userModelList.iterator(); iterator.hasNext(); ) {
            IMediaModel activeUserModel = (IMediaModel) iterator.next();
            if (activeUserModel.isVideoOn()) {
                return true;
            }
            if (activeUserModel.hasExtraStreams()) {
                for (IMediaModel extUser : activeUserModel.getExtraStreams()) {
                    if (extUser.isVideoOn()) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Same scan as hasAnyVideoOn, but for audio.
     */
    private boolean hasAnyAudioOn(List<IMediaModel> userModelList) {
        for (Iterator iterator = userModelList.iterator(); iterator.hasNext(); ) {
            IMediaModel activeUserModel = (IMediaModel) iterator.next();
            if (activeUserModel.isAudioOn()) {
                return true;
            }
            if (activeUserModel.hasExtraStreams()) {
                for (IMediaModel extUser : activeUserModel.getExtraStreams()) {
                    if (extUser.isAudioOn()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Identity conversion that only widens the type for the Rx map.
     */
    private static IMediaControlModel toMediaControlModel(LPResRoomMediaControlModel model) {
        return model;
    }

    private static IMediaControlModel toSpeakApplyResultModel(LPResRoomMediaControlModel lpResRoomMediaControlModel) {
        return lpResRoomMediaControlModel;
    }

    private static IMediaControlModel toSpeakApplyResModel(LPResRoomMediaControlModel lpResRoomMediaControlModel) {
        return lpResRoomMediaControlModel;
    }
}
