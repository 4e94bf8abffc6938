/*
 * The article body returned by getNewsDetail; it has only getters. id is an int here, though
 * getNewsDetail takes the id as a String.
 */
package com.baijiayun.zhx.module_public.bean;

/**
 * 资讯详情
 */
public class NewsInfoBean {
    private int id;
    private String information_title;
    private String content;
    private long updated_at;

    public int getId() {
        return id;
    }

    public String getInformation_title() {
        return information_title;
    }

    public String getContent() {
        return content;
    }

    public long getUpdated_at() {
        return updated_at;
    }
}
