/*
 * Holds a category's id and title and can travel through a Parcel, for example in Intent extras.
 * The Parcel constructor reads id and then title, the same order writeToParcel writes them. The
 * two must change together, or fields will read another field's bytes. There are no setters, so
 * values come only from a Parcel or from whatever fills the fields from a response.
 */
package com.baijiayun.zhx.module_library.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One library category, shown as a tab of the library screen.
 */
public class LibraryClassifyBean implements Parcelable {
    private int id;
    private String title;

    protected LibraryClassifyBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LibraryClassifyBean> CREATOR = new Creator<LibraryClassifyBean>() {
        @Override
        public LibraryClassifyBean createFromParcel(Parcel in) {
            return new LibraryClassifyBean(in);
        }

        @Override
        public LibraryClassifyBean[] newArray(int size) {
            return new LibraryClassifyBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
