/*
 * Gson body of the active user list and the presenter's id; user_list starts as an empty list
 * rather than null.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LPResRoomActiveUserListModel {
    public List<LPResRoomActiveUserModel> user_list = new ArrayList<>();
    @SerializedName("presenter_id")
    public String presenterId;
}
