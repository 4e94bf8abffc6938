package com.nj.baijiayun.module_common.bean;

/**
 * One comment on a course: created_at is unix seconds, grade the star rating (both as text).
 */
public class CommentsBean {
    private int id;
    private String user_nickname;
    private String avatar;
    private String content;
    private String created_at;
    private String grade;

    public int getId() {
        return id;
    }

    public String getUser_nickname() {
        return user_nickname;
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

    public String getGrade() {
        return grade;
    }
}
