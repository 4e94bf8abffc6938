package com.baijiayun.zhx.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the player needs for one lesson: a video (video_id + token), a live room (room_id + sign)
 * or a playback (room_id + session_id + token, play_type CourseConstant.PLAY_TYPE_REPLAY).
 */
public class BjyTokenData implements Parcelable {
    private String title;
    private int play_type;
    private String video_id;
    private String room_id;
    private String session_id;
    private String token;
    private String sign;

    public String getTitle() {
        return title;
    }

    public int getPlay_type() {
        return play_type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }

    public BjyTokenData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
