/*
 * Holds one topic's detail inside TopicDetailBean. Only the star and like flags have setters, so a
 * screen can update them after a star or like request answers.
 */
package com.baijiayun.zhx.module_community.bean;

/**
 * A topic's detail. is_collect and like_status are 1 when the user has starred or liked it.
 */
public class TopicDetailInfo {
    private int id;
    private String title;
    private String content;
    private String avatar;
    private String user_nickname;
    private String created_at;
    private int is_collect;
    private int like_status;
    private String appDetailUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getIs_collect() {
        return is_collect;
    }

    /**
     * starTopic answers data.is_collect, the value to store here.
     */
    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getLike_status() {
        return like_status;
    }

    /**
     * topRate takes is_add 1 to like and 0 to undo, the same 1 and 0 as like_status.
     */
    public void setLike_status(int like_status) {
        this.like_status = like_status;
    }

    public String getAppDetailUrl() {
        return appDetailUrl;
    }
}
