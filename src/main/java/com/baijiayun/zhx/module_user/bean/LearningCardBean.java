/*
 * One redeemed learning card: an id, a name, and a card number held as text.
 */
package com.baijiayun.zhx.module_user.bean;

/**
 * 用户已兑换的学习卡
 */
public class LearningCardBean {
    private int id;
    private String name;
    private String number;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
