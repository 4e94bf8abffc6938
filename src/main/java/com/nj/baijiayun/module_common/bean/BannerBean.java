/*
 * Holds one banner entry with getters and setters, and can be passed between Android components as
 * a Parcelable. The parcel constructor and writeToParcel move the ten fields in one fixed order,
 * which is independent of the order of the getters.
 */
package com.nj.baijiayun.module_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerBean implements Parcelable {
    private int id;
    private String title;
    private int sorc;
    private String link;
    private String banner_img;
    private int banner_type_id;
    private int status;
    private String states;
    private int link_type;
    private int link_style;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: id, title, sorc, link,
     * banner_img, banner_type_id, status, states, link_type, link_style. Adding, removing or
     * reordering a field in one place without the other shifts every later value.
     */
    protected BannerBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        sorc = in.readInt();
        link = in.readString();
        banner_img = in.readString();
        banner_type_id = in.readInt();
        status = in.readInt();
        states = in.readString();
        link_type = in.readInt();
        link_style = in.readInt();
    }

    /**
     * The Android parcel framework looks this field up by the exact name CREATOR to rebuild
     * instances and typed arrays. The field must therefore stay public, static and final.
     */
    public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel in) {
            return new BannerBean(in);
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };

    public int getLink_style() {
        return link_style;
    }

    public void setLink_style(int link_style) {
        this.link_style = link_style;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSorc() {
        return sorc;
    }

    public void setSorc(int sorc) {
        this.sorc = sorc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    public int getBanner_type_id() {
        return banner_type_id;
    }

    public void setBanner_type_id(int banner_type_id) {
        this.banner_type_id = banner_type_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStates() {
        return states;
    }

    public void setStates(String states) {
        this.states = states;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(sorc);
        dest.writeString(link);
        dest.writeString(banner_img);
        dest.writeInt(banner_type_id);
        dest.writeInt(status);
        dest.writeString(states);
        dest.writeInt(link_type);
        dest.writeInt(link_style);
    }

    /**
     * The no-argument constructor lets JSON mappers and callers build an empty bean. Its ints are
     * 0 and its strings are null.
     */
    public BannerBean() {
    }
}
