/*
 * Stores the application context once init runs, so static helpers such as HttpManager's network
 * check can reach it.
 */
package com.baijiayun.basic.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Holds the application context set by BaseApplication.
 */
public class AppUtils {
    private static Context sContext;

    public static void init(Context context) {
        // The application context is kept instead of an activity, so no screen is held.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isAppDebug() {
        // Returns false before init.
        return sContext != null && (sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
