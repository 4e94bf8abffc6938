package com.nj.baijiayun.module_common.groupbuy.bean;

import java.util.List;

/**
 * A product's group buy: its price (cents), group size, how many joined, its end (unix seconds, 0 none) and the open groups.
 */
public class GroupBuyBean {
    private int spell_id;
    private int spell_price;
    private int user_num;
    private int total_user_num;
    private long end_time;
    private int is_out_of_date;
    private List<GroupItemBean> groupList;

    public int getSpell_id() {
        return spell_id;
    }

    public int getSpell_price() {
        return spell_price;
    }

    public int getUser_num() {
        return user_num;
    }

    public int getTotal_user_num() {
        return total_user_num;
    }

    public long getEnd_time() {
        return end_time;
    }

    public List<GroupItemBean> getGroupList() {
        return groupList;
    }

    public boolean isOutOfDate() {
        return is_out_of_date == 1;
    }
}
