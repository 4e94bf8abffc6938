/*
 * Holds one course's detail response: the course info, its outline chapters and lessons,
 * materials, teachers, coupons, group buy and child courses. InfoBean, ListBean and ChildBean are
 * parcelable, so the course and its outline can be passed between screens. The outer bean and
 * TeachersBean are not parcelable. InfoBean serves ICourseInfo and ChildBean serves IVideoInfo,
 * mapping their own fields onto those interfaces' ids and titles. There are no setters, and in the
 * shown code the fields are set only by the Parcel constructors.
 */
package com.baijiayun.zhx.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baijiayun.zhx.module_course.helper.ICourseInfo;
import com.baijiayun.zhx.module_course.helper.IVideoInfo;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.CouponBean;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupBuyBean;

import java.util.List;

/**
 * Course detail: the course itself (info), its outline (list), materials (datum), teachers,
 * coupons, the running group buy and, for a system course, its child courses (course).
 */
public class CourseInfoBean {
    /**
     * The getters return the stored references unchanged, null included.
     */
    private InfoBean info;
    private List<ListBean> list;
    private List<DatumBean> datum;
    private List<TeachersBean> teachers;
    private List<CouponBean> couponList;
    private GroupBuyBean spellGroup;
    private List<CommonCourseItemBean> course;

    public InfoBean getInfo() {
        return info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<DatumBean> getDatum() {
        return datum;
    }

    public List<TeachersBean> getTeachers() {
        return teachers;
    }

    public List<CouponBean> getCouponList() {
        return couponList;
    }

    public GroupBuyBean getSpellGroup() {
        return spellGroup;
    }

    public List<CommonCourseItemBean> getCourse() {
        return course;
    }

    /**
     * Carries only a teacher's id and name. It is not parcelable, so it cannot travel in a Bundle
     * the way InfoBean can.
     */
    public static class TeachersBean {
        private int teacher_id;
        private String teacher_name;

        public int getTeacher_id() {
            return teacher_id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }
    }

    /**
     * Implements ICourseInfo by mapping id, title and course_cover onto its id, name and cover. It
     * is parcelled field by field, except that sixteen int fields travel together as one int
     * array.
     */
    public static class InfoBean implements Parcelable, ICourseInfo {
        private int id;
        private String title;
        private String subtitle;
        private String course_cover;
        private String cover_video;
        private String app_detail_url;
        private int course_type;
        private int price;
        private int vip_price;
        private int del_price;
        private int is_setvip;
        private int is_vip;
        private int is_buy;
        private int is_free;
        private int is_collect;
        private int store_num;
        private int need_address;
        private String attachment_remark;
        private int term_of_validity;
        private int sales_num;
        private int browse_num;
        private int chapter_count;
        private int chapter_id;
        private String start_play;
        private String end_play;
        private String start_play_date;
        private String end_play_date;
        private String address;

        @Override
        public String getCourseId() {
            // ICourseInfo ids are strings, so the int id is converted; for example, 42 becomes
            // "42".
            return String.valueOf(id);
        }

        @Override
        public String getCourseName() {
            return title;
        }

        @Override
        public String getCourseCover() {
            return course_cover;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getCourse_cover() {
            return course_cover;
        }

        public String getCover_video() {
            return cover_video;
        }

        public String getAppDetailUrl() {
            return app_detail_url;
        }

        public int getCourse_type() {
            return course_type;
        }

        public int getPrice() {
            return price;
        }

        public int getVip_price() {
            return vip_price;
        }

        public int getDel_price() {
            return del_price;
        }

        public int getIs_setvip() {
            return is_setvip;
        }

        /**
         * Whether the course info marks the viewer as a VIP.
         */
        public boolean isVip() {
            // Only 1 counts; 0 or any other value gives false.
            return is_vip == 1;
        }

        /**
         * The same rule applies to is_buy: only 1 means bought. getIs_buy returns the raw value.
         */
        public boolean isBuy() {
            return is_buy == 1;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public int getIs_free() {
            return is_free;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public int getStore_num() {
            return store_num;
        }

        public int getNeed_address() {
            return need_address;
        }

        public String getAttachment_remark() {
            return attachment_remark;
        }

        public int getTerm_of_validity() {
            return term_of_validity;
        }

        public int getSales_num() {
            return sales_num;
        }

        public int getBrowse_num() {
            return browse_num;
        }

        public int getChapter_count() {
            return chapter_count;
        }

        public int getChapter_id() {
            return chapter_id;
        }

        public String getStart_play() {
            return start_play;
        }

        public String getEnd_play() {
            return end_play;
        }

        public String getStart_play_date() {
            return start_play_date;
        }

        public String getEnd_play_date() {
            return end_play_date;
        }

        public String getAddress() {
            return address;
        }

        public InfoBean() {
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeString(course_cover);
            dest.writeString(cover_video);
            dest.writeString(app_detail_url);
            // The array order fixes each index the constructor reads: course_type is 0, is_collect
            // is 8 and chapter_id is 15. A new int field must be added at the same position in
            // both places.
            dest.writeIntArray(new int[]{course_type, price, vip_price, del_price, is_setvip, is_vip, is_buy, is_free,
                    is_collect, store_num, need_address, term_of_validity, sales_num, browse_num, chapter_count, chapter_id});
            dest.writeString(attachment_remark);
            dest.writeString(start_play);
            dest.writeString(end_play);
            dest.writeString(start_play_date);
            dest.writeString(end_play_date);
            dest.writeString(address);
        }

        protected InfoBean(Parcel in) {
            // Reads in exactly the order writeToParcel writes: id, five strings, the int array,
            // then six strings.
            id = in.readInt();
            title = in.readString();
            subtitle = in.readString();
            course_cover = in.readString();
            cover_video = in.readString();
            app_detail_url = in.readString();
            // createIntArray returns an array of the written length, so v[0] to v[15] line up with
            // the array built in writeToParcel.
            int[] v = in.createIntArray();
            course_type = v[0];
            price = v[1];
            vip_price = v[2];
            del_price = v[3];
            is_setvip = v[4];
            is_vip = v[5];
            is_buy = v[6];
            is_free = v[7];
            is_collect = v[8];
            store_num = v[9];
            need_address = v[10];
            term_of_validity = v[11];
            sales_num = v[12];
            browse_num = v[13];
            chapter_count = v[14];
            chapter_id = v[15];
            attachment_remark = in.readString();
            start_play = in.readString();
            end_play = in.readString();
            start_play_date = in.readString();
            end_play_date = in.readString();
            address = in.readString();
        }

        /**
         * Parcelable requires this to unparcel; it builds InfoBean through the Parcel constructor.
         */
        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel source) {
                return new InfoBean(source);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };
    }

    /**
     * One outline chapter with its lessons.
     */
    public static class ListBean implements Parcelable {
        private String title;
        private List<ChildBean> child;

        public String getTitle() {
            return title;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public ListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            // writeTypedList writes each ChildBean through its own writeToParcel. A null list is
            // written as a null marker and read back as null.
            dest.writeTypedList(child);
        }

        /**
         * Reads the title, then the lesson list, the same order writeToParcel wrote them.
         */
        protected ListBean(Parcel in) {
            title = in.readString();
            // ChildBean.CREATOR rebuilds each lesson, matching writeTypedList on the writing side.
            child = in.createTypedArrayList(ChildBean.CREATOR);
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        /**
         * One lesson of the outline; type 1 lessons are scheduled and show their time range.
         */
        public static class ChildBean implements Parcelable, IVideoInfo {
            /**
             * Implements IVideoInfo through basis_title, parent_id, chapter_title, id and
             * periods_title. The other fields serve the bean's own getters.
             */
            private int id;
            private String parent_id;
            private String basis_title;
            private String chapter_title;
            private String periods_title;
            private int type;
            private int course_type;
            private int play_type;
            private int is_free;
            private int is_playback;
            private int is_download;
            private String video_id;
            private String start_play;
            private String end_play;

            public int getId() {
                return id;
            }

            @Override
            public String getCourseTitle() {
                // IVideoInfo's course title comes from basis_title.
                return basis_title;
            }

            @Override
            public String getChapterId() {
                // The chapter id is the lesson's parent_id, which is already a string.
                return parent_id;
            }

            @Override
            public String getChapterTitle() {
                return chapter_title;
            }

            @Override
            public String getPeriodsId() {
                // The period id is this lesson's own int id as a string; for example, 7 becomes
                // "7".
                return String.valueOf(id);
            }

            @Override
            public String getPeriodsTitle() {
                return periods_title;
            }

            public int getType() {
                return type;
            }

            public int getCourse_type() {
                return course_type;
            }

            public int getPlay_type() {
                return play_type;
            }

            public int getIs_free() {
                return is_free;
            }

            public int getIs_playback() {
                return is_playback;
            }

            public int getIs_download() {
                return is_download;
            }

            public String getVideo_id() {
                return video_id;
            }

            public String getStart_play() {
                return start_play;
            }

            public String getEnd_play() {
                return end_play;
            }

            public ChildBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Seven ints, then seven strings. The constructor unpacks both arrays by index in
                // this order, so id is v[0] and parent_id is s[0].
                dest.writeIntArray(new int[]{id, type, course_type, play_type, is_free, is_playback, is_download});
                // writeStringArray keeps null elements, so a missing video_id or play time comes
                // back as null.
                dest.writeStringArray(new String[]{parent_id, basis_title, chapter_title, periods_title, video_id, start_play, end_play});
            }

            protected ChildBean(Parcel in) {
                // A field added to ChildBean must join one of these arrays at the same index on
                // both sides.
                int[] v = in.createIntArray();
                id = v[0];
                type = v[1];
                course_type = v[2];
                play_type = v[3];
                is_free = v[4];
                is_playback = v[5];
                is_download = v[6];
                String[] s = in.createStringArray();
                parent_id = s[0];
                basis_title = s[1];
                chapter_title = s[2];
                periods_title = s[3];
                video_id = s[4];
                start_play = s[5];
                end_play = s[6];
            }

            /**
             * Used by ListBean's createTypedArrayList as well as for a single lesson.
             */
            public static final Creator<ChildBean> CREATOR = new Creator<ChildBean>() {
                @Override
                public ChildBean createFromParcel(Parcel source) {
                    return new ChildBean(source);
                }

                @Override
                public ChildBean[] newArray(int size) {
                    return new ChildBean[size];
                }
            };
        }
    }
}
