/*
 * A membership level with its name, logo, remark, three discount strings and a list of duration
 * options. Both the level and each ChildBean implement Parcelable. The option list is written with
 * writeTypedList and rebuilt with createTypedArrayList through ChildBean.CREATOR. Reads and writes
 * must keep the same field order, or later fields are read from the wrong bytes.
 */
package com.baijiayun.zhx.module_user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 会员等级，child 为该等级可购买的时长选项。经 Intent 在会员列表与开通页之间传递
 */
public class VipInfoBean implements Parcelable {
    private int id;
    private String classify_name;
    private String vip_logo;
    private String remark;
    private String book_discount;
    private String article_discount;
    private String course_discount;
    private List<ChildBean> child;

    public int getId() {
        return id;
    }

    public String getClassify_name() {
        return classify_name;
    }

    public String getVip_logo() {
        return vip_logo;
    }

    public String getRemark() {
        return remark;
    }

    public String getBook_discount() {
        return book_discount;
    }

    public String getArticle_discount() {
        return article_discount;
    }

    public String getCourse_discount() {
        return course_discount;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    /**
     * Order: id, the six strings in declaration order, then the option list. It must match
     * writeToParcel exactly.
     */
    protected VipInfoBean(Parcel in) {
        id = in.readInt();
        classify_name = in.readString();
        vip_logo = in.readString();
        remark = in.readString();
        book_discount = in.readString();
        article_discount = in.readString();
        course_discount = in.readString();
        // createTypedArrayList builds each element with ChildBean.CREATOR; it returns null if a
        // null list was written.
        child = in.createTypedArrayList(ChildBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(classify_name);
        dest.writeString(vip_logo);
        dest.writeString(remark);
        dest.writeString(book_discount);
        dest.writeString(article_discount);
        dest.writeString(course_discount);
        // writeTypedList writes the list size and then each ChildBean through its own
        // writeToParcel; a null list is written as size -1.
        dest.writeTypedList(child);
    }

    @Override
    public int describeContents() {
        // 0 because neither the level nor its options hold file descriptors.
        return 0;
    }

    /**
     * Android finds the Parcelable factory through this public static field named CREATOR.
     */
    public static final Creator<VipInfoBean> CREATOR = new Creator<VipInfoBean>() {
        @Override
        public VipInfoBean createFromParcel(Parcel in) {
            return new VipInfoBean(in);
        }

        @Override
        public VipInfoBean[] newArray(int size) {
            return new VipInfoBean[size];
        }
    };

    /**
     * 一个时长选项（如一年），id 作为下单的 shop_id
     */
    public static class ChildBean implements Parcelable {
        private int id;
        private String classify_name;
        /**
         * Held as an int, the same type used for prices elsewhere in this code.
         */
        private int price;

        public int getId() {
            return id;
        }

        public String getClassify_name() {
            return classify_name;
        }

        public int getPrice() {
            return price;
        }

        /**
         * Reads id, name and price, in the same order writeToParcel writes them.
         */
        protected ChildBean(Parcel in) {
            id = in.readInt();
            classify_name = in.readString();
            price = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(classify_name);
            dest.writeInt(price);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The factory that VipInfoBean's constructor hands to createTypedArrayList for each
         * option.
         */
        public static final Creator<ChildBean> CREATOR = new Creator<ChildBean>() {
            @Override
            public ChildBean createFromParcel(Parcel in) {
                return new ChildBean(in);
            }

            @Override
            public ChildBean[] newArray(int size) {
                return new ChildBean[size];
            }
        };
    }
}
