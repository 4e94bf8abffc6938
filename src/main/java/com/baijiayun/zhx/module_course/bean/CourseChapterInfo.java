/*
 * Models a course's chapter listing: a last-learned entry, a list of chapters that each hold their
 * lessons, two counts, the course title, the id and an expiry date. It meets ICourseInfo by
 * mapping id, cover and name onto its own fields, with the cover read through the last_learn
 * object. The outer class, LastLearn and ChapterWrapper are each Parcelable, and each writes and
 * reads its fields in one fixed order, so a field added on one side must go in at the same
 * position on the other. ChapterWrapper is also a parent row for ExpandableRecyclerAdapter,
 * exposing its lessons as children.
 */
package com.baijiayun.zhx.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baijiayun.basic.adapter.recyclerview.ExpandableRecyclerAdapter;
import com.baijiayun.zhx.module_course.helper.ICourseInfo;

import java.util.ArrayList;
import java.util.List;

public class CourseChapterInfo implements Parcelable, ICourseInfo {
    private LastLearn last_learn;
    private List<ChapterWrapper> detail;
    private int chapter_count;
    private int for_chapter_count;
    private String basis_title;
    private String courseId;
    private String failure_period; // 课程到期日期
    public String getFailure_period() {
        return failure_period;
    }

    public void setFailure_period(String failure_period) {
        this.failure_period = failure_period;
    }


    @Override
    public String getCourseId() {
        return courseId;
    }

    /**
     * Reads the cover through last_learn, so it throws NullPointerException when last_learn has
     * not been set.
     */
    @Override
    public String getCourseCover() {
        return last_learn.getCourse_cover();
    }

    @Override
    public String getCourseName() {
        return basis_title;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public LastLearn getLast_learn() {
        return last_learn;
    }

    public void setLast_learn(LastLearn last_learn) {
        this.last_learn = last_learn;
    }

    public List<ChapterWrapper> getDetail() {
        return detail;
    }

    public void setDetail(List<ChapterWrapper> detail) {
        this.detail = detail;
    }

    public int getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(int chapter_count) {
        this.chapter_count = chapter_count;
    }

    public int getFor_chapter_count() {
        return for_chapter_count;
    }

    public void setFor_chapter_count(int for_chapter_count) {
        this.for_chapter_count = for_chapter_count;
    }

    public String getBasis_title() {
        return basis_title;
    }

    public void setBasis_title(String basis_title) {
        this.basis_title = basis_title;
    }

    public CourseChapterInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below (last_learn, detail, the two counts, title, id, expiry) must match the
        // Parcel constructor exactly, because Parcel values are read back by position.
        dest.writeParcelable(this.last_learn, flags);
        // A typed list stores no per-element class names; the reader rebuilds the elements with
        // ChapterWrapper.CREATOR through createTypedArrayList.
        dest.writeTypedList(this.detail);
        dest.writeInt(this.chapter_count);
        dest.writeInt(this.for_chapter_count);
        dest.writeString(this.basis_title);
        dest.writeString(this.courseId);
        dest.writeString(this.failure_period);
    }

    protected CourseChapterInfo(Parcel in) {
        // LastLearn's class loader is passed so readParcelable can find the nested class from the
        // name stored by writeParcelable.
        this.last_learn = in.readParcelable(LastLearn.class.getClassLoader());
        this.detail = in.createTypedArrayList(ChapterWrapper.CREATOR);
        this.chapter_count = in.readInt();
        this.for_chapter_count = in.readInt();
        this.basis_title = in.readString();
        this.courseId = in.readString();
        this.failure_period = in.readString();
    }

    public static final Parcelable.Creator<CourseChapterInfo> CREATOR = new Parcelable.Creator<CourseChapterInfo>() {
        @Override
        public CourseChapterInfo createFromParcel(Parcel source) {
            return new CourseChapterInfo(source);
        }

        @Override
        public CourseChapterInfo[] newArray(int size) {
            return new CourseChapterInfo[size];
        }
    };

    /**
     * Holds four strings for a last-learned entry; its course_cover is what the outer
     * getCourseCover returns.
     */
    public static class LastLearn implements Parcelable {
        private String title;
        private String video_id;
        private String course_cover;
        private String chapter_id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getCourse_cover() {
            return course_cover;
        }

        public void setCourse_cover(String course_cover) {
            this.course_cover = course_cover;
        }

        public String getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(String chapter_id) {
            this.chapter_id = chapter_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The four strings are written in the same order the Parcel constructor reads them.
            dest.writeString(this.title);
            dest.writeString(this.video_id);
            dest.writeString(this.course_cover);
            dest.writeString(this.chapter_id);
        }

        public LastLearn() {
        }

        protected LastLearn(Parcel in) {
            this.title = in.readString();
            this.video_id = in.readString();
            this.course_cover = in.readString();
            this.chapter_id = in.readString();
        }

        public static final Parcelable.Creator<LastLearn> CREATOR = new Parcelable.Creator<LastLearn>() {
            @Override
            public LastLearn createFromParcel(Parcel source) {
                return new LastLearn(source);
            }

            @Override
            public LastLearn[] newArray(int size) {
                return new LastLearn[size];
            }
        };
    }

    /**
     * One chapter together with its lessons; as an ExpandableRecyclerAdapter.ParentItem it hands
     * over child as its child list, so each CourseChapterItemInfo is shown under this chapter.
     */
    public static class ChapterWrapper implements Parcelable, ExpandableRecyclerAdapter.ParentItem<CourseChapterItemInfo> {
        private int id;
        private String title;
        private int course_type;
        private String total_start_play;
        private String total_end_play;
        private List<CourseChapterItemInfo> child;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCourse_type() {
            return course_type;
        }

        public void setCourse_type(int course_type) {
            this.course_type = course_type;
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

        public List<CourseChapterItemInfo> getChild() {
            return child;
        }

        public void setChild(List<CourseChapterItemInfo> child) {
            this.child = child;
        }

        /**
         * Returns the same list object as getChild, so changes made through either accessor reach
         * the adapter, and setChild replaces what both return.
         */
        @Override
        public List<CourseChapterItemInfo> getChildList() {
            return child;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeInt(this.course_type);
            dest.writeString(this.total_start_play);
            dest.writeString(this.total_end_play);
            // The lessons are written with writeList, which stores each element together with its
            // class, unlike the typed list the outer class uses for detail.
            dest.writeList(this.child);
        }

        public ChapterWrapper() {
        }

        protected ChapterWrapper(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.course_type = in.readInt();
            this.total_start_play = in.readString();
            this.total_end_play = in.readString();
            // A new ArrayList is created before reading, so after unparceling child is a list
            // object rather than null, ready for readList to fill.
            this.child = new ArrayList<CourseChapterItemInfo>();
            // CourseChapterItemInfo's class loader lets readList rebuild each element from the
            // class name that writeList stored.
            in.readList(this.child, CourseChapterItemInfo.class.getClassLoader());
        }

        public static final Parcelable.Creator<ChapterWrapper> CREATOR = new Parcelable.Creator<ChapterWrapper>() {
            @Override
            public ChapterWrapper createFromParcel(Parcel source) {
                return new ChapterWrapper(source);
            }

            @Override
            public ChapterWrapper[] newArray(int size) {
                return new ChapterWrapper[size];
            }
        };
    }
}
