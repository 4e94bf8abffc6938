/*
 * Parcelable address record whose region ids come from a JSON array string rather than from their
 * own inputs. Setting address_json parses it at once, and each region-id getter parses again when
 * the level-1 id is still empty, so a bean whose ids were never parsed can still return them.
 * Every field, including the derived ids, goes through the parcel in one fixed order.
 */
package com.nj.baijiayun.module_common.address.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.baijiayun.basic.utils.StringUtils;
import com.nj.baijiayun.logger.log.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class AddressBean implements Parcelable {

    private int id;
    private String region_lv1;
    private String region_lv2;
    private String region_lv3;
    private String address_json;
    private String mobile;
    private String user_name;
    private String consignee;
    /**
     * Stored as an int flag; isDefault treats only 1 as default, and setDefault writes 1 or 0.
     */
    private int is_default;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegion_lv1() {
        return region_lv1;
    }

    public void setRegion_lv1(String region_lv1) {
        this.region_lv1 = region_lv1;
    }

    public String getRegion_lv2() {
        return region_lv2;
    }

    public void setRegion_lv2(String region_lv2) {
        this.region_lv2 = region_lv2;
    }

    public String getRegion_lv3() {
        return region_lv3;
    }

    public void setRegion_lv3(String region_lv3) {
        this.region_lv3 = region_lv3;
    }

    public String getAddress_json() {
        return address_json;
    }

    public void setAddress_json(String address_json) {
        this.address_json = address_json;
        // When the array is non-empty, parsing here overwrites any ids set earlier through the id
        // setters.
        parseRegion(address_json);
    }

    // Reads the region ids from the first entry of the address JSON array.
    private void parseRegion(String address_json) {
        // A null string leaves the current ids untouched, and so does an empty array.
        if (address_json == null) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(address_json);
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // getString throws when a key is absent, so a missing region_lv2 leaves
                // region_lv1_id already updated while the other two keep their old values; the
                // exception is only logged.
                this.region_lv1_id = jsonObject.getString("region_lv1");
                this.region_lv2_id = jsonObject.getString("region_lv2");
                this.region_lv3_id = jsonObject.getString("region_lv3");
            }
        } catch (JSONException e) {
            AppLogger.e(e.getMessage());
        }
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Derived from address_json by parseRegion or set directly through the id setters; null until
     * one of those happens.
     */
    private String region_lv1_id;
    private String region_lv2_id;
    private String region_lv3_id;

    public String getRegion_lv1_id() {
        // Parsing is triggered only by a null or empty level-1 id; a stored value is returned as
        // it is.
        if (StringUtils.isEmpty(region_lv1_id)){
            parseRegion(address_json);
        }
        return region_lv1_id;
    }

    public String getRegion_lv2_id() {
        // The check is on the level-1 id here too, so when a level-1 id is present the stored
        // level-2 value is returned without parsing.
        if (StringUtils.isEmpty(region_lv1_id)){
            parseRegion(address_json);
        }
        return region_lv2_id;
    }

    public String getRegion_lv3_id() {
        if (StringUtils.isEmpty(region_lv1_id)){
          parseRegion(address_json);
        }
        return region_lv3_id;
    }

    public AddressBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.region_lv1);
        dest.writeString(this.region_lv2);
        dest.writeString(this.region_lv3);
        dest.writeString(this.address_json);
        dest.writeString(this.mobile);
        dest.writeString(this.user_name);
        dest.writeString(this.consignee);
        dest.writeInt(this.is_default);
        dest.writeString(this.address);
        dest.writeString(this.region_lv1_id);
        dest.writeString(this.region_lv2_id);
        dest.writeString(this.region_lv3_id);
    }

    protected AddressBean(Parcel in) {
        this.id = in.readInt();
        this.region_lv1 = in.readString();
        this.region_lv2 = in.readString();
        this.region_lv3 = in.readString();
        this.address_json = in.readString();
        this.mobile = in.readString();
        this.user_name = in.readString();
        this.consignee = in.readString();
        this.is_default = in.readInt();
        this.address = in.readString();
        this.region_lv1_id = in.readString();
        this.region_lv2_id = in.readString();
        this.region_lv3_id = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild beans from a parcel.
     */
    public static final Parcelable.Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    public String getFullAddress() {
        // Plain string concatenation with no separator: levels A, B and C give ABC, and a null
        // level appears as the text null.
        return region_lv1 + region_lv2 + region_lv3;
    }

    public void setRegion_lv1_id(String region_lv1_id) {
        this.region_lv1_id = region_lv1_id;
    }

    public void setRegion_lv2_id(String region_lv2_id) {
        this.region_lv2_id = region_lv2_id;
    }

    public void setRegion_lv3_id(String region_lv3_id) {
        this.region_lv3_id = region_lv3_id;
    }

    public boolean isDefault() {
        // Any value other than 1, such as 0 or 2, counts as not default.
        return is_default == 1;
    }

    public void setDefault(boolean aDefault) {
        is_default = aDefault ? 1 : 0;
    }
}
