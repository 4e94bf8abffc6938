/*
 * One subtitle track, parsed by Gson from VideoItem's "subtitle" list, with "is_default" mapped.
 */
package com.baijiayun.videoplayer.bean;

import com.google.gson.annotations.SerializedName;

public class SubtitleItem {
    public String name;
    public String url;
    @SerializedName("is_default")
    public boolean isDefault;
}
