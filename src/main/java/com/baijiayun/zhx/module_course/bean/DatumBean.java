/*
 * Carries one material file between screens as a Parcelable. The Parcel constructor reads the
 * fields back in the exact order writeToParcel wrote them: four strings, then two ints. CREATOR is
 * the hook Android uses to rebuild the object. The two int flags can be read raw or as booleans
 * that test for exactly 1.
 */
package com.baijiayun.zhx.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One course material file: its name (title), type (genre, the file extension), size text and
 * url; is_free lets it be read without logging in, is_download allows saving it.
 */
public class DatumBean implements Parcelable {
    private String title;
    private String genre;
    private String sizes;
    private String file_url;
    private int is_free;
    private int is_download;

    public String getTitle() {
        return title;
    }

    public String getGenre() {
        return genre;
    }

    public String getSizes() {
        return sizes;
    }

    public String getFile_url() {
        return file_url;
    }

    public int getIs_free() {
        return is_free;
    }

    /**
     * Only 1 counts as free; 0 or any other value reads as not free.
     */
    public boolean isFree() {
        return is_free == 1;
    }

    public boolean canDownload() {
        return is_download == 1;
    }

    public DatumBean() {
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with DatumBean(Parcel): a new field has to be written here and read there
     * at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(genre);
        dest.writeString(sizes);
        dest.writeString(file_url);
        dest.writeInt(is_free);
        dest.writeInt(is_download);
    }

    protected DatumBean(Parcel in) {
        title = in.readString();
        genre = in.readString();
        sizes = in.readString();
        file_url = in.readString();
        is_free = in.readInt();
        is_download = in.readInt();
    }

    public static final Creator<DatumBean> CREATOR = new Creator<DatumBean>() {
        @Override
        public DatumBean createFromParcel(Parcel source) {
            return new DatumBean(source);
        }

        @Override
        public DatumBean[] newArray(int size) {
            return new DatumBean[size];
        }
    };
}
