/*
 * Gates actions behind sign-in. checkLogin returns true when UserManager has a current user;
 * otherwise it opens the login screen with isAgainLogin set and returns false.
 */
package com.nj.baijiayun.module_common.helper;

import com.alibaba.android.arouter.launcher.ARouter;

public class LoginHelper {

    public static boolean checkLogin() {
        if (UserManager.getInstance().getCurrentUser() == null) {
            navigateToLogin();
            return false;
        }
        return true;
    }

    public static void navigateToLogin() {
        ARouter.getInstance()
                .build("/public/LoginActivity")
                .withBoolean("isAgainLogin",true)
                .navigation();
    }
}
