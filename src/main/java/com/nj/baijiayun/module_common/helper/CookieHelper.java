/*
 * Puts the logged-in user's uid, token and a fixed deviceType into the Tencent X5 WebView cookie
 * store for one host, and wipes those cookies and WebView storage again. setLoginCookies reads the
 * user from UserManager, so it only writes once someone is logged in. Both methods choose how to
 * persist changes by API level.
 */
package com.nj.baijiayun.module_common.helper;

import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebStorage;

public class CookieHelper {
    public static void setLoginCookies(Context context) {
        // Returning early when nobody is logged in keeps the getUid and getUserToken calls below
        // from running on null.
        if (UserManager.getInstance().getCurrentUser() == null) return;
        // The sync manager must be created before CookieSyncManager.getInstance() is used further
        // down.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager=CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each setCookie call stores one name=value pair; a uid of 42 becomes the cookie string
        // uid=42.
        cookieManager.setCookie("v.learning.example", String.format("%s=%s", "uid", UserManager.getInstance().getCurrentUser().getUid()));
        cookieManager.setCookie("v.learning.example", String.format("%s=%s", "token", UserManager.getInstance().getCurrentUser().getUserToken()));
        cookieManager.setCookie("v.learning.example", String.format("%s=%s", "deviceType", "1"));
        // Below Lollipop the legacy sync manager persists the cookies; from Lollipop on, flush
        // writes them out directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync();
        } else {
            cookieManager.flush();
        }
    }

    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager=CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }

        //清空WebView的存储数据。
        WebStorage.getInstance().deleteAllData();
    }
}
