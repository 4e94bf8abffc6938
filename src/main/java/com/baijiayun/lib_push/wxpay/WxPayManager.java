package com.baijiayun.lib_push.wxpay;

import android.util.Log;

import com.baijiayun.basic.rxbus.RxBus;
import com.nj.baijiayun.module_common.taskbean.RxPayMessage;

/**
 * Sends WeChat payments. The WeChat client and its SDK are not part of this build, so no payment
 * is made: a cancelled payment is posted, never a paid one.
 */
public class WxPayManager {
    private static final WxPayManager INSTANCE = new WxPayManager();

    public static WxPayManager getInstance() {
        return INSTANCE;
    }

    public void sendPay(WxPayConfig config) {
        Log.w("WxPayManager", "WeChat pay not available, prepay " + config.getPrepayid() + " left unpaid");
        RxBus.getInstanceBus().post(new RxPayMessage(RxPayMessage.PAY_CANCEL));
    }
}
