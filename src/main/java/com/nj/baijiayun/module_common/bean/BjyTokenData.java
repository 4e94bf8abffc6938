package com.nj.baijiayun.module_common.bean;

/**
 * What the player needs for one lesson: a video (video_id + token), a live room (room_id + sign)
 * or a playback (room_id + session_id + token, play_type 4).
 */
public class BjyTokenData {
    protected String title;
    protected int play_type;
    protected String video_id;
    protected String room_id;
    protected String session_id;
    protected String token;
    protected String sign;

    public String getTitle() {
        return title;
    }

    public int getPlay_type() {
        return play_type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }
}
