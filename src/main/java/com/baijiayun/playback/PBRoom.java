/*
 * Contract of a playback room. enterRoom launches it and reports progress, failure or success to
 * an LPLaunchListener. A video player is bound to it, and it hands out the view models for chat,
 * documents, users, tools, slides and shapes. Room events reach callers as RxJava observables:
 * video status, media playing, user count, announcements and broadcast key-value pairs. It also
 * exposes values from the playback's data, such as the audio URL, record type, room id and token,
 * picture hosts and feature flags, and whether the playback is offline.
 */
package com.baijiayun.playback;

import com.baijiayun.playback.bean.models.LPKVModel;
import com.baijiayun.playback.bean.models.imodels.IAnnouncementModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.OnLiveRoomListener;
import com.baijiayun.playback.mocklive.LPLaunchListener;
import com.baijiayun.playback.viewmodel.ChatVM;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.OnlineUserVM;
import com.baijiayun.playback.viewmodel.PPTVM;
import com.baijiayun.playback.viewmodel.ShapeVM;
import com.baijiayun.playback.viewmodel.ToolBoxVM;
import com.baijiayun.videoplayer.IBJYVideoPlayer;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

/**
 * A playback room: a recorded class replayed with its video.
 */
public interface PBRoom {
    void enterRoom(LPLaunchListener launchListener);

    void bindPlayer(IBJYVideoPlayer player);

    IBJYVideoPlayer getPlayer();

    String getAudioUrl();

    String getPackageSignalFile();

    Observable<Boolean> getObservableOfVideoStatus();

    void setMessageModeTAOnly(boolean taOnly);

    IUserModel getCurrentUser();

    IUserModel getTeacherUser();

    ChatVM getChatVM();

    DocListVM getDocListVM();

    OnlineUserVM getOnlineUserVM();

    ToolBoxVM getToolBoxVM();

    PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface fragment);

    /**
     * Shape events go to the given listener, such as a ShapeDispatcher feeding one whiteboard.
     */
    ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener listener);

    void quitRoom();

    Observable<Integer> getObservableOfUserNumberChange();

    Observable<IAnnouncementModel> getObservableOfAnnouncementChange();

    void requestAnnouncement();

    Observable<LPKVModel> getObservableOfBroadcast();

    boolean isPlayBackOffline();

    HashMap<String, String> tryLocalPPTFile();

    Observable<Boolean> getObservableOfPlayMedia();

    int getRecordType();

    long getRoomId();

    String getRoomToken();

    List<String> getBackupPicHosts();

    String getDefaultPicHost();

    boolean enablePlaybackQuizAndAnswer();

    boolean enablePlaybackQuestionAnswer();

    OnLiveRoomListener getPBRoomListener();
}
