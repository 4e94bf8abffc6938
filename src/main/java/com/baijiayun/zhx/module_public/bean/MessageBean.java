/*
 * One message as returned by the getMessage list and nested in NewestNoticeBean. NoticeAdapter
 * reports message_type on a tap, chooses the icon from is_read, and parses created_at to an int
 * for display.
 */
package com.baijiayun.zhx.module_public.bean;

/**
 * 一条消息。message_type：1 课程通知，2 系统通知，3 订单通知；created_at 为秒级时间戳字符串
 */
public class MessageBean {
    private int id;
    private int message_type;
    private String message_info;
    private String created_at;
    private int is_read;

    public int getId() {
        return id;
    }

    public int getMessage_type() {
        return message_type;
    }

    public String getMessage_info() {
        return message_info;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getIs_read() {
        return is_read;
    }
}
