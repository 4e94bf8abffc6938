package com.baijiayun.zhx.module_balance.bean;

/**
 * One recharge option: pay price in money, get balance_price of balance. The id is the coin rank
 * id that the recharge order is placed with.
 */
public class ChargeInfoBean {
    private String id;
    private int price;
    private int balance_price;

    public String getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public int getBalance_price() {
        return balance_price;
    }
}
