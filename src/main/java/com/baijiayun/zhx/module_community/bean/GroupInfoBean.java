package com.baijiayun.zhx.module_community.bean;

import java.io.Serializable;

/**
 * One community group. is_group is 1 when the user has joined it. Serializable, as it travels in
 * the "group_info" extra.
 */
public class GroupInfoBean implements Serializable {
    private int id;
    private String name;
    private String img;
    private String introduce;
    private int user_count;
    private int question_count;
    private int is_group;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getUser_count() {
        return user_count;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public int getIs_group() {
        return is_group;
    }

    public void setIs_group(int is_group) {
        this.is_group = is_group;
    }
}
