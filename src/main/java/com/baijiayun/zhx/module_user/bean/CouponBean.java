/*
 * One coupon in the pages CouponPresenter passes to its view. Fields follow the response keys,
 * including the spelling of classfiy_name, and have only getters. classfiy_name holds a list of
 * names rather than a single one.
 */
package com.baijiayun.zhx.module_user.bean;

import java.util.List;

/**
 * 我的优惠券。states：0 可用，1 已使用，2 已过期；valid_type 为 2 时有效期为
 * valid_start 至 valid_end，否则为领取后 valid_day 天、至 expire_at 止（时间均为秒）
 */
public class CouponBean {
    private int id;
    private String name;
    private int account;
    private int states;
    private List<String> classfiy_name;
    private int valid_type;
    private long valid_start;
    private long valid_end;
    private int valid_day;
    private long expire_at;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAccount() {
        return account;
    }

    public int getStates() {
        return states;
    }

    public List<String> getClassfiy_name() {
        return classfiy_name;
    }

    public int getValid_type() {
        return valid_type;
    }

    public long getValid_start() {
        return valid_start;
    }

    public long getValid_end() {
        return valid_end;
    }

    public int getValid_day() {
        return valid_day;
    }

    public long getExpire_at() {
        return expire_at;
    }
}
