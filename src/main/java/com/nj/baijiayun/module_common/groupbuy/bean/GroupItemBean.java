package com.nj.baijiayun.module_common.groupbuy.bean;

/**
 * An open group of a group buy: who opened it, how many seats are left and when it ends (unix seconds).
 */
public class GroupItemBean {
    private int group_id;
    private String avatar;
    private String user_nickname;
    private int residue_num;
    private long end_time;

    public int getGroup_id() {
        return group_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public int getResidue_num() {
        return residue_num;
    }

    public long getEnd_time() {
        return end_time;
    }
}
