package com.baijiayun.lib_push;

import android.content.Context;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import cn.jiguang.share.android.api.JShareInterface;

/**
 * Starts push (Umeng) and share/third-party sign-in (JShare) once, from the Application.
 */
public class PushHelper {
    private static final PushHelper INSTANCE = new PushHelper();

    public static PushHelper getInstance() {
        return INSTANCE;
    }

    /** Registers the device for push; the callback hears the device token or the failure. */
    public void initUMengPush(Context context, IUmengRegisterCallback callback, boolean debug) {
        PushAgent agent = PushAgent.getInstance(context);
        agent.setDebugMode(debug);
        agent.register(callback);
    }

    public void initJGShare(Context context, boolean debug) {
        JShareInterface.setDebugMode(debug);
        JShareInterface.init(context);
    }
}
