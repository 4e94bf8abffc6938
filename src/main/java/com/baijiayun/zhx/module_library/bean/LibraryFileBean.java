/*
 * Describes one file of a library item by id, name, type and download path, and can travel through
 * a Parcel. The Parcel constructor reads id, name, type and path in exactly the order
 * writeToParcel writes them, so adding or reordering a field means changing both.
 * LibraryInfoAdapter picks an icon from the type, shows the name, and checks for a local copy
 * using path, name and type together.
 */
package com.baijiayun.zhx.module_library.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file of a library item. file_path is its download URL (empty until the item is bought).
 */
public class LibraryFileBean implements Parcelable {
    private int id;
    private String file_name;
    /**
     * Extension-like text. bindFile lowercases it and matches prefixes such as doc or exact values
     * such as png; null is treated as empty.
     */
    private String file_type;
    private String file_path;

    protected LibraryFileBean(Parcel in) {
        id = in.readInt();
        file_name = in.readString();
        file_type = in.readString();
        file_path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(file_name);
        dest.writeString(file_type);
        dest.writeString(file_path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LibraryFileBean> CREATOR = new Creator<LibraryFileBean>() {
        @Override
        public LibraryFileBean createFromParcel(Parcel in) {
            return new LibraryFileBean(in);
        }

        @Override
        public LibraryFileBean[] newArray(int size) {
            return new LibraryFileBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFile_path() {
        return file_path;
    }
}
