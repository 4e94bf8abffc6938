/*
 * Media publish message: who publishes and whether video and audio are on; getUser exposes the
 * user as IUserModel.
 */
package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.google.gson.annotations.SerializedName;

public class LPMediaModel {
    public LPUserModel user;
    @SerializedName("video_on")
    public boolean videoOn;
    @SerializedName("audio_on")
    public boolean audioOn;

    public IUserModel getUser() {
        return user;
    }
}
