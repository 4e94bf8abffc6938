/*
 * Response of the about page. The content is nested under about_info, and getAbout_info returns
 * null when that key is absent, so callers check it before reading content.
 */
package com.baijiayun.zhx.module_user.bean;

/**
 * 关于我们
 */
public class AboutWeBean {
    private AboutInfo about_info;

    public AboutInfo getAbout_info() {
        return about_info;
    }

    public static class AboutInfo {
        /**
         * 富文本（HTML）内容
         */
        private String content;

        public String getContent() {
            return content;
        }
    }
}
