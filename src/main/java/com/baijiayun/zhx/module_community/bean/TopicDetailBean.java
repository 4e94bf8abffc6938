package com.baijiayun.zhx.module_community.bean;

/**
 * Response body of the topic detail request.
 */
public class TopicDetailBean {
    private TopicDetailInfo question_info;

    public TopicDetailInfo getQuestion_info() {
        return question_info;
    }
}
