/*
 * Builds a MockSignalServer over the given SAEngine and a GlobalVM on top of it, and sets a fixed
 * current user. It watches the server's media_publish messages and keeps the last user of Teacher
 * type as the teacher. onDestroy disposes that watch, then destroys the server, which completes
 * all its message streams, and drops the room listener.
 */
package com.baijiayun.playback.mocklive;

import android.content.Context;

import com.baijiayun.playback.bean.models.LPUserModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.context.OnLiveRoomListener;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.mockserver.LPWSServer;
import com.baijiayun.playback.mockserver.MockSignalServer;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.GlobalVM;

import io.reactivex.disposables.Disposable;

/**
 * A playback room's context: its server replays the recording's signals. The viewer is a student;
 * the teacher is the one whose media the recording shows.
 */
public class LPSDKContextImpl implements LPSDKContext {
    private final MockSignalServer roomServer;
    private final GlobalVM globalVM;
    private final LPUserModel currentUser = new LPUserModel();
    /**
     * Null until a teacher's media_publish arrives; each later teacher publish replaces it.
     */
    private IUserModel teacherUser;
    private OnLiveRoomListener roomListener;
    private final Disposable teacherSubscription;

    public LPSDKContextImpl(Context context, SAEngine engine) {
        roomServer = new MockSignalServer(engine);
        globalVM = new GlobalVM(roomServer);
        // The viewer's id and number are fixed at "0"; its type keeps the Student default.
        currentUser.userId = "0";
        currentUser.number = "0";
        currentUser.name = "playback";
        // Media messages from non-teachers or without a user are ignored; errors are only printed.
        teacherSubscription = roomServer.getObservableOfMedia().subscribe(model -> {
            if (model.user != null && model.user.getType() == PBConstants.LPUserType.Teacher) teacherUser = model.user;
        }, Throwable::printStackTrace);
    }

    @Override
    public void setRoomListener(OnLiveRoomListener listener) {
        roomListener = listener;
    }

    @Override
    public LPWSServer getRoomServer() {
        return roomServer;
    }

    @Override
    public GlobalVM getGlobalVM() {
        return globalVM;
    }

    @Override
    public IUserModel getCurrentUser() {
        return currentUser;
    }

    @Override
    public IUserModel getTeacherUser() {
        return teacherUser;
    }

    @Override
    public void onDestroy() {
        LPRxUtils.dispose(teacherSubscription);
        roomServer.destroy();
        roomListener = null;
    }
}
