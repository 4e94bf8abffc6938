/*
 * A user from room JSON, with its id read from "id", exposed through IUserModel.
 */
package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.PBConstants;
import com.google.gson.annotations.SerializedName;

public class LPUserModel implements IUserModel {
    @SerializedName("id")
    public String userId;
    public String number;
    public String name;
    public String avatar;
    /**
     * Kept when the JSON has no type; otherwise "0" to "3" map to Student, Teacher, Assistant and
     * Visitor.
     */
    public PBConstants.LPUserType type = PBConstants.LPUserType.Student;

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
    public PBConstants.LPUserType getType() {
        return type;
    }
}
