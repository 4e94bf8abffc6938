/*
 * Holds a member's avatar and user name. It is Serializable because it travels inside
 * GroupDetailBean's member list in an intent extra.
 */
package com.baijiayun.zhx.module_community.bean;

import java.io.Serializable;

/**
 * One member of a group.
 */
public class GroupUserBean implements Serializable {
    private String avatar;
    private String user_name;

    public String getAvatar() {
        return avatar;
    }

    public String getUser_name() {
        return user_name;
    }
}
