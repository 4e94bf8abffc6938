/*
 * Holds one subject's id, name and image string, and lets Android pass it as a Parcelable. The
 * Parcel order is id, name, img, which differs from the order the fields are declared in, so the
 * write and read methods must be kept in step with each other rather than with the field list.
 */
package com.baijiayun.zhx.module_main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IndexSubjectData implements Parcelable {

    private String subject_img;
    private int subject_id;
    private String subject_name;

    public String getSubject_img() {
        return subject_img;
    }

    public void setSubject_img(String subject_img) {
        this.subject_img = subject_img;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }


    /**
     * Writes int then strings; the Parcel constructor reads in that same order, and any field added
     * here must be added there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.subject_id);
        dest.writeString(this.subject_name);
        dest.writeString(this.subject_img);
    }

    public IndexSubjectData() {
    }

    /**
     * Both values read here are strings, so swapping them would silently put the image string into
     * subject_name without any error.
     */
    protected IndexSubjectData(Parcel in) {
        this.subject_id = in.readInt();
        this.subject_name = in.readString();
        this.subject_img = in.readString();
    }

    /**
     * Android rebuilds instances through this field, which must stay public static final and named
     * CREATOR.
     */
    public static final Parcelable.Creator<IndexSubjectData> CREATOR = new Parcelable.Creator<IndexSubjectData>() {
        @Override
        public IndexSubjectData createFromParcel(Parcel source) {
            return new IndexSubjectData(source);
        }

        @Override
        public IndexSubjectData[] newArray(int size) {
            return new IndexSubjectData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the flattened values.
        return 0;
    }
}
