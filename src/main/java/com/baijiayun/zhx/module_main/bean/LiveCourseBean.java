/*
 * Groups a list of ListBean entries with a separate list of time strings, using plain getters and
 * setters and no parcel code. Each ListBean holds one scheduled item's title, teacher, cover,
 * address and timing fields. isPublicClass is the only derived value, and it is computed from
 * course_type.
 */
package com.baijiayun.zhx.module_main.bean;

import java.util.List;

public class LiveCourseBean {

    private List<ListBean> list;
    /**
     * Nothing in this class links these strings to the entries in list by index or count, so any
     * pairing between them is up to the caller.
     */
    private List<String> timeList;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<String> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

    /**
     * One scheduled item. Flags and times are kept as raw ints, exactly as they are set.
     */
    public static class ListBean {

        /**
         * Kept as an int rather than a boolean, so callers test its numeric value themselves.
         */
        private int is_playback;
        private String address;
        private int play_type;
        private int shop_id;
        private String title;
        private int course_chapter_id;
        /**
         * start_play and end_play are plain ints, and no conversion or ordering check is done on
         * them here.
         */
        private int start_play;
        private int end_play;
        private String name;
        private int course_type;
        private String course_cover;
        private String teacher_name;

        public int getIs_playback() {
            return is_playback;
        }

        public void setIs_playback(int is_playback) {
            this.is_playback = is_playback;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getPlay_type() {
            return play_type;
        }

        public void setPlay_type(int play_type) {
            this.play_type = play_type;
        }

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCourse_chapter_id() {
            return course_chapter_id;
        }

        public void setCourse_chapter_id(int course_chapter_id) {
            this.course_chapter_id = course_chapter_id;
        }

        public int getStart_play() {
            return start_play;
        }

        public void setStart_play(int start_play) {
            this.start_play = start_play;
        }

        public int getEnd_play() {
            return end_play;
        }

        public void setEnd_play(int end_play) {
            this.end_play = end_play;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCourse_type() {
            return course_type;
        }

        public void setCourse_type(int course_type) {
            this.course_type = course_type;
        }

        public String getCourse_cover() {
            return course_cover;
        }

        public void setCourse_cover(String course_cover) {
            this.course_cover = course_cover;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        /**
         * Only course_type 4 counts; for example, type 1 returns false, and so does any other
         * value.
         */
        public boolean isPublicClass() {
            return course_type == 4;
        }
    }
}
