/*
 * Holds a named group, given by id and name, together with a list of IndexNewsBean items, and is
 * passable as a Parcelable. The nested list is written with writeTypedList and rebuilt with
 * createTypedArrayList, using IndexNewsBean.CREATOR, so each item is flattened and restored by its
 * own parcel code.
 */
package com.baijiayun.zhx.module_main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IndexNewsListBean implements Parcelable {

    private int id;
    private String name;
    private List<IndexNewsBean> course_list;

    protected IndexNewsListBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // If a null list was written, writeTypedList stores a length of -1 and this returns null
        // rather than an empty list.
        this.course_list = in.createTypedArrayList(IndexNewsBean.CREATOR);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<IndexNewsBean> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<IndexNewsBean> course_list) {
        this.course_list = course_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // Written after id and name, to match the read order in the Parcel constructor.
        dest.writeTypedList(this.course_list);
    }

    public IndexNewsListBean() {
    }

    public static final Parcelable.Creator<IndexNewsListBean> CREATOR = new Parcelable.Creator<IndexNewsListBean>() {
        @Override
        public IndexNewsListBean createFromParcel(Parcel source) {
            return new IndexNewsListBean(source);
        }

        @Override
        public IndexNewsListBean[] newArray(int size) {
            return new IndexNewsListBean[size];
        }
    };
}
