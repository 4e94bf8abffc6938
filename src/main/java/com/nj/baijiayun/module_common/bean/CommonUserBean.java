/*
 * Holds the profile fields Gson fills from the server and tracks which custom attribute values the
 * user has picked. init parses user_attr into validAttrs. getValidAttr and addValidAttr call init
 * on first use and match picks to the setAllAttrs list by attribute id, so setAllAttrs must come
 * first. Both attribute lists are transient, so Gson skips them and a parcel carries only the JSON
 * of the other fields. Picks made by addValidAttr stay in memory and are not written back into
 * user_attr.
 */
package com.nj.baijiayun.module_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's profile as the profile pages show and edit it. user_attr holds the chosen custom attributes as JSON text: [{"attr_id":1,"attr_val_id":5}].
 */
public class CommonUserBean implements Parcelable {
    private int user_id;
    private String user_nickname;
    private String avatar;
    private int sex;
    private String birthday = "0";
    private String tel;
    private String signature;
    private String province_id;
    private String province_name;
    private String city_id;
    private String city_name;
    private String area_id;
    /**
     * Starts as "0", the value getFullAddress skips, so an unset area adds nothing to the address.
     */
    private String area_name = "0";
    private int grade_id;
    private String grade_name;
    private String user_attr;
    private int is_vip;
    private int is_distributor;
    /**
     * Set only through setAllAttrs; getValidAttr and addValidAttr look attributes up in it by
     * index.
     */
    private transient List<CustomAttributes> allAttrs;
    /**
     * Null until init runs, and init rebuilds it from user_attr on every call.
     */
    private transient List<MyAttr> validAttrs;

    public int getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getTel() {
        return tel;
    }

    public String getSignature() {
        return signature;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getUser_attr() {
        return user_attr;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getIs_distributor() {
        return is_distributor;
    }

    public List<CustomAttributes> getAllAttrs() {
        return allAttrs;
    }

    public void setAllAttrs(List<CustomAttributes> allAttrs) {
        this.allAttrs = allAttrs;
    }

    /**
     * Travels between screens as its JSON text (the attribute lists stay behind).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole bean as Gson text, which CREATOR reads back with the same class, so the
        // two must stay in step. Both attribute lists arrive null on the other side.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommonUserBean> CREATOR = new Creator<CommonUserBean>() {
        @Override
        public CommonUserBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), CommonUserBean.class);
        }

        @Override
        public CommonUserBean[] newArray(int size) {
            return new CommonUserBean[size];
        }
    };

    public boolean isVip() {
        // Only 1 counts as VIP; 0 or any other value does not.
        return is_vip == 1;
    }

    /**
     * Province, city and area names joined, the parts that are set.
     */
    public String getFullAddress() {
        StringBuilder sb = new StringBuilder();
        // Parts are joined with no separator, and a null or "0" part is skipped. For example,
        // province "A", city "B" and area "0" give "AB".
        for (String part : new String[]{province_name, city_name, area_name}) {
            if (part != null && !part.equals("0")) sb.append(part);
        }
        return sb.toString();
    }

    /**
     * Reads the chosen attributes out of user_attr.
     */
    public void init() {
        // Reassigned first, so a second call drops any picks added by addValidAttr and starts
        // again from user_attr.
        validAttrs = new ArrayList<>();
        if (user_attr == null || user_attr.isEmpty()) return;
        // If parsing fails part way, the entries already added stay in the list.
        try {
            // Each element needs numeric attr_id and attr_val_id; the value name starts null and
            // getValidAttr fills it in later.
            for (JsonElement e : new Gson().fromJson(user_attr, JsonArray.class)) {
                JsonObject o = e.getAsJsonObject();
                validAttrs.add(new MyAttr(o.get("attr_id").getAsInt(), o.get("attr_val_id").getAsInt(), null));
            }
        } catch (RuntimeException e) {
            // user_attr that is not such a list leaves no attribute chosen
        }
    }

    /**
     * The chosen value of the attribute at index in getAllAttrs(), or null when none is chosen.
     */
    public MyAttr getValidAttr(int index) {
        // Parses user_attr lazily on first use.
        if (validAttrs == null) init();
        // If no attribute list has been set, or the index falls outside it, the result is null.
        if (allAttrs == null || index < 0 || index >= allAttrs.size()) return null;
        CustomAttributes attr = allAttrs.get(index);
        for (MyAttr my : validAttrs) {
            // Matches by attribute id; the first matching pick wins.
            if (my.attrId == attr.getId()) {
                // Fills the value name once, from the child whose id equals attrValId. If no child
                // matches, the name stays null and the search runs again on the next call.
                if (my.attrValue == null && attr.getChild() != null) {
                    for (CustomAttributes value : attr.getChild()) {
                        if (value.getId() == my.attrValId) my.attrValue = value.getName();
                    }
                }
                return my;
            }
        }
        return null;
    }

    /**
     * Chooses a value for the attribute at index in getAllAttrs().
     */
    public void addValidAttr(int index, CustomAttributes value) {
        // Parses user_attr lazily on first use.
        if (validAttrs == null) init();
        // allAttrs must be set and index must be in range, otherwise this line throws.
        int attrId = allAttrs.get(index).getId();
        // An existing pick for the same attribute is overwritten, and no second one is added.
        for (MyAttr my : validAttrs) {
            if (my.attrId == attrId) {
                my.attrValId = value.getId();
                my.attrValue = value.getName();
                return;
            }
        }
        validAttrs.add(new MyAttr(attrId, value.getId(), value.getName()));
    }

    /**
     * One chosen attribute value.
     */
    public static class MyAttr {
        /**
         * Fixed for the pick's lifetime; only the value id and name change when another value is
         * chosen.
         */
        private final int attrId;
        private int attrValId;
        private String attrValue;

        public MyAttr(int attrId, int attrValId, String attrValue) {
            this.attrId = attrId;
            this.attrValId = attrValId;
            this.attrValue = attrValue;
        }

        public int getAttrId() {
            return attrId;
        }

        public int getAttrValId() {
            return attrValId;
        }

        public void setAttrValId(int attrValId) {
            this.attrValId = attrValId;
        }

        public String getAttrValue() {
            return attrValue;
        }

        public void setAttrValue(String attrValue) {
            this.attrValue = attrValue;
        }
    }
}
