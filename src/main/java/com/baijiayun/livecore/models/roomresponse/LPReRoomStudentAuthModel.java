/*
 * Gson body listing, as strings, the students who have paint authorization.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPReRoomStudentAuthModel {
    @SerializedName("students_paint_auth")
    public List<String> studentsPaintAuth;
}
