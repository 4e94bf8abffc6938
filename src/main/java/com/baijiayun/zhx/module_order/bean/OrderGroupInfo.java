package com.baijiayun.zhx.module_order.bean;

import com.nj.baijiayun.module_common.groupbuy.bean.GroupUserItem;

import java.util.List;

/**
 * The group of a group-buy order. status: 1 finished, 2 waiting for members, 3 cancelled;
 * end_time is in seconds.
 */
public class OrderGroupInfo {
    private int status;
    private int user_num;
    private long end_time;
    private List<GroupUserItem> userList;

    public int getStatus() {
        return status;
    }

    public int getUser_num() {
        return user_num;
    }

    public long getEnd_time() {
        return end_time;
    }

    public List<GroupUserItem> getUserList() {
        return userList;
    }
}
