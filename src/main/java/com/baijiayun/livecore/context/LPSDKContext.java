/*
 * Builds and holds the objects a live room shares: the room server, the media and global view
 * models on that server, and the AV manager. Role checks read the current user's type, and partner
 * settings live in a mutable PartnerConfig. onDestroy releases the AV manager before it closes the
 * server.
 */
package com.baijiayun.livecore.context;

import android.content.Context;
import android.util.Log;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPMediaViewModel;
import com.baijiayun.livecore.wrapper.impl.LPAVManager;

import io.reactivex.Observable;

/**
 * What a live room's parts share: its server, its view models, its audio and video, the users and
 * the partner's settings.
 */
public class LPSDKContext {
    private final Context context;
    private final LPUserModel currentUser;
    private LPUserModel teacherUser;
    private final LPRoomServer roomServer;
    private final LPMediaViewModel mediaVM;
    private final LPGlobalViewModel globalVM;
    private final LPAVManager avManager;
    private final PartnerConfig partnerConfig = new PartnerConfig();
    /**
     * Default that logs code and message. setRoomErrorListener ignores null, so
     * getRoomErrorListener never returns null.
     */
    private OnRoomErrorListener roomErrorListener = error -> Log.w("LPSDKContext", error.getCode() + " " + error.getMessage());

    public LPSDKContext(Context context, String roomId, LPUserModel currentUser, String roomServerUrl, String sign, BJYRtcEngine rtcEngine) {
        this.context = context;
        this.currentUser = currentUser;
        roomServer = new LPRoomServer(roomServerUrl, roomId, sign, currentUser);
        mediaVM = new LPMediaViewModel(roomServer);
        globalVM = new LPGlobalViewModel(roomServer);
        avManager = new LPAVManager(this, rtcEngine);
        // Connect comes last, so the view models and the AV manager, which take the server or this
        // context, exist before the server starts.
        roomServer.connect();
    }

    public Context getContext() {
        return context;
    }

    public LPRoomServer getRoomServer() {
        return roomServer;
    }

    public LPMediaViewModel getMediaVM() {
        return mediaVM;
    }

    public LPGlobalViewModel getGlobalVM() {
        return globalVM;
    }

    public LPAVManager getAVManager() {
        return avManager;
    }

    /**
     * Each "relogin" event from the room server is mapped to the value 1, and its payload is
     * dropped.
     */
    public Observable<Integer> getReLoginPublishSubject() {
        return roomServer.getObservableOf("relogin").map(json -> 1);
    }

    public LPUserModel getCurrentUser() {
        return currentUser;
    }

    /**
     * Null until setTeacherUser is called.
     */
    public LPUserModel getTeacherUser() {
        return teacherUser;
    }

    public void setTeacherUser(LPUserModel teacherUser) {
        this.teacherUser = teacherUser;
    }

    /**
     * A visitor only watches: no hand raising.
     */
    public boolean isAudition() {
        // Only the Visitor type counts; for example, a Student or Assistant returns false.
        return currentUser.getType() == LPConstants.LPUserType.Visitor;
    }

    public boolean isTeacherOrAssistant() {
        return currentUser.getType() == LPConstants.LPUserType.Teacher || currentUser.getType() == LPConstants.LPUserType.Assistant;
    }

    public boolean isSupportMixStreaming() {
        return partnerConfig.supportMixStreaming;
    }

    public PartnerConfig getPartnerConfig() {
        return partnerConfig;
    }

    public OnRoomErrorListener getRoomErrorListener() {
        return roomErrorListener;
    }

    public void setRoomErrorListener(OnRoomErrorListener listener) {
        if (listener != null) roomErrorListener = listener;
    }

    public void onDestroy() {
        avManager.release();
        roomServer.close();
    }

    public interface OnRoomErrorListener {
        void onError(LPError error);
    }

    /**
     * Public fields with defaults, changed in place; isSupportMixStreaming reads
     * supportMixStreaming each time it is called, so later changes show.
     */
    public static class PartnerConfig {
        /**
         * -1 for no limit.
         */
        public int liveMaxSpeakers = 6;
        public int isEnableSwitchPresenter = 1;
        public int raiseHandTimeout = 30;
        public boolean supportMixStreaming;

        public int getRaiseHandTimeout() {
            return raiseHandTimeout;
        }
    }
}
