/*
 * A "user_out" body; Gson fills userId from the JSON field "user_id".
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomUserOutModel {
    @SerializedName("user_id")
    public String userId;

    public String getSenderUserId() {
        return userId;
    }
}
