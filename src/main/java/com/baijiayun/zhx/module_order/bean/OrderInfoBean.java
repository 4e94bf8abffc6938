/*
 * Groups the getOrderInfo detail into three parts: the order info, its refund info and its group
 * info. It is a plain holder with no parceling, and any part left unset is null.
 */
package com.baijiayun.zhx.module_order.bean;

public class OrderInfoBean {
    private OrderInfoData info;
    private OrderRefundInfo refund_info;
    private OrderGroupInfo group;

    public OrderInfoData getInfo() {
        return info;
    }

    public void setInfo(OrderInfoData info) {
        this.info = info;
    }

    public OrderRefundInfo getRefund_info() {
        return refund_info;
    }

    public void setRefund_info(OrderRefundInfo refund_info) {
        this.refund_info = refund_info;
    }

    public OrderGroupInfo getGroup() {
        return group;
    }

    public void setGroup(OrderGroupInfo group) {
        this.group = group;
    }
}
