/*
 * A stream entry: its owner, media id, audio and video state, and any extra streams.
 */
package com.baijiayun.livecore.models.imodels;

import java.util.List;

public interface IMediaModel {
    IUserModel getUser();

    String getMediaId();

    boolean isVideoOn();

    boolean isAudioOn();

    boolean hasExtraStreams();

    List<IMediaModel> getExtraStreams();
}
