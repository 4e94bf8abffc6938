/*
 * Holds a user's balance: Gson fills the field integral from the JSON key "balance", and
 * getBalance and setBalance read and write that field.
 */
package com.baijiayun.zhx.module_main.bean;

import com.google.gson.annotations.SerializedName;

public class MainUserBean {

    @SerializedName("balance")
    private int integral;

    public int getBalance() {
        return integral;
    }

    public void setBalance(int integral) {
        this.integral = integral;
    }
}
