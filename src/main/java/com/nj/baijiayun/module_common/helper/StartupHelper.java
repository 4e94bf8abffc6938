package com.nj.baijiayun.module_common.helper;

/**
 * Called when the main screen starts: makes sure the signed-in user is loaded and the balance
 * configuration (recharge settings and the service QR code the order page shows) is fetched.
 */
public class StartupHelper {
    public static void init() {
        UserManager.init();
        BalanceManager.fetchConfig();
    }
}
