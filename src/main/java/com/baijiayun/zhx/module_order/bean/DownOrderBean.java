/*
 * Carries the order record that the server returns when an order is placed, reached through
 * OrderDataResult.DataBean when the downOrder response is parsed. It is a plain mutable holder of
 * ids, names, the price and discount amounts, payment and shipping state and timestamps, with one
 * derived check, isZeroBuy. It implements neither Parcelable nor Serializable, unlike the
 * list-side order beans, so it cannot go into an Intent or Bundle as it is.
 */
package com.baijiayun.zhx.module_order.bean;

public class DownOrderBean {

    private int id;
    private int user_id;
    private int shop_id;
    private int ship_status;
    private int course_basis_id;
    private String shop_name;
    private String course_name;
    /**
     * order_number and pay_number are Strings, not ints, so this class does no numeric handling of
     * them.
     */
    private String order_number;
    private String pay_number;
    /**
     * shop_type is a String here while OrderData stores shop_type as an int, so a value cannot
     * move between the two classes without conversion.
     */
    private String shop_type;
    private int pay_type;
    private int pay_states;
    /**
     * order_price and the three discount fields are ints, so no fractional amount can be held.
     * This class computes no total or net price from them.
     */
    private int order_price;
    private int vip_discount;
    private int coupon_discount;
    private int other_discount;
    private int spell_id;
    private int group_id;
    private String tag_type;
    private int is_logistics;
    /**
     * deleted_at, created_at and updated_at are stored as plain ints, with no date conversion.
     */
    private int deleted_at;
    private int created_at;
    private int updated_at;
    private int address_id;
    /**
     * Raw flag read by isZeroBuy; it stays 0 when never set.
     */
    private int is_zero_buy;
    private int coupon_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getShip_status() {
        return ship_status;
    }

    public void setShip_status(int ship_status) {
        this.ship_status = ship_status;
    }

    public int getCourse_basis_id() {
        return course_basis_id;
    }

    public void setCourse_basis_id(int course_basis_id) {
        this.course_basis_id = course_basis_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getPay_number() {
        return pay_number;
    }

    public void setPay_number(String pay_number) {
        this.pay_number = pay_number;
    }

    public String getShop_type() {
        return shop_type;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getPay_states() {
        return pay_states;
    }

    public void setPay_states(int pay_states) {
        this.pay_states = pay_states;
    }

    public int getOrder_price() {
        return order_price;
    }

    public void setOrder_price(int order_price) {
        this.order_price = order_price;
    }

    public int getVip_discount() {
        return vip_discount;
    }

    public void setVip_discount(int vip_discount) {
        this.vip_discount = vip_discount;
    }

    public int getCoupon_discount() {
        return coupon_discount;
    }

    public void setCoupon_discount(int coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    public int getOther_discount() {
        return other_discount;
    }

    public void setOther_discount(int other_discount) {
        this.other_discount = other_discount;
    }

    public int getSpell_id() {
        return spell_id;
    }

    public void setSpell_id(int spell_id) {
        this.spell_id = spell_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public int getIs_logistics() {
        return is_logistics;
    }

    public void setIs_logistics(int is_logistics) {
        this.is_logistics = is_logistics;
    }

    public int getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(int deleted_at) {
        this.deleted_at = deleted_at;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getIs_zero_buy() {
        return is_zero_buy;
    }

    public void setIs_zero_buy(int is_zero_buy) {
        this.is_zero_buy = is_zero_buy;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * True only when the flag is exactly 1. The values 0, 2 and -1 all give false, and so does an
     * object whose flag was never set, since an int field defaults to 0.
     */
    public boolean isZeroBuy() {
        return is_zero_buy == 1;
    }
}
