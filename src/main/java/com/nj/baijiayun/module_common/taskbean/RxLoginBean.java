package com.nj.baijiayun.module_common.taskbean;

/**
 * Login event posted on the RxBus. loginType 777 asks for a new login (session expired), 99 and
 * 1003 follow a logout, 1002 a login.
 */
public class RxLoginBean {
    private int loginType;

    public RxLoginBean(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
