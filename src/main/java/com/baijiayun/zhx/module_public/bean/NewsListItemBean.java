/*
 * One row of getNewsList, read by NewsListAdapter for display.
 */
package com.baijiayun.zhx.module_public.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 资讯列表项。id 为字符串，详情页按字符串读取 news_id
 */
public class NewsListItemBean {
    private String id;
    private String information_title;
    private String picture;
    /**
     * abstract is a Java keyword and cannot be a field name, so the JSON key is mapped onto
     * summary; getAbstract keeps the key's name for callers.
     */
    @SerializedName("abstract")
    private String summary;
    private long updated_at;
    private int click_rate;
    private int comment_count;

    public String getId() {
        return id;
    }

    public String getInformation_title() {
        return information_title;
    }

    public String getPicture() {
        return picture;
    }

    public String getAbstract() {
        return summary;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public int getClick_rate() {
        return click_rate;
    }

    public int getComment_count() {
        return comment_count;
    }
}
