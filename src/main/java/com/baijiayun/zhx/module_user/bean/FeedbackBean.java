/*
 * The id and text of one submitted feedback record; both stay as parsed.
 */
package com.baijiayun.zhx.module_user.bean;

/**
 * 提交反馈后的记录
 */
public class FeedbackBean {
    private int id;
    private String feedback_info;

    public int getId() {
        return id;
    }

    public String getFeedback_info() {
        return feedback_info;
    }
}
