package com.baijiayun.playback.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the playback info request.
 */
public class Data {
    public int code;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public PBRoomData roomData;
}
