/*
 * Plain holder for the id, title and duration of the current video. Setters store values without
 * checks.
 */
package com.baijiayun.videoplayer.bean;

/**
 * What is known of the video now playing.
 */
public class BJYVideoInfo {
    /**
     * Until set, the id and duration are 0 and the title is null.
     */
    private long videoId;
    private String title;
    private int duration;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
