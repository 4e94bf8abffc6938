package com.baijiayun.zhx.module_community.webview;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Object the service page reaches as "Android". It holds its screen weakly, so the web view does
 * not keep a closed screen alive.
 */
public class JSAndroid {
    private final WeakReference<Activity> mActivity;

    public JSAndroid(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }
}
