/*
 * Announcement from notice messages; its getters return an empty string where a field is null.
 */
package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.bean.models.imodels.IAnnouncementModel;

public class LPNoticeModel implements IAnnouncementModel {
    public String content = "";
    public String link = "";

    @Override
    public String getContent() {
        return content == null ? "" : content;
    }

    @Override
    public String getLink() {
        return link == null ? "" : link;
    }
}
