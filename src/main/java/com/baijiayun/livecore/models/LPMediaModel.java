/*
 * A Gson-mapped description of one user stream, with fields read from JSON keys. getMediaId falls
 * back through mediaId, then the embedded user's id, then userId. The source type comes from the
 * stream type that LPMediaIdUtils reads out of that id.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.utils.LPMediaIdUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One stream of a user. Its media id is the user id for the main camera, else
 * "userId_streamType" (see LPConstants.MediaSourceType).
 */
public class LPMediaModel implements IMediaModel {
    public LPUserModel user;
    @SerializedName("class_id")
    public String classId;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("audio_on")
    public boolean audioOn;
    @SerializedName("video_on")
    public boolean videoOn;
    @SerializedName("message_type")
    public String messageType;
    @SerializedName("is_screen_share")
    public boolean isScreenShare;
    @SerializedName("keep_alive")
    public boolean keepAlive;
    /**
     * No SerializedName, so Gson maps the JSON key link_type by the field's own name.
     */
    public int link_type;
    @SerializedName("publish_server")
    public String publishServer;
    @SerializedName("publish_index")
    public int publishIndex;
    @SerializedName("media_id")
    public String mediaId;

    @Override
    public LPUserModel getUser() {
        return user;
    }

    @Override
    public String getMediaId() {
        // For example, with mediaId null and user holding id "5", the result is "5" even if userId
        // differs; userId is used only when both are null.
        return mediaId != null ? mediaId : user != null ? user.userId : userId;
    }

    public LPConstants.MediaSourceType getMediaSourceType() {
        LPConstants.MediaSourceType[] types = LPConstants.MediaSourceType.values();
        int type = LPMediaIdUtils.getMediaType(getMediaId());
        // Any out-of-range type, negative ones included, falls back to MainCamera; for example, 4
        // maps to Media and 9 to MainCamera.
        return type >= 0 && type < types.length ? types[type] : LPConstants.MediaSourceType.MainCamera;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    /**
     * Always false, with an empty new list below: this model carries no extra streams.
     */
    @Override
    public boolean hasExtraStreams() {
        return false;
    }

    @Override
    public List<IMediaModel> getExtraStreams() {
        return new ArrayList<>();
    }
}
