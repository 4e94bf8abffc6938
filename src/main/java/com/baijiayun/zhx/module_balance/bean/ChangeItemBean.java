package com.baijiayun.zhx.module_balance.bean;

/**
 * One balance change: when (already formatted), why, how much ("增加" adds, anything else takes
 * away) and the balance left after it.
 */
public class ChangeItemBean {
    private String created_at;
    private String remark;
    private String change_type;
    private int change_price;
    private int remaining_sum;

    public String getCreated_at() {
        return created_at;
    }

    public String getRemark() {
        return remark;
    }

    public String getChange_type() {
        return change_type;
    }

    public int getChange_price() {
        return change_price;
    }

    public int getRemaining_sum() {
        return remaining_sum;
    }
}
