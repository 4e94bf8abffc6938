package com.baijiayun.zhx.module_community.bean;

import java.util.List;

/**
 * The hot page of the community: the hot groups and the first page of topics.
 */
public class TopicHotBean {
    private List<GroupInfoBean> hotGroup;
    private List<TopicInfoBean> hotTopic;

    public List<GroupInfoBean> getHotGroup() {
        return hotGroup;
    }

    public void setHotGroup(List<GroupInfoBean> hotGroup) {
        this.hotGroup = hotGroup;
    }

    public List<TopicInfoBean> getHotTopic() {
        return hotTopic;
    }

    public void setHotTopic(List<TopicInfoBean> hotTopic) {
        this.hotTopic = hotTopic;
    }
}
