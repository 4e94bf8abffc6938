/*
 * An active user read by Gson, with its own stream flags, media id and nested extra streams. It
 * can point at a separate owner user, and getMediaModel turns it into an LPMediaModel. The media
 * id and the owner fall back to this object when unset.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A user with a stream on, and the user's extra streams (extMedia).
 */
public class LPResRoomActiveUserModel extends LPUserModel {
    @SerializedName("video_on")
    public boolean videoOn;
    @SerializedName("audio_on")
    public boolean audioOn;
    @SerializedName("media_id")
    public String mediaId;
    /**
     * Nested entries are of the same type, so each one may hold its own extMedia.
     */
    @SerializedName("ext_media")
    public List<LPResRoomActiveUserModel> extMedia;
    /**
     * transient keeps Gson from reading or writing this flag.
     */
    public transient boolean isMixedStream;
    /**
     * While null, getUser returns this object.
     */
    private LPUserModel user;

    public void setUser(LPUserModel user) {
        this.user = user;
    }

    @Override
    public IUserModel getUser() {
        return user != null ? user : this;
    }

    @Override
    public String getMediaId() {
        return mediaId != null ? mediaId : getUser().getUserId();
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public boolean hasExtraStreams() {
        return extMedia != null && !extMedia.isEmpty();
    }

    @Override
    public List<IMediaModel> getExtraStreams() {
        // Returns a new list, so changes to it do not touch extMedia.
        return extMedia == null ? new ArrayList<>() : new ArrayList<>(extMedia);
    }

    public LPMediaModel getMediaModel() {
        LPMediaModel model = new LPMediaModel();
        IUserModel owner = getUser();
        // getUser returns either the set user or this, and both are LPUserModel, so the cast
        // branch is the one taken.
        model.user = owner instanceof LPUserModel ? (LPUserModel) owner : this;
        // For example, with user set to id "8" and mediaId null, both userId and mediaId become
        // "8".
        model.userId = owner.getUserId();
        model.mediaId = getMediaId();
        model.videoOn = videoOn;
        model.audioOn = audioOn;
        return model;
    }
}
