/*
 * A named attribute node with an id and an optional list of child nodes, which forms a tree. Gson
 * can fill it under several JSON key names, and the whole tree can pass through a Parcel. Equality
 * and hashing use only the id.
 */
package com.nj.baijiayun.module_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomAttributes extends BaseAttributes implements Parcelable, Classify {
    private int id;
    @SerializedName(value = "name", alternate = {"attr", "area_name"})
    private String name;
    /**
     * Children can come from either a "value" or a "child" array. Each element is parsed as
     * another CustomAttributes node.
     */
    @SerializedName(value = "value", alternate = {"child"})
    private List<CustomAttributes> child;

    public CustomAttributes() {
    }

    public CustomAttributes(String name, int id) {
        this.id = id;
        this.name = name;
    }

    /**
     * Builds a grouping node whose id is left at 0.
     */
    public CustomAttributes(String name, List<CustomAttributes> attributes) {
        this.name = name;
        this.child = attributes;
    }

    protected CustomAttributes(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // Recursively rebuilds the whole subtree through CREATOR, matching writeTypedList below. A
        // null child list is written and read back as null.
        this.child = in.createTypedArrayList(CustomAttributes.CREATOR);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.child);
    }

    /**
     * Two nodes are equal whenever their ids match, even if their names or children differ. For
     * example, every node made with the name-and-list constructor has id 0, so all of them are
     * equal to one another.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof CustomAttributes) {
            return this.id == ((CustomAttributes) obj).id;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return id;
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

    public List<CustomAttributes> getChild() {
        return child;
    }

    public static final Creator<CustomAttributes> CREATOR = new Creator<CustomAttributes>() {
        @Override
        public CustomAttributes createFromParcel(Parcel source) {
            return new CustomAttributes(source);
        }

        @Override
        public CustomAttributes[] newArray(int size) {
            return new CustomAttributes[size];
        }
    };

    @NonNull
    @Override
    public String toString() {
        return name;
    }

    /**
     * The unchecked cast means the caller must pass a list whose elements really are
     * CustomAttributes. A mismatch only surfaces later, when elements are read.
     */
    public void setChild(List<? extends BaseAttributes> attributes) {
        this.child = (List<CustomAttributes>) attributes;
    }
}
