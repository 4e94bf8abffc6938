/*
 * Holds one course list item. Gson fills it from JSON, and it can be passed between Android
 * components as a Parcelable. The @SerializedName alternates let the same field accept differently
 * named keys from different responses. Parcel order is fixed: the nine strings in declared order,
 * then the four ints course_type, is_has_spell, spell_price and is_has_coupon. The declaration
 * order, where the spell_price getters come before the field, has no effect on this.
 */
package com.nj.baijiayun.module_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommonCourseItemBean implements Parcelable {
    /**
     * Gson fills id from either "id" or "course_basis_id", so one bean type covers both response
     * shapes. When serializing, it always writes "id".
     */
    @SerializedName(value = "id", alternate = "course_basis_id")
    private String id;
    @SerializedName(value = "title", alternate = {})
    private String title;
    @SerializedName(value = "course_cover", alternate = {})
    private String course_cover;
    @SerializedName(value = "price", alternate = {})
    private String price;
    @SerializedName(value = "del_price", alternate = {})
    private String del_price;
    public String getDel_price() {
        return del_price;
    }

    public void setDel_price(String del_price) {
        this.del_price = del_price;
    }

    @SerializedName(value = "course_classify_id", alternate = {})
    private String course_classify_id;
    @SerializedName(value = "browse_num", alternate = {})
    private String browse_num;
    /**
     * A response that carries "teacher" instead of "teacher_name" still fills this field.
     */
    @SerializedName(value = "teacher_name", alternate = {"teacher"})
    private String teacher_name;
    /**
     * A "sale_nums" key is accepted as well as "sales_num". The value stays a String, not a
     * number.
     */
    @SerializedName(value = "sales_num", alternate = {"sale_nums"})
    private String  sales_num;
    /**
     * The int fields default to 0 when the key is absent from the JSON.
     */
    @SerializedName(value = "course_type", alternate = {})
    private int course_type;
    @SerializedName(value = "is_has_spell", alternate = {})
    private int is_has_spell;

    public int getSpell_price() {
        return spell_price;
    }

    public void setSpell_price(int spell_price) {
        this.spell_price = spell_price;
    }

    @SerializedName(value = "spell_price", alternate = {})
    private int spell_price;
    @SerializedName(value = "is_has_coupon", alternate = {})
    private int is_has_coupon;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public void setCourse_cover(String course_cover) {
        this.course_cover = course_cover;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCourse_classify_id() {
        return course_classify_id;
    }

    public void setCourse_classify_id(String course_classify_id) {
        this.course_classify_id = course_classify_id;
    }

    public String getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(String browse_num) {
        this.browse_num = browse_num;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getSales_num() {
        return sales_num;
    }

    public void setSales_num(String sales_num) {
        this.sales_num = sales_num;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public int getIs_has_spell() {
        return is_has_spell;
    }

    public void setIs_has_spell(int is_has_spell) {
        this.is_has_spell = is_has_spell;
    }

    public int getIs_has_coupon() {
        return is_has_coupon;
    }

    public void setIs_has_coupon(int is_has_coupon) {
        this.is_has_coupon = is_has_coupon;
    }

    /**
     * Only the exact value 1 counts as true. Any other value, for example 0 from a missing key or
     * 2, gives false.
     */
    public boolean isHasSpell(){
        return is_has_spell == 1;
    }

    /**
     * Gson can use this no-argument constructor, so omitted int fields keep 0 and omitted strings
     * keep null.
     */
    public CommonCourseItemBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings first and the ints last. The parcel constructor below must read the
     * fields in the same sequence, or for example is_has_spell would receive spell_price's value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.course_cover);
        dest.writeString(this.price);
        dest.writeString(this.del_price);
        dest.writeString(this.course_classify_id);
        dest.writeString(this.browse_num);
        dest.writeString(this.teacher_name);
        dest.writeString(this.sales_num);
        dest.writeInt(this.course_type);
        dest.writeInt(this.is_has_spell);
        dest.writeInt(this.spell_price);
        dest.writeInt(this.is_has_coupon);
    }

    /**
     * Mirrors writeToParcel field for field. If a new field is added, it has to be added at the
     * same position in both methods.
     */
    protected CommonCourseItemBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.course_cover = in.readString();
        this.price = in.readString();
        this.del_price = in.readString();
        this.course_classify_id = in.readString();
        this.browse_num = in.readString();
        this.teacher_name = in.readString();
        this.sales_num = in.readString();
        this.course_type = in.readInt();
        this.is_has_spell = in.readInt();
        this.spell_price = in.readInt();
        this.is_has_coupon = in.readInt();
    }

    /**
     * Rebuilds instances through the protected parcel constructor. newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<CommonCourseItemBean> CREATOR = new Creator<CommonCourseItemBean>() {
        @Override
        public CommonCourseItemBean createFromParcel(Parcel source) {
            return new CommonCourseItemBean(source);
        }

        @Override
        public CommonCourseItemBean[] newArray(int size) {
            return new CommonCourseItemBean[size];
        }
    };
}
