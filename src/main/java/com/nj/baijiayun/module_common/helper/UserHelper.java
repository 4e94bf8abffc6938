package com.nj.baijiayun.module_common.helper;

import com.nj.baijiayun.module_common.bean.UserLoginBean;

/**
 * Short access to the signed-in user kept by UserManager.
 */
public class UserHelper {
    private static final UserHelper instance = new UserHelper();

    public static UserHelper getInstance() {
        return instance;
    }

    /**
     * A copy of the signed-in user, or null when nobody is signed in.
     */
    public UserLoginBean getCurrentUser() {
        return UserManager.getInstance().getCurrentUser();
    }
}
