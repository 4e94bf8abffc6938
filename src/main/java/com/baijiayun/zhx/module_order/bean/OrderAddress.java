package com.baijiayun.zhx.module_order.bean;

/**
 * The delivery address an order was placed with.
 */
public class OrderAddress {
    private String name;
    private String mobile;
    private String detailed_address;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDetailed_address() {
        return detailed_address;
    }
}
