package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.network.LPRoomServer;

import io.reactivex.Observable;

/**
 * The room's streams from the server's media messages: "media_publish" as a stream starts,
 * stops or changes, "media_republish" when it is published again; the mixed stream's own changes
 * come apart ("media_mixed").
 */
public class LPMediaViewModel extends LPBaseViewModel {
    private final LPRoomServer server;

    public LPMediaViewModel(LPRoomServer server) {
        super(null);
        this.server = server;
    }

    public Observable<LPMediaModel> getObservableOfMedia() {
        return server.getObservableOf("media_publish", LPMediaModel.class);
    }

    public Observable<LPMediaModel> getObservableOfMediaChange() {
        return server.getObservableOf("media_republish", LPMediaModel.class);
    }

    /**
     * Every change of a stream, published or republished.
     */
    public Observable<LPMediaModel> getObservableOfMediaChanged() {
        return getObservableOfMedia().mergeWith(getObservableOfMediaChange());
    }

    public Observable<LPMediaModel> getObservableOfMixStreamMedia() {
        return server.getObservableOf("media_mixed", LPMediaModel.class);
    }
}
