/*
 * The API returns an article and its comments through separate calls, getNewsDetail and
 * getCommentList, and the setters let one object carry both results.
 */
package com.baijiayun.zhx.module_public.bean;

import java.util.List;

/**
 * 资讯详情页的数据：正文和第一页评论
 */
public class NewsBean {
    private NewsInfoBean newsInfo;
    private List<NewsCommentBean> comments;

    public NewsInfoBean getNewsInfo() {
        return newsInfo;
    }

    public void setNewsInfo(NewsInfoBean newsInfo) {
        this.newsInfo = newsInfo;
    }

    public List<NewsCommentBean> getComments() {
        return comments;
    }

    public void setComments(List<NewsCommentBean> comments) {
        this.comments = comments;
    }
}
