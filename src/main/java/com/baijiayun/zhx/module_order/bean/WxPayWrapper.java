package com.baijiayun.zhx.module_order.bean;

/**
 * Payload of the WeChat pay request; the parameters sit under response.
 */
public class WxPayWrapper {
    private WxPayBean response;

    public WxPayBean getResponse() {
        return response;
    }
}
