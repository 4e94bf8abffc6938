/*
 * Holds a coupon lookup result split into two lists of CouponBean entries, one for coupons that
 * can be used and one for coupons that cannot, and lets both pass through an Android Parcel, for
 * example inside an Intent or Bundle. The outer object writes its two lists with writeTypedList
 * and rebuilds them with createTypedArrayList and CouponBean.CREATOR, so every element goes
 * through CouponBean's own writeToParcel and Parcel constructor. A Parcel stores values only by
 * position, so in both classes the reading order must match the writing order exactly.
 */
package com.baijiayun.zhx.module_order.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CouponInfoBean implements Parcelable {

    /**
     * Usable coupons. The list is null unless set or unparcelled, and a null list comes back from
     * a Parcel as null rather than empty, because writeTypedList writes -1 for it and
     * createTypedArrayList returns null on reading -1.
     */
    private List<CouponBean> is_can__use;
    private List<CouponBean> is_notcan_use;

    public CouponInfoBean() {
    }

    protected CouponInfoBean(Parcel in) {
        // Reads the usable list first and the unusable list second, mirroring writeToParcel;
        // reversing either side would put each list into the other's field.
        is_can__use = in.createTypedArrayList(CouponBean.CREATOR);
        is_notcan_use = in.createTypedArrayList(CouponBean.CREATOR);
    }

    /**
     * Lets Android rebuild the object from a Parcel; newArray only allocates an array of nulls for
     * the framework to fill.
     */
    public static final Creator<CouponInfoBean> CREATOR = new Creator<CouponInfoBean>() {
        @Override
        public CouponInfoBean createFromParcel(Parcel in) {
            return new CouponInfoBean(in);
        }

        @Override
        public CouponInfoBean[] newArray(int size) {
            return new CouponInfoBean[size];
        }
    };

    public List<CouponBean> getIs_can__use() {
        return is_can__use;
    }

    public void setIs_can__use(List<CouponBean> is_can__use) {
        this.is_can__use = is_can__use;
    }

    public List<CouponBean> getIs_notcan_use() {
        return is_notcan_use;
    }

    public void setIs_notcan_use(List<CouponBean> is_notcan_use) {
        this.is_notcan_use = is_notcan_use;
    }

    /**
     * 0 means no file descriptors are carried, which fits because only lists of plain values are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(is_can__use);
        dest.writeTypedList(is_notcan_use);
    }

    /**
     * One coupon, flattened into 17 values: 14 ints and 3 strings. It has no nested objects, so
     * its parceling needs no class loader.
     */
    public static class CouponBean implements Parcelable {
        public static final int VALID_PERIOD = 2;//有效期到某一时间

        private int coupon_user_id;
        private String name;
        private int type;
        private String classfiy_ids;
        private int account;
        private int valid_type;
        private int valid_day;
        private int valid_start;
        private int valid_end;
        private int num;
        private int restrict_num;
        private int draw_num;
        /**
         * finish_at through created_at, like valid_start and valid_end, are plain ints copied as
         * received, and this class does no time conversion on them.
         */
        private int finish_at;
        private int employ_at;
        private int expire_at;
        private int created_at;
        private String classfiy_name;

        public CouponBean() {
        }

        /**
         * Reads each value at the same position writeToParcel writes it. A new field must go into
         * the same place in both methods, or every later value is read into the wrong field.
         */
        protected CouponBean(Parcel in) {
            coupon_user_id = in.readInt();
            name = in.readString();
            type = in.readInt();
            classfiy_ids = in.readString();
            account = in.readInt();
            valid_type = in.readInt();
            valid_day = in.readInt();
            valid_start = in.readInt();
            valid_end = in.readInt();
            num = in.readInt();
            restrict_num = in.readInt();
            draw_num = in.readInt();
            finish_at = in.readInt();
            employ_at = in.readInt();
            expire_at = in.readInt();
            created_at = in.readInt();
            // classfiy_name is the last value read, and a string written as null reads back as
            // null.
            classfiy_name = in.readString();
        }

        public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
            @Override
            public CouponBean createFromParcel(Parcel in) {
                return new CouponBean(in);
            }

            @Override
            public CouponBean[] newArray(int size) {
                return new CouponBean[size];
            }
        };

        public int getCoupon_user_id() {
            return coupon_user_id;
        }

        public void setCoupon_user_id(int coupon_user_id) {
            this.coupon_user_id = coupon_user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getClassfiy_ids() {
            return classfiy_ids;
        }

        public void setClassfiy_ids(String classfiy_ids) {
            this.classfiy_ids = classfiy_ids;
        }

        public int getAccount() {
            return account;
        }

        public void setAccount(int account) {
            this.account = account;
        }

        public int getValid_type() {
            return valid_type;
        }

        public void setValid_type(int valid_type) {
            this.valid_type = valid_type;
        }

        public int getValid_day() {
            return valid_day;
        }

        public void setValid_day(int valid_day) {
            this.valid_day = valid_day;
        }

        public int getValid_start() {
            return valid_start;
        }

        public void setValid_start(int valid_start) {
            this.valid_start = valid_start;
        }

        public int getValid_end() {
            return valid_end;
        }

        public void setValid_end(int valid_end) {
            this.valid_end = valid_end;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getRestrict_num() {
            return restrict_num;
        }

        public void setRestrict_num(int restrict_num) {
            this.restrict_num = restrict_num;
        }

        public int getDraw_num() {
            return draw_num;
        }

        public void setDraw_num(int draw_num) {
            this.draw_num = draw_num;
        }

        public int getFinish_at() {
            return finish_at;
        }

        public void setFinish_at(int finish_at) {
            this.finish_at = finish_at;
        }

        public int getEmploy_at() {
            return employ_at;
        }

        public void setEmploy_at(int employ_at) {
            this.employ_at = employ_at;
        }

        public int getExpire_at() {
            return expire_at;
        }

        public void setExpire_at(int expire_at) {
            this.expire_at = expire_at;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public String getClassfiy_name() {
            return classfiy_name;
        }

        public void setClassfiy_name(String classfiy_name) {
            this.classfiy_name = classfiy_name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the same 17 values in the order the Parcel constructor reads them; flags goes
            // unused because nothing nested is parcelled.
            dest.writeInt(coupon_user_id);
            dest.writeString(name);
            dest.writeInt(type);
            dest.writeString(classfiy_ids);
            dest.writeInt(account);
            dest.writeInt(valid_type);
            dest.writeInt(valid_day);
            dest.writeInt(valid_start);
            dest.writeInt(valid_end);
            dest.writeInt(num);
            dest.writeInt(restrict_num);
            dest.writeInt(draw_num);
            dest.writeInt(finish_at);
            dest.writeInt(employ_at);
            dest.writeInt(expire_at);
            dest.writeInt(created_at);
            dest.writeString(classfiy_name);
        }
    }
}
