/*
 * Data holder for one order: identity, shop item, pay and ship states, price parts, logistics,
 * group ids, address and delivery steps. All fields are private and there are no setters, so
 * values are set only by whatever fills the object, and the class itself never changes them. The
 * two boolean helpers turn raw int flags into conditions: isEvaluate is true only for exactly 1,
 * and isSpellOrder only for a positive spell_id.
 */
package com.baijiayun.zhx.module_order.bean;

import java.util.List;

/**
 * The order itself inside an order detail (OrderInfoBean.info).
 */
public class OrderInfoData {
    private int order_id;
    private String order_number;
    private int shop_id;
    private String shop_name;
    private int shop_type;
    private String img;
    private int pay_states;
    private int pay_type;
    private int ship_status;
    private int is_evaluate;
    private int created_at;
    private int price;
    private int vip_price;
    private int other_account;
    private int coupon_account;
    private int order_price;
    private String logistics_name;
    private String delivery_number;
    private int spell_id;
    private int group_id;
    private OrderAddress actulAddress;
    /**
     * Not initialised here, so it stays null unless the object is filled with a list.
     */
    private List<DeliveryInfo> deliverys;

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public int getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public int getShop_type() {
        return shop_type;
    }

    public String getImg() {
        return img;
    }

    public int getPay_states() {
        return pay_states;
    }

    public int getPay_type() {
        return pay_type;
    }

    public int getShip_status() {
        return ship_status;
    }

    /**
     * Only exactly 1 counts as commented. 0, or any other value, reads as not yet commented.
     */
    public boolean isEvaluate() {
        return is_evaluate == 1;
    }

    public int getCreated_at() {
        return created_at;
    }

    public int getPrice() {
        return price;
    }

    public int getVip_price() {
        return vip_price;
    }

    /**
     * The group buy discount of a spell order.
     */
    public int getOther_account() {
        return other_account;
    }

    public int getCoupon_account() {
        return coupon_account;
    }

    public int getOrder_price() {
        return order_price;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public String getDelivery_number() {
        return delivery_number;
    }

    public int getGroup_id() {
        return group_id;
    }

    /**
     * An order placed in a group buy carries its spell id, as in OrderData.
     */
    public boolean isSpellOrder() {
        // An int field defaults to 0 when it is never filled, so an order without a spell id is
        // not a group-buy order. Negative ids are also treated as not a spell order.
        return spell_id > 0;
    }

    public OrderAddress getActulAddress() {
        return actulAddress;
    }

    public List<DeliveryInfo> getDeliverys() {
        return deliverys;
    }
}
