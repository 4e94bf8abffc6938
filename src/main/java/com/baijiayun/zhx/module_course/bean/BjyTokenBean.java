/*
 * Carries the token data returned by the room-code endpoints as one BjyTokenData, and lets it pass
 * between Android components as a Parcelable.
 */
package com.baijiayun.zhx.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BjyTokenBean implements Parcelable {
    private BjyTokenData chapter_info;

    /**
     * Returns the single chapter_info object, not a collection; setList below replaces it.
     */
    public BjyTokenData getList() {
        return chapter_info;
    }

    public void setList(BjyTokenData bjyTokenData) {
        this.chapter_info = bjyTokenData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested data is written as one Parcelable, and the Parcel constructor reads it back
        // with BjyTokenData's class loader, so the two must change together.
        dest.writeParcelable(this.chapter_info, flags);
    }

    public BjyTokenBean() {
    }

    protected BjyTokenBean(Parcel in) {
        this.chapter_info = in.readParcelable(BjyTokenData.class.getClassLoader());
    }

    public static final Parcelable.Creator<BjyTokenBean> CREATOR = new Parcelable.Creator<BjyTokenBean>() {
        @Override
        public BjyTokenBean createFromParcel(Parcel source) {
            return new BjyTokenBean(source);
        }

        @Override
        public BjyTokenBean[] newArray(int size) {
            return new BjyTokenBean[size];
        }
    };
}
