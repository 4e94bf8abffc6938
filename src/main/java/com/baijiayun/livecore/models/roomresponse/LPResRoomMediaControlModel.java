/*
 * Gson body of a speak or media command, exposed through IMediaControlModel; the fields keep the
 * JSON key names, and the getters return them unchanged.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

public class LPResRoomMediaControlModel implements IMediaControlModel {
    public LPUserModel user;
    public boolean audio_on;
    public boolean video_on;
    /**
     * Returned unchanged by getSpeakState; nothing here limits it to the states the interface
     * lists.
     */
    public int speak_state;

    @Override
    public IUserModel getUser() {
        return user;
    }

    @Override
    public boolean isAudioOn() {
        return audio_on;
    }

    @Override
    public boolean isVideoOn() {
        return video_on;
    }

    @Override
    public int getSpeakState() {
        return speak_state;
    }
}
