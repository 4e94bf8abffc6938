/*
 * One comment from getCommentList. The two counts and the two status flags are the only fields
 * with setters, so they are what a caller can change in place after a doComment call. Every other
 * field stays as parsed.
 */
package com.baijiayun.zhx.module_public.bean;

/**
 * 资讯评论。like_status / oppose_status：1 已操作，2 未操作
 */
public class NewsCommentBean {
    private int id;
    private String user_nickname;
    private String avatar;
    private String content;
    private long created_at;
    private int support;
    /**
     * Count of opposing votes; it changes together with oppose_status when set from outside.
     */
    private int oppose;
    private int like_status;
    private int oppose_status;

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

    public long getCreated_at() {
        return created_at;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getOppose() {
        return oppose;
    }

    public void setOppose(int oppose) {
        this.oppose = oppose;
    }

    public int getLike_status() {
        return like_status;
    }

    public void setLike_status(int like_status) {
        this.like_status = like_status;
    }

    public int getOppose_status() {
        return oppose_status;
    }

    public void setOppose_status(int oppose_status) {
        this.oppose_status = oppose_status;
    }
}
