/*
 * Gson-mapped room user that also serves as its own media entry: the media id is the user id, and
 * audio and video both report off. The type is Student unless set otherwise. Equality and hash use
 * only userId, so two objects for the same id match in sets and maps.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A user of the room; as a media entry it has no stream on. Users are equal by id.
 */
public class LPUserModel implements IUserModel, IMediaModel {
    @SerializedName("id")
    public String userId;
    public String number;
    public String name;
    public String avatar;
    public LPConstants.LPUserType type = LPConstants.LPUserType.Student;

    public LPUserModel() {
    }

    public LPUserModel(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    @Override
    public IUserModel getUser() {
        return this;
    }

    @Override
    public String getMediaId() {
        return userId;
    }

    /**
     * Always off for a bare user; LPResRoomActiveUserModel overrides these with its own flags.
     */
    @Override
    public boolean isVideoOn() {
        return false;
    }

    @Override
    public boolean isAudioOn() {
        return false;
    }

    @Override
    public boolean hasExtraStreams() {
        return false;
    }

    @Override
    public List<IMediaModel> getExtraStreams() {
        return new ArrayList<>();
    }

    @Override
    public boolean equals(Object obj) {
        // String.valueOf lets a null userId be compared here and hashed below without throwing.
        return obj instanceof LPUserModel && String.valueOf(userId).equals(((LPUserModel) obj).userId);
    }

    @Override
    public int hashCode() {
        return String.valueOf(userId).hashCode();
    }
}
