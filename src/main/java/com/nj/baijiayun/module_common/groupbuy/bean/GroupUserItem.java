package com.nj.baijiayun.module_common.groupbuy.bean;

/**
 * A member of a group buy (is_open_user 1 for the one who opened it), or an empty seat.
 */
public class GroupUserItem {
    private String avatar;
    private String user_nickname;
    private int is_open_user;

    public String getAvatar() {
        return avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    private transient boolean empty;

    /**
     * A seat nobody has taken yet.
     */
    public static GroupUserItem makeEmptyUser() {
        GroupUserItem item = new GroupUserItem();
        item.empty = true;
        return item;
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isOpenUser() {
        return is_open_user == 1;
    }
}
