/*
 * Holds a book category's id, title and image, and implements Parcelable so it can travel between
 * screens.
 */
package com.baijiayun.zhx.module_books.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One book category: a tab of the book list and a shortcut on the book home screen.
 */
public class BookClassifyBean implements Parcelable {
    private int id;
    private String title;
    private String img;

    /**
     * Fields are read in the order writeToParcel writes them, id, title, img; changing one side
     * alone scrambles the values.
     */
    protected BookClassifyBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        img = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<BookClassifyBean> CREATOR = new Creator<BookClassifyBean>() {
        @Override
        public BookClassifyBean createFromParcel(Parcel in) {
            return new BookClassifyBean(in);
        }

        @Override
        public BookClassifyBean[] newArray(int size) {
            return new BookClassifyBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
