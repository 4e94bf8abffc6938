/*
 * Describes one lesson inside a chapter: ids, titles, play times, type codes and int flags for
 * playback, trial viewing, VIP, free access and download. It meets IVideoInfo by mapping the
 * course title to basis_title, the chapter id to parent_id and the periods id to its own numeric
 * id. Instances are Parcelable; ChapterWrapper writes them with writeList and rebuilds them with
 * this class's class loader, so the field order in writeToParcel and in the Parcel constructor
 * must stay identical.
 */
package com.baijiayun.zhx.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baijiayun.zhx.module_course.helper.IVideoInfo;

public class CourseChapterItemInfo implements Parcelable, IVideoInfo {
    private int id;
    private String classify_title;
    private String basis_title;
    /**
     * This class has no setter for parent_id, and it is read only through getChapterId.
     */
    private String parent_id;
    private int serial_num;
    private String start_play;
    private String end_play;
    /**
     * The is_* fields and try_see_time are plain ints; this class does no checks or conversions on
     * their values.
     */
    private int is_playback;
    private int is_try_see;
    private int try_see_time;
    private int is_vip_class;
    private int course_type;
    private int is_free;
    private int is_download;

    private String chapter_title;
    private String periods_title;

    private int type;
    private String total_start_play;
    private String total_end_play;
    private int play_type;
    private String video_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClassify_title() {
        return classify_title;
    }

    public void setClassify_title(String classify_title) {
        this.classify_title = classify_title;
    }

    /**
     * The IVideoInfo course title is the basis_title field, and setBasis_title is its only setter
     * here.
     */
    @Override
    public String getCourseTitle() {
        return basis_title;
    }

    public void setBasis_title(String basis_title) {
        this.basis_title = basis_title;
    }

    public int getSerial_num() {
        return serial_num;
    }

    public void setSerial_num(int serial_num) {
        this.serial_num = serial_num;
    }

    public String getStart_play() {
        return start_play;
    }

    public void setStart_play(String start_play) {
        this.start_play = start_play;
    }

    public String getEnd_play() {
        return end_play;
    }

    public void setEnd_play(String end_play) {
        this.end_play = end_play;
    }

    public int getIs_playback() {
        return is_playback;
    }

    public void setIs_playback(int is_playback) {
        this.is_playback = is_playback;
    }

    public int getIs_try_see() {
        return is_try_see;
    }

    public void setIs_try_see(int is_try_see) {
        this.is_try_see = is_try_see;
    }

    public int getTry_see_time() {
        return try_see_time;
    }

    public void setTry_see_time(int try_see_time) {
        this.try_see_time = try_see_time;
    }

    public int getIs_vip_class() {
        return is_vip_class;
    }

    public void setIs_vip_class(int is_vip_class) {
        this.is_vip_class = is_vip_class;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }
    public int getIs_free(){
        return is_free;
    }
    public void setIs_free(int is_free){
        this.is_free = is_free;
    }

    @Override
    public String getChapterTitle() {
        return chapter_title;
    }

    /**
     * The IVideoInfo chapter id is taken from the parent_id string, not from any chapter field on
     * this object.
     */
    @Override
    public String getChapterId() {
        return parent_id;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    @Override
    public String getPeriodsTitle() {
        return periods_title;
    }

    /**
     * Converts the int id to text: id 57 gives "57", and an id never set gives "0".
     */
    @Override
    public String getPeriodsId() {
        return String.valueOf(getId());
    }

    public void setPeriods_title(String periods_title) {
        this.periods_title = periods_title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTotal_start_play() {
        return total_start_play;
    }

    public void setTotal_start_play(String total_start_play) {
        this.total_start_play = total_start_play;
    }

    public String getTotal_end_play() {
        return total_end_play;
    }

    public void setTotal_end_play(String total_end_play) {
        this.total_end_play = total_end_play;
    }

    public int getPlay_type() {
        return play_type;
    }

    public void setPlay_type(int play_type) {
        this.play_type = play_type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public int getIs_download() {
        return is_download;
    }

    public void setIs_download(int is_download) {
        this.is_download = is_download;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Twenty-one values are written, with ints and strings in an irregular order; reordering or
     * dropping one here shifts every later read in the constructor and puts data into the wrong
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.classify_title);
        dest.writeString(this.basis_title);
        dest.writeString(this.parent_id);
        dest.writeInt(this.serial_num);
        dest.writeString(this.start_play);
        dest.writeString(this.end_play);
        dest.writeInt(this.is_playback);
        dest.writeInt(this.is_try_see);
        dest.writeInt(this.try_see_time);
        dest.writeInt(this.is_vip_class);
        dest.writeInt(this.course_type);
        dest.writeInt(this.is_free);
        dest.writeInt(this.is_download);
        dest.writeString(this.chapter_title);
        dest.writeString(this.periods_title);
        dest.writeInt(this.type);
        dest.writeString(this.total_start_play);
        dest.writeString(this.total_end_play);
        dest.writeInt(this.play_type);
        dest.writeString(this.video_id);
    }

    public CourseChapterItemInfo() {
    }

    /**
     * CREATOR below calls this constructor whenever a Parcel is unpacked, including for each
     * lesson read into ChapterWrapper.child.
     */
    protected CourseChapterItemInfo(Parcel in) {
        this.id = in.readInt();
        this.classify_title = in.readString();
        this.basis_title = in.readString();
        this.parent_id = in.readString();
        this.serial_num = in.readInt();
        this.start_play = in.readString();
        this.end_play = in.readString();
        this.is_playback = in.readInt();
        this.is_try_see = in.readInt();
        this.try_see_time = in.readInt();
        this.is_vip_class = in.readInt();
        this.course_type = in.readInt();
        this.is_free = in.readInt();
        this.is_download = in.readInt();
        this.chapter_title = in.readString();
        this.periods_title = in.readString();
        this.type = in.readInt();
        this.total_start_play = in.readString();
        this.total_end_play = in.readString();
        this.play_type = in.readInt();
        this.video_id = in.readString();
    }

    public static final Parcelable.Creator<CourseChapterItemInfo> CREATOR = new Parcelable.Creator<CourseChapterItemInfo>() {
        @Override
        public CourseChapterItemInfo createFromParcel(Parcel source) {
            return new CourseChapterItemInfo(source);
        }

        @Override
        public CourseChapterItemInfo[] newArray(int size) {
            return new CourseChapterItemInfo[size];
        }
    };
}
