/*
 * Makes the common module's token bean parcelable, so it can be passed between course screens in
 * an Intent or Bundle. Only the seven fields written here survive the trip. writeToParcel and the
 * Parcel constructor must keep the same order.
 */
package com.baijiayun.zhx.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The common module's lesson token (a video, a live room or a playback), parcelable for the course
 * screens.
 */
public class BjyTokenData extends com.nj.baijiayun.module_common.bean.BjyTokenData implements Parcelable {
    public BjyTokenData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is title, then play_type, then the five id, token and sign strings; the
        // constructor reads them back in exactly this order.
        dest.writeString(this.title);
        dest.writeInt(this.play_type);
        dest.writeString(this.video_id);
        dest.writeString(this.room_id);
        dest.writeString(this.session_id);
        dest.writeString(this.token);
        dest.writeString(this.sign);
    }

    protected BjyTokenData(Parcel in) {
        this.title = in.readString();
        this.play_type = in.readInt();
        this.video_id = in.readString();
        this.room_id = in.readString();
        this.session_id = in.readString();
        this.token = in.readString();
        this.sign = in.readString();
    }

    /**
     * Factory that Parcelable requires; the Parcel constructor does the reading.
     */
    public static final Parcelable.Creator<BjyTokenData> CREATOR = new Parcelable.Creator<BjyTokenData>() {
        @Override
        public BjyTokenData createFromParcel(Parcel source) {
            return new BjyTokenData(source);
        }

        @Override
        public BjyTokenData[] newArray(int size) {
            return new BjyTokenData[size];
        }
    };
}
