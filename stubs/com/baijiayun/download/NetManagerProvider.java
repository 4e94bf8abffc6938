// Stand-in for the player SDK's shared network manager holder (com.baijiayun.download).
package com.baijiayun.download;

import com.baijiahulian.common.networkv2.BJNetRequestManager;

public class NetManagerProvider {
    private static BJNetRequestManager manager;

    public static synchronized BJNetRequestManager getRequestManager() {
        if (manager == null) manager = new BJNetRequestManager();
        return manager;
    }
}
