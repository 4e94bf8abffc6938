package com.nj.baijiayun.module_common.bean;

/**
 * A coupon of a product: type 1 cash, 2 discount, else spend-and-save; account in cents; valid_type 2 gives a date range (unix seconds), else valid_day days after collecting. is_can_get 0 once collected.
 */
public class CouponBean {
    private String id;
    private String name;
    private int type;
    private int account;
    private String classfiy_name;
    private String valid_type;
    private String valid_day;
    private long valid_start;
    private long valid_end;
    private int is_can_get = 1;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getAccount() {
        return account;
    }

    public String getClassfiy_name() {
        return classfiy_name;
    }

    public String getValid_type() {
        return valid_type;
    }

    public String getValid_day() {
        return valid_day;
    }

    public long getValid_start() {
        return valid_start;
    }

    public long getValid_end() {
        return valid_end;
    }

    public void setIs_can_get(int is_can_get) {
        this.is_can_get = is_can_get;
    }

    public boolean isCollected() {
        return is_can_get == 0;
    }
}
