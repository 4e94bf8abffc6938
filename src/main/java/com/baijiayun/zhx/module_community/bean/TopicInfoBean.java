/*
 * Holds one row of a topic list: the topic list, starred and taken-part requests all answer pages
 * of this type, and the hot page's topics use it too.
 */
package com.baijiayun.zhx.module_community.bean;

import java.util.List;

/**
 * One topic of a topic list. created_at is either a formatted time (it holds a ':') or unix
 * seconds.
 */
public class TopicInfoBean {
    private int id;
    private int question_id;
    private String title;
    private String content;
    /**
     * Image addresses of the topic; if the JSON has no such field, Gson leaves it null.
     */
    private List<String> content_img;
    private int is_anonymity;
    private String avatar;
    private String user_nickname;
    private String created_at;
    private String group_name;
    /**
     * Counts are plain ints, so a count missing from the JSON parses as 0.
     */
    private int read_count;
    private int like_count;
    private int comment_count;

    public int getId() {
        return id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getContent_img() {
        return content_img;
    }

    public int getIs_anonymity() {
        return is_anonymity;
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

    public String getGroup_name() {
        return group_name;
    }

    public int getRead_count() {
        return read_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getComment_count() {
        return comment_count;
    }
}
