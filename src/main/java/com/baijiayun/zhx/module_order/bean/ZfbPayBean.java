package com.baijiayun.zhx.module_order.bean;

/**
 * Alipay payment: the signed order string to hand to Alipay.
 */
public class ZfbPayBean {
    private String response;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
