// Stand-in for Tencent TBS (X5) CookieManager: hands on to android.webkit.CookieManager.
package com.tencent.smtt.sdk;

import android.webkit.ValueCallback;

public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    private static android.webkit.CookieManager system() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        system().setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        system().setCookie(url, value);
    }

    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        system().removeSessionCookies(callback);
    }

    public void removeAllCookie() {
        // The system's removeAllCookies does its work in the background and reports to no callback
        // here, so cookies may still be present right after this returns.
        system().removeAllCookies(null);
    }

    public void flush() {
        system().flush();
    }
}
