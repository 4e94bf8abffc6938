package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.LPKVModel;
import com.baijiayun.playback.mockserver.LPWSServer;

import io.reactivex.Observable;

/**
 * Room-wide state: broadcasts (key and value) and whether the teacher plays a media file.
 */
public class GlobalVM {
    private final LPWSServer server;

    public GlobalVM(LPWSServer server) {
        this.server = server;
    }

    public Observable<LPKVModel> getObservableOfBroadcast() {
        return server.getObservableOf("broadcast_receive", LPKVModel.class);
    }

    public Observable<Boolean> getObservableOfPlayMedia() {
        return server.getObservableOf("play_media").map(json -> json.has("play") && json.get("play").getAsBoolean());
    }
}
