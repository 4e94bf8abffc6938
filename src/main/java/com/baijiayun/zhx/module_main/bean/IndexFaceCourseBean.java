/*
 * Holds one course entry's teacher, location, price, sales and schedule fields, and lets Android
 * carry it between components as a Parcelable. writeToParcel flattens the fields in a fixed
 * sequence, and the Parcel constructor reads them back in exactly that sequence. Android rebuilds
 * instances through CREATOR, which calls that constructor. getFullAddress is the only derived
 * value; everything else is a plain getter or setter.
 */
package com.baijiayun.zhx.module_main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IndexFaceCourseBean implements Parcelable {

    private int course_id;
    private String title;
    private int course_type;
    private String course_cover;
    private String start_play_date;
    private String price;
    private String teacher_id;
    private String address;
    private String sales_num;
    private String province_name;
    private String city_name;
    private String teacher_name;
    private String teacher_avatar;
    /**
     * Stored as an int, unlike start_play_date, which is a String, so the two dates cannot be
     * compared without converting one of them.
     */
    private int end_play_date;

    public int getEnd_play_date() {
        return end_play_date;
    }

    public void setEnd_play_date(int end_play_date) {
        this.end_play_date = end_play_date;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public void setCourse_cover(String course_cover) {
        this.course_cover = course_cover;
    }

    public String getStart_play_date() {
        return start_play_date;
    }

    public void setStart_play_date(String start_play_date) {
        this.start_play_date = start_play_date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSales_num() {
        return sales_num;
    }

    public void setSales_num(String sales_num) {
        this.sales_num = sales_num;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_avatar() {
        return teacher_avatar;
    }

    public void setTeacher_avatar(String teacher_avatar) {
        this.teacher_avatar = teacher_avatar;
    }

    /**
     * Joins province, city and address with no separator. Java string concatenation turns a null
     * part into the text "null", so province "A", city null and address "C" give "AnullC".
     */
    public String getFullAddress() {
        return province_name + city_name + address;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values without names, so reading them back depends only on position. The
        // constructor must read the same types in this same order, and moving or inserting one
        // write shifts every field read after it.
        dest.writeInt(this.course_id);
        dest.writeString(this.title);
        dest.writeInt(this.course_type);
        dest.writeString(this.course_cover);
        dest.writeString(this.start_play_date);
        dest.writeString(this.price);
        dest.writeString(this.teacher_id);
        dest.writeString(this.address);
        dest.writeString(this.sales_num);
        dest.writeString(this.province_name);
        dest.writeString(this.city_name);
        dest.writeString(this.teacher_name);
        dest.writeString(this.teacher_avatar);
        dest.writeInt(this.end_play_date);
    }

    /**
     * Leaves every int field at 0 and every String at null until the setters fill them.
     */
    public IndexFaceCourseBean() {
    }

    /**
     * Reads int, then twelve strings, then int, mirroring writeToParcel line for line.
     */
    protected IndexFaceCourseBean(Parcel in) {
        this.course_id = in.readInt();
        this.title = in.readString();
        this.course_type = in.readInt();
        this.course_cover = in.readString();
        this.start_play_date = in.readString();
        this.price = in.readString();
        this.teacher_id = in.readString();
        this.address = in.readString();
        this.sales_num = in.readString();
        this.province_name = in.readString();
        this.city_name = in.readString();
        this.teacher_name = in.readString();
        this.teacher_avatar = in.readString();
        this.end_play_date = in.readInt();
    }

    /**
     * Android finds this through a public static final field that must be named CREATOR; renaming
     * it breaks unparcelling of this type.
     */
    public static final Parcelable.Creator<IndexFaceCourseBean> CREATOR = new Parcelable.Creator<IndexFaceCourseBean>() {
        @Override
        public IndexFaceCourseBean createFromParcel(Parcel source) {
            return new IndexFaceCourseBean(source);
        }

        @Override
        public IndexFaceCourseBean[] newArray(int size) {
            // The array comes back filled with nulls; Android fills its slots afterwards.
            return new IndexFaceCourseBean[size];
        }
    };
}
