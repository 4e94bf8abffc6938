package com.nj.baijiayun.module_common.bean;

/**
 * The user's coin account; integral is the balance in cents.
 */
public class UserAccountBean {
    private int integral;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
