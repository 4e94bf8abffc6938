// Stand-in for Umeng push's PushAgent (com.umeng.umsdk:push). No push service is reached here:
// registering and aliases answer failure; the click handler is kept for messages handed in.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "push service not available");
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, "push service not available");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, "push service not available");
    }
}
