// Stand-in for Tencent TBS (X5) CookieSyncManager: syncing is flushing android.webkit.CookieManager.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private static CookieSyncManager instance;

    /**
     * The context is never used, so a null one is accepted here, while the system
     * CookieSyncManager throws IllegalArgumentException for null.
     */
    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) instance = new CookieSyncManager();
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) throw new IllegalStateException("CookieSyncManager.createInstance() needs to be called first");
        return instance;
    }

    public void startSync() {
        sync();
    }

    public void sync() {
        CookieManager.getInstance().flush();
    }
}
