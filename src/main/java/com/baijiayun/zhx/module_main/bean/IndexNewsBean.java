/*
 * Holds a home page news item and can be parcelled, for example into Intent extras. The JSON key
 * abstract is a Java keyword, so the field is named summary, filled through SerializedName and
 * read through getAbstract. Besides the Parcel constructor there is a public no-argument one,
 * which a parser such as Gson can use before setting the fields.
 */
package com.baijiayun.zhx.module_main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A news item of the home page. updated_at is Unix seconds as a string.
 */
public class IndexNewsBean implements Parcelable {

    private int id;
    private String information_title;
    private String picture;
    /**
     * Required because abstract cannot be a Java identifier. Renaming summary leaves the JSON key
     * unchanged, but without this annotation the field would stay null.
     */
    @SerializedName("abstract")
    private String summary;
    private String updated_at;
    private int click_rate;
    private int comment_count;

    public int getId() {
        return id;
    }

    public String getInformation_title() {
        return information_title;
    }

    public String getPicture() {
        return picture;
    }

    public String getAbstract() {
        return summary;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getClick_rate() {
        return click_rate;
    }

    public int getComment_count() {
        return comment_count;
    }

    public IndexNewsBean() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected IndexNewsBean(Parcel in) {
        id = in.readInt();
        information_title = in.readString();
        picture = in.readString();
        summary = in.readString();
        updated_at = in.readString();
        click_rate = in.readInt();
        comment_count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, title, picture, summary, updated_at, click_rate, comment_count. A new field
        // must be written at the same point here as it is read in the Parcel constructor, or every
        // later field shifts.
        dest.writeInt(id);
        dest.writeString(information_title);
        dest.writeString(picture);
        dest.writeString(summary);
        dest.writeString(updated_at);
        dest.writeInt(click_rate);
        dest.writeInt(comment_count);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<IndexNewsBean> CREATOR = new Creator<IndexNewsBean>() {
        @Override
        public IndexNewsBean createFromParcel(Parcel source) {
            return new IndexNewsBean(source);
        }

        @Override
        public IndexNewsBean[] newArray(int size) {
            return new IndexNewsBean[size];
        }
    };
}
