package com.baijiayun.lib_push.alipay.call;

/**
 * Hears how an Alipay payment ended: a message for the user and whether it was paid.
 */
public interface AliPayStatusCall {
    void getPayAliPayStatus(String msg, boolean status);
}
