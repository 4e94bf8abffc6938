/*
 * Wraps the room server for room-wide state: user_in and user_out messages as typed observables, a
 * raise-hand ban flag updated from forbid_raise_hand messages, and a presenter value that nothing
 * here writes.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.utils.LPKVOSubject;

import io.reactivex.Observable;

/**
 * Room-wide state: users coming and going, the presenter, and whether hands may be raised.
 */
public class LPGlobalViewModel extends LPBaseViewModel {
    private final LPRoomServer server;
    private final LPKVOSubject<String> presenter = new LPKVOSubject<>();
    private boolean forbidRaiseHand;

    public LPGlobalViewModel(LPRoomServer server) {
        // No SDK context, so getLPSDKContext returns null here.
        super(null);
        this.server = server;
        // Subscribed from construction and never disposed here; the flag stays false until the
        // first message and is written on the main thread.
        server.getObservableOf("forbid_raise_hand").subscribe(json -> forbidRaiseHand = json.get("forbid").getAsBoolean(), Throwable::printStackTrace);
    }

    public Observable<LPResRoomUserInModel> getPublishSubjectUserIn() {
        return server.getObservableOf("user_in", LPResRoomUserInModel.class);
    }

    public Observable<LPResRoomUserOutModel> getPublishSubjectUserOut() {
        return server.getObservableOf("user_out", LPResRoomUserOutModel.class);
    }

    public LPKVOSubject<String> getSubjectObjectOfPresenter() {
        return presenter;
    }

    public boolean getForbidRaiseHandStatus() {
        return forbidRaiseHand;
    }
}
