package com.baijiayun.zhx.module_order.bean;

/**
 * Payload of a balance recharge order. data.response holds the payment of the chosen pay type:
 * the signed Alipay string or the WeChat parameters as an object.
 */
public class OrderNumBean {
    private PayData data;

    public PayData getData() {
        return data;
    }

    public static class PayData {
        private Object response;

        public Object getResponse() {
            return response;
        }
    }
}
