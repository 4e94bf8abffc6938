package com.baijiayun.playback.context;

import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.mockserver.LPWSServer;
import com.baijiayun.playback.viewmodel.GlobalVM;

/**
 * What a playback room's view models share: the (replayed) room server, the global state and the
 * users.
 */
public interface LPSDKContext {
    void setRoomListener(OnLiveRoomListener listener);

    LPWSServer getRoomServer();

    GlobalVM getGlobalVM();

    IUserModel getCurrentUser();

    IUserModel getTeacherUser();

    void onDestroy();
}
