package com.baijiayun.playback.bean.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A document of the room: the image of each page, and the animated version's address if any.
 * Document "0" is the whiteboard, whose pages are blank.
 */
public class LPResRoomDocListModel {
    public String id;
    public String name;
    @SerializedName("ppt_url")
    public String pptUrl;
    public List<String> pages;
}
