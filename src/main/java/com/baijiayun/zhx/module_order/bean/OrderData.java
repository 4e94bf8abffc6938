/*
 * Represents one order as delivered in the getOrderListData list result, and makes it parcelable
 * so it can be carried in an Intent or Bundle. writeToParcel and the Parcel constructor move 17
 * values by position, among them a nested OrderSpellInfo handled with writeParcelable and
 * readParcelable, so the two methods must keep the same order. Besides its getters and setters,
 * the class turns the integer is_evaluate flag into a boolean through isEvaluate.
 */
package com.baijiayun.zhx.module_order.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderData implements Parcelable {

    private int order_id;
    private String order_number;
    private int shop_id;
    private String shop_name;
    private int order_price;
    private int pay_type;
    private int pay_states;
    /**
     * price is parcelled separately from order_price, and this class computes no relation between
     * the two.
     */
    private int price;
    private int created_at;
    private int shop_type;
    private String course_cover;
    private int is_evaluate;
    private String prompt;
    private int ship_status;
    /**
     * Nested spell details, possibly null. It is the only field that is itself a Parcelable
     * object.
     */
    private OrderSpellInfo spell_info;
    private int spell_id;
    private int group_id;

    public OrderData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, 12 ints, 4 strings and one nested object. A
     * new field must go in at the same position in both methods, or every later value lands in the
     * wrong field.
     */
    protected OrderData(Parcel in) {
        order_id = in.readInt();
        order_number = in.readString();
        shop_id = in.readInt();
        shop_name = in.readString();
        order_price = in.readInt();
        pay_type = in.readInt();
        pay_states = in.readInt();
        price = in.readInt();
        created_at = in.readInt();
        shop_type = in.readInt();
        course_cover = in.readString();
        is_evaluate = in.readInt();
        prompt = in.readString();
        ship_status = in.readInt();
        // readParcelable needs a class loader that can find OrderSpellInfo by the class name
        // stored in the Parcel. If null was written, it returns null and spell_info stays null.
        spell_info = in.readParcelable(OrderSpellInfo.class.getClassLoader());
        spell_id = in.readInt();
        group_id = in.readInt();
    }

    public static final Creator<OrderData> CREATOR = new Creator<OrderData>() {
        @Override
        public OrderData createFromParcel(Parcel in) {
            return new OrderData(in);
        }

        @Override
        public OrderData[] newArray(int size) {
            return new OrderData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order_id);
        dest.writeString(order_number);
        dest.writeInt(shop_id);
        dest.writeString(shop_name);
        dest.writeInt(order_price);
        dest.writeInt(pay_type);
        dest.writeInt(pay_states);
        dest.writeInt(price);
        dest.writeInt(created_at);
        dest.writeInt(shop_type);
        dest.writeString(course_cover);
        dest.writeInt(is_evaluate);
        dest.writeString(prompt);
        dest.writeInt(ship_status);
        // flags is passed on so the nested OrderSpellInfo gets the same write flags as this
        // object. A null spell_info is written as a null marker that readParcelable turns back
        // into null.
        dest.writeParcelable(spell_info,flags);
        dest.writeInt(spell_id);
        dest.writeInt(group_id);
    }


    public int getSpell_id() {
        return spell_id;
    }

    public void setSpell_id(int spell_id) {
        this.spell_id = spell_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public int getOrder_price() {
        return order_price;
    }

    public void setOrder_price(int order_price) {
        this.order_price = order_price;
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public int getShop_type() {
        return shop_type;
    }

    public void setShop_type(int shop_type) {
        this.shop_type = shop_type;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public void setCourse_cover(String course_cover) {
        this.course_cover = course_cover;
    }

    public int getIs_evaluate() {
        return is_evaluate;
    }

    public void setIs_evaluate(int is_evaluate) {
        this.is_evaluate = is_evaluate;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * True only when is_evaluate is exactly 1. Both 0, the default for an unset field, and any
     * other value give false.
     */
    public boolean isEvaluate() {
        return is_evaluate == 1;
    }

    public int getShip_status() {
        return ship_status;
    }

    public void setShip_status(int ship_status) {
        this.ship_status = ship_status;
    }

    public OrderSpellInfo getSpell_info() {
        return spell_info;
    }

    public void setSpell_info(OrderSpellInfo spell_info) {
        this.spell_info = spell_info;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }
}
