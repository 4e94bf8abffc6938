package com.baijiayun.lib_push.alipay;

import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.lib_push.alipay.call.AliPayStatusCall;
import com.nj.baijiayun.module_common.taskbean.RxPayMessage;

/**
 * Sends Alipay payments. The Alipay client and SDK are not part of this build, so every payment
 * answers unpaid: the callback hears false and a cancelled payment is posted.
 */
public class AliPayManager {
    private static final AliPayManager INSTANCE = new AliPayManager();

    public static AliPayManager getInstance() {
        return INSTANCE;
    }

    public void sendPay(AliPayConfig config) {
        AliPayStatusCall call = config.getmCall();
        if (call != null && config.getActivity() != null) {
            config.getActivity().runOnUiThread(() -> call.getPayAliPayStatus("支付失败", false));
        }
        RxBus.getInstanceBus().post(new RxPayMessage(RxPayMessage.PAY_CANCEL));
    }
}
