package com.baijiayun.zhx.module_order.bean;

/**
 * Refund of an order in refund (pay state 5) or refunded (6).
 */
public class OrderRefundInfo {
    private int refund_price;
    private String remark;

    public int getRefund_price() {
        return refund_price;
    }

    public String getRemark() {
        return remark;
    }
}
