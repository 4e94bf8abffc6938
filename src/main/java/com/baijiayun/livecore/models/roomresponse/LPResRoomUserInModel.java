/*
 * A "user_in" body, filled by Gson with the user who entered.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPUserModel;

public class LPResRoomUserInModel {
    public LPUserModel user;

    public LPUserModel getUser() {
        return user;
    }
}
