/*
 * Groups the courses of one year under that year's label; CourseItemList holds a list of these.
 */
package com.baijiayun.zhx.module_course.bean;

import java.util.List;

/**
 * The courses of one year.
 */
public class CourseItemListBean {
    private String year;
    private List<CourseItemListData> courseList;

    public String getYear() {
        return year;
    }

    public List<CourseItemListData> getCourseList() {
        return courseList;
    }
}
