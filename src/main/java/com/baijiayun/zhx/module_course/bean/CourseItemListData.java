package com.baijiayun.zhx.module_course.bean;

/**
 * One course of a year's list; start_play_date is a unix time in seconds.
 */
public class CourseItemListData {
    private int id;
    private String title;
    private String course_cover;
    private String start_play_date;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public String getStart_play_date() {
        return start_play_date;
    }
}
