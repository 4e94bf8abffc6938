/*
 * A "speak_apply" body: sender and speak state, 0 applying, 1 withdrawing.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPUserModel;

public class LPResRoomStuSpeakApplyModel {
    public LPUserModel from;
    public int speak_state;
}
