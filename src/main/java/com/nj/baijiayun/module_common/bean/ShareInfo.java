package com.nj.baijiayun.module_common.bean;

/**
 * What is shared: title, text, image and the link the share opens; shareTip is the line shown above the share targets.
 */
public class ShareInfo {
    private String title;
    private String content;
    private String image;
    private String url;
    private String shareTip;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareTip() {
        return shareTip;
    }

    public void setShareTip(String shareTip) {
        this.shareTip = shareTip;
    }
}
