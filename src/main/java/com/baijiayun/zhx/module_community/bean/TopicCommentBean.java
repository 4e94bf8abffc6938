/*
 * Holds one comment from a comment page, with its author's nickname, user name and avatar beside
 * the text and time.
 */
package com.baijiayun.zhx.module_community.bean;

/**
 * One comment of a topic; parent is the comment it replies to, if any.
 */
public class TopicCommentBean {
    private int id;
    private String user_nickname;
    private String user_name;
    private String avatar;
    private String content;
    private String created_at;
    /**
     * The answered comment is nested whole as the same type, so a reply carries the quoted author
     * and text without another request, and that parent can carry its own.
     */
    private TopicCommentBean parent;

    public int getId() {
        return id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public TopicCommentBean getParent() {
        return parent;
    }
}
