package com.baijiayun.videoplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * A video's play info: for each definition type (VideoDefinition.getType()) its CDN addresses.
 */
public class VideoItem {
    @SerializedName("video_id")
    public long videoId;
    public String title;
    public int duration;
    /**
     * Plain address, used when no play info is given; also the message of error 5300.
     */
    public String url;
    @SerializedName("play_info")
    public Map<String, List<PlayItem>> playInfo;
    @SerializedName("subtitle")
    public List<SubtitleItem> subtitleItems;
    public String watermark;

    public static class PlayItem {
        public String cdn;
        public String url;
        public long size;
    }
}
