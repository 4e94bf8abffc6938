/*
 * Carries a group's information and its member list as one Serializable value, so
 * GroupTopicActivity can pass both to GroupInfoActivity in a single extra.
 */
package com.baijiayun.zhx.module_community.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group with its members.
 */
public class GroupDetailBean implements Serializable {
    private GroupInfoBean group_info;
    private List<GroupUserBean> user_list;

    public GroupInfoBean getGroup_info() {
        return group_info;
    }

    public List<GroupUserBean> getUser_list() {
        return user_list;
    }
}
