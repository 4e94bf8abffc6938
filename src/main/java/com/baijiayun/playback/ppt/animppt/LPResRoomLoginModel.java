/*
 * Plain data holder filled by Gson from the login answer; timestamp, code and started have no
 * annotation and use their field names as JSON keys.
 */
package com.baijiayun.playback.ppt.animppt;

import com.baijiayun.playback.context.PBConstants;
import com.google.gson.annotations.SerializedName;

/**
 * The room server's login answer, as the slides page expects it.
 */
public class LPResRoomLoginModel {
    @SerializedName("message_type")
    public String messageType;
    @SerializedName("class_id")
    public String classId;
    @SerializedName("user_id")
    public String userId;
    public long timestamp;
    public int code;
    public boolean started;
    @SerializedName("speak_state")
    public PBConstants.LPSpeakState speakState;
    @SerializedName("user_count")
    public int userCount;
    @SerializedName("link_type")
    public PBConstants.LPLinkType linkType;
    @SerializedName("teacher_switchable")
    public int teacherSwitchable;
    @SerializedName("switch_class")
    public int switchClass;
    @SerializedName("agent_policy")
    public int agentPolicy;
    @SerializedName("agent_id")
    public String agentId;
    @SerializedName("accu_user_count")
    public int accuUserCount;
    @SerializedName("send_to")
    public String sendTo;
}
