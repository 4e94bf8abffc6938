package com.baijiayun.basic;

import android.app.Application;

import com.baijiayun.basic.utils.AppUtils;

/**
 * Base application: makes the application context reachable through AppUtils.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
    }
}
