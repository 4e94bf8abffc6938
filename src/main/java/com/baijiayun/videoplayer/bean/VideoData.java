package com.baijiayun.videoplayer.bean;

/**
 * Answer of the play URL request.
 */
public class VideoData {
    public int code;
    public String msg;
    public VideoItem data;
}
