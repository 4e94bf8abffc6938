/*
 * Reports whether the device has a connected active network.
 */
package com.baijiayun.basic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device.
 */
public class NetUtil {

    public static boolean isConnected(Context context) {
        if (context == null) {
            // A null context, as before AppUtils.init, counts as connected, so requests still go
            // ahead.
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives false.
        return info != null && info.isConnected();
    }
}
